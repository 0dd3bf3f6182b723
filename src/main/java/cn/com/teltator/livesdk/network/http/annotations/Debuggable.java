/*
 * Runtime-retained annotation for a type or a method with one boolean switch. Writing it bare,
 * without a value, means true.
 */
package cn.com.teltator.livesdk.network.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否输出调试信息（仅在可调试的应用中生效）
 */
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Debuggable {
    boolean value() default true;
}
