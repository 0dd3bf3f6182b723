package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;

/**
 * 采集、识别接口返回：code 为结果码
 */
public class LoginRequestResult<T> implements Serializable {
    private int code;

    public int getCode() {
        return code;
    }
}
