/*
 * Wraps a response whose payload is stored in value. Callers check for null before using it.
 */
package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;

/**
 * 接口返回：value 为数据
 */
public class RequestResult<T> implements Serializable {
    private T value;

    public T getValue() {
        return value;
    }
}
