/*
 * Asynchronous request runner that registers itself with HttpManager under its task's tag when it
 * starts, and unregisters when it finishes or is cancelled, so Http.cancel(tag) can reach it while
 * it runs.
 */
package cn.com.teltator.livesdk.network.http;

import android.support.annotation.NonNull;

/**
 * 异步请求
 */
public class HttpHandler extends HttpThread {

    public HttpHandler(@NonNull HttpTask httpTask) {
        super(httpTask);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null tag gives a null key, and addTask ignores null keys, so untagged tasks are never
        // tracked.
        HttpManager.addTask(HttpManager.key(httpTask.getTag()), this);
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute(data);
        // Unregistering on both completion and cancellation keeps finished handlers out of later
        // cancel sweeps.
        HttpManager.remove(HttpManager.key(httpTask.getTag()), this);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        HttpManager.remove(HttpManager.key(httpTask.getTag()), this);
    }
}
