package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;

/**
 * 证书列表项（IsLegalInfo 中使用）
 */
public class CerListInfo implements Serializable {
}
