package cn.com.teltator.livesdk.network.http;

import android.support.annotation.Keep;

import java.lang.reflect.Type;

/**
 * 转换器接口
 */
@Keep
public interface Converter<From, To> {

    /**
     * 转换器支持的类型
     */
    String[] getContentTypes();

    /**
     * 执行转换
     */
    To convert(From value, Type type) throws Throwable;
}
