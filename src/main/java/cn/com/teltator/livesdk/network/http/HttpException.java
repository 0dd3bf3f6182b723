/*
 * Checked exception for request errors, with one constructor for each of Exception's public and
 * protected variants.
 */
package cn.com.teltator.livesdk.network.http;

import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;

/**
 * 请求异常
 */
@Keep
public class HttpException extends Exception {

    public HttpException() {
        super();
    }

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Android makes this superclass constructor available only from API level 24 (N), so callers
     * on older devices must not reach it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public HttpException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
