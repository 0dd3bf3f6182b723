/*
 * Holds the per-API configuration: an optional custom OkHttpClient and an ordered list of response
 * converters.
 */
package cn.com.teltator.livesdk.network.http;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 用于配置请求的客户端和转换器
 */
@Keep
public class HttpAdapter {

    private OkHttpClient mHttpClient;
    private final List<Converter> mConverters = new ArrayList<>();

    /**
     * 自定义OkHttpClient
     */
    public void setHttpClient(OkHttpClient httpClient) {
        mHttpClient = httpClient;
    }

    protected OkHttpClient getHttpClient() {
        // Without a custom client, each call builds a separate new OkHttpClient instead of reusing
        // one.
        return mHttpClient != null ? mHttpClient : new OkHttpClient();
    }

    /**
     * 添加一个数据转换器
     */
    public void addConverter(Converter converter) {
        if (converter != null) {
            // Null converters are silently skipped; the others keep the order they were added in.
            mConverters.add(converter);
        }
    }

    protected List<Converter> getConverters() {
        return mConverters;
    }
}
