/*
 * Wraps one HttpTask so a caller can set its tag, read the final request URL and start it with a
 * callback, with each call forwarded to the task.
 */
package cn.com.teltator.livesdk.network.http;

import android.support.annotation.Keep;

/**
 * 钩子提供功能
 */
@Keep
public class Hook<T> {

    private final HttpTask mHttpTask;

    protected Hook(HttpTask httpTask) {
        mHttpTask = httpTask;
    }

    public HttpTask getHttpTask() {
        return mHttpTask;
    }

    /**
     * 指定任务tag
     */
    public Hook<T> tag(Object tag) {
        mHttpTask.tag(tag);
        return this;
    }

    /**
     * 取最终请求的url
     */
    public String url() {
        // String.valueOf turns a null URL into the text "null" rather than returning null.
        return String.valueOf(mHttpTask.request().url());
    }

    /**
     * 回调
     */
    public void callback(HttpCallback<T> callback) {
        mHttpTask.callback(callback);
    }
}
