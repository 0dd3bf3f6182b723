/*
 * Adds upload and download progress reporting to OkHttp. For downloads, an interceptor added to
 * the client builder wraps every response body in a ProgressResponseBody, and every response
 * through that client reports to the same publisher. For uploads, the caller wraps a request body
 * in a ProgressRequestBody.
 */
package cn.com.teltator.livesdk.network.http.progress;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传下载进度监听封装类
 */

public class HttpProgressHelper {

    /**
     * 封装下载监听
     */
    public static void addProgressDown(OkHttpClient.Builder builder, final ProgressPublisher publisher) {
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                ProgressResponseBody body = new ProgressResponseBody(response.body(), publisher);
                String len = response.header("Content-Length");
                // The header is parsed only when it is non-empty and all digits, so Long.parseLong
                // cannot throw. For example, "4096" sets 4096, while a missing header leaves the
                // body's stored length at -1.
                if (!TextUtils.isEmpty(len) && TextUtils.isDigitsOnly(len)) {
                    body.setContentLength(Long.parseLong(len));
                }
                return response.newBuilder().body(body).build();
            }
        });
    }

    /**
     * 封装上传监听
     */
    public static ProgressRequestBody addProgressUp(RequestBody requestBody, ProgressPublisher publisher) {
        return new ProgressRequestBody(requestBody, publisher);
    }
}
