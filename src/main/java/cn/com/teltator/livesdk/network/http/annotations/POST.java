/*
 * Runtime-retained method annotation that marks a POST request. The url member, relative or full,
 * is optional because it has a default.
 */
package cn.com.teltator.livesdk.network.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * POST 请求，value 为相对或完整的 url
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    String value() default "";
}
