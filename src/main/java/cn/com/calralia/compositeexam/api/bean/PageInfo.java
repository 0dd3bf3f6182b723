package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: {"list": [...], "total": n}.
 */
public class PageInfo<T> implements Serializable {
    private List<T> list;
    private long total;

    public List<T> getList() {
        return list;
    }

    public long getTotal() {
        return total;
    }
}
