/*
 * Runtime-retained type annotation giving a proxy host, which is required, and a port that falls
 * back to 80 when left out.
 */
package cn.com.teltator.livesdk.network.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 代理（仅在可调试模式下使用）
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Proxy {
    String host();

    int port() default 80;
}
