/*
 * Wraps a response whose payload is stored in result, with T set by the caller's TypeToken.
 */
package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;

/**
 * 考试、OCR 接口返回：result 为数据
 */
public class ExamRequestResult<T> implements Serializable {
    private T result;

    public T getResult() {
        return result;
    }
}
