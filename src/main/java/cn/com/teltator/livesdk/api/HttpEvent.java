/*
 * Carries the outcome of one HTTP request over EventBus: the caller's request code, one of the
 * STATE_ codes, the result data and, for failures, the error. The constructor always overwrites
 * the STATE_UNKNOWN default.
 */
package cn.com.teltator.livesdk.api;

import java.io.Serializable;

/**
 * 网络请求事件（通过EventBus发送）
 */
public class HttpEvent<T> implements Serializable {
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 2;
    public static final int STATE_TIMEOUT = 3;
    public static final int STATE_CANCEL = 4;

    private int state = STATE_UNKNOWN;
    private int requestCode;
    private T data;
    private Throwable error;

    public HttpEvent(Integer requestCode, int state, T data) {
        // A null request code is stored as 0, so getRequestCode never has to unbox null.
        this.requestCode = requestCode != null ? requestCode : 0;
        this.state = state;
        this.data = data;
    }

    /**
     * Protected, so only this package or subclasses attach the error; HttpHook sets it after
     * construction for cancel, timeout and failure events.
     */
    protected void setError(Throwable error) {
        this.error = error;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public T getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public Throwable getError() {
        return error;
    }
}
