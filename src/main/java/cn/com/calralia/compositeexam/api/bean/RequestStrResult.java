package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;

/**
 * Response wrapper with a status text: {"status": "...", "result": T}.
 */
public class RequestStrResult<T> implements Serializable {
    private String status;
    private T result;

    public String getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
