/*
 * Runtime-retained annotation for types or methods with separate connect, read and write timeouts
 * in milliseconds. Each of the three defaults to 0 when it is omitted.
 */
package cn.com.teltator.livesdk.network.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 超时时间（毫秒）
 */
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {
    long connect() default 0;

    long read() default 0;

    long write() default 0;
}
