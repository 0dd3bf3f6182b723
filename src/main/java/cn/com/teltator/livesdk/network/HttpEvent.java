/*
 * Serializable envelope that HttpHook posts for a request with a code, pairing that code with a
 * STATE_ constant, the payload on success and the error on failure or timeout.
 */
package cn.com.teltator.livesdk.network;

import java.io.Serializable;

public class HttpEvent <T extends Serializable> implements Serializable {
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 2;
    public static final int STATE_TIMEOUT = 3;
    public static final int STATE_CANCEL = 4;

    private int requestCode;
    private T data;
    private int state = STATE_UNKNOWN;
    private Throwable error;

    public HttpEvent(Integer requestCode, int state, T data) {
        // A null request code is stored as 0.
        this.requestCode = requestCode!=null?requestCode:0;
        this.state = state;
        this.data = data;
    }

    /**
     * Protected, so only this package and subclasses attach the error after construction.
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
