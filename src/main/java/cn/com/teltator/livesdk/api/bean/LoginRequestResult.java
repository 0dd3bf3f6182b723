/*
 * Wraps a response that has an int code and a payload of type T. Because code is a primitive int,
 * it reads as 0 when it is never set.
 */
package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;

/**
 * 采集、识别接口返回：code 为结果码，data 为结果（人脸登录时为用户信息）
 */
public class LoginRequestResult<T> implements Serializable {
    private int code;
    private T data;

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
