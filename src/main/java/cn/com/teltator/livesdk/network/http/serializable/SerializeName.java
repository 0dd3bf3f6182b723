/*
 * Runtime-retained field annotation giving the parameter alias for that field. value has no
 * default, so it must always be written out.
 */
package cn.com.teltator.livesdk.network.http.serializable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段的参数别名，为空时使用字段名
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeName {
    String value();
}
