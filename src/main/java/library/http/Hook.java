/*
 * Thin wrapper over one HttpTask that forwards tag() (chainable) and callback() (which ends the
 * chain) to the task and reports its URL.
 */
package library.http;

import android.support.annotation.Keep;

@Keep
public class Hook<T> {

    private final HttpTask mHttpTask;

    protected Hook(HttpTask httpTask) {
        mHttpTask = httpTask;
    }

    public HttpTask getHttpTask() {
        return mHttpTask;
    }

    public Hook<T> tag(Object object) {
        mHttpTask.tag(object);
        return this;
    }

    public void callback(HttpCallback<T> callback) {
        mHttpTask.callback(callback);
    }

    public String url() {
        // Builds a fresh request through a new HttpHandler on each call and converts its a()
        // result to a string.
        return String.valueOf(mHttpTask.request().a());
    }

}
