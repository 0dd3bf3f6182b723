/*
 * Runtime-retained method annotation with two parallel arrays of parameters. key[i] pairs with
 * value[i], so the two lengths should match.
 */
package cn.com.teltator.livesdk.network.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数，key 与 value 按下标对应
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Params {
    String[] key();

    String[] value();
}
