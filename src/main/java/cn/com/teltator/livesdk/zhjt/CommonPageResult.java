/*
 * Generic response wrapper for paged API calls; the payload can come as rows, list or a single
 * result. Fields the response leaves out keep their Java defaults: null, or 0 for code.
 */
package cn.com.teltator.livesdk.zhjt;

import java.util.List;

/**
 * 分页接口返回结果 {code, status, message, rows, result, list}
 */
public class CommonPageResult<T> {
    private int code;
    private String status;
    private String message;
    private List<T> rows;
    private T result;
    private List<T> list;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getRows() {
        return rows;
    }

    public T getResult() {
        return result;
    }

    public List<T> getList() {
        return list;
    }
}
