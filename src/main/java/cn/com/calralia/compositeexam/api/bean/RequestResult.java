package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;

/**
 * Response wrapper: {"result": T} on the exam server, {"value": T} on the certificate server.
 */
public class RequestResult<T> implements Serializable {
    private T result;
    private T value;

    public T getResult() {
        return result;
    }

    public T getValue() {
        return value;
    }
}
