/*
 * Default callback whose lifecycle hooks do nothing, so subclasses override only what they need.
 */
package cn.com.teltator.livesdk.network.http;

import android.support.annotation.Keep;

/**
 * 请求回调
 */
@Keep
public class HttpCallback<T> extends BaseHttpCallback<T> {

    @Override
    protected void onStart() {
    }

    @Override
    protected void onFinish() {
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onTimeout(Exception e) {
    }

    @Override
    protected void onFailure(Exception e) {
        // Failures are the only event that produces output by default, through HttpUtils.debug.
        HttpUtils.debug(e);
    }

    @Override
    protected void onSuccess(T data) {
    }
}
