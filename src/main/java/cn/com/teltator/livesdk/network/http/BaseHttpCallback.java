package cn.com.teltator.livesdk.network.http;

/**
 * Lifecycle hooks for one request, typed by the result T passed to onSuccess. Every subclass must
 * implement all six, since none has a default.
 */
abstract class BaseHttpCallback<T> {

    /**
     * Called before the request is triggered.
     */
    protected abstract void onStart();

    /**
     * Called when the request is successful.
     *
     * @param result Returned result
     */
    protected abstract void onSuccess(T result);

    /**
     * Called when the request fails.
     *
     * @param e The reason for the request failure
     */
    protected abstract void onFailure(Exception e);

    /**
     * Call when the request is cancelled
     */
    protected abstract void onCancel();

    /**
     * Call when the request is timeout
     */
    protected abstract void onTimeout(Exception e);

    /**
     * Call when the request is Finish
     */
    protected abstract void onFinish();
}
