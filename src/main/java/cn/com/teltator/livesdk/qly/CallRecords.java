package cn.com.teltator.livesdk.qly;

import java.util.HashSet;
import java.util.Set;

/**
 * 已拨打过客户电话的工单号（进程内共享）
 */
public class CallRecords {
    public static Set<String> calledOrderNos = new HashSet<>();
}
