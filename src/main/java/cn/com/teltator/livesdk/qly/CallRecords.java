package cn.com.teltator.livesdk.qly;

import java.util.List;

public class CallRecords {
    /**
     * Order numbers whose customer was dialled. The same process-wide list as PathHolder.paths, so
     * one record of calls serves every order module.
     */
    public static List<String> calledOrderNos = PathHolder.paths;
}
