/*
 * Generic API response: status as a success flag, msg as the message and data as a payload of type
 * T.
 */
package cn.com.teltator.livesdk.zhjt;

/**
 * 接口返回结果 {status, msg, data}
 */
public class CommonResult<T> {
    private boolean status;
    private String msg;
    private T data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
