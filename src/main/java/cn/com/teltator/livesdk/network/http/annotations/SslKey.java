/*
 * Runtime-retained type annotation describing where a key store comes from, with its password and
 * types. keyType defaults to PKCS12 and managerType to X509, while id, path and pwd are optional.
 */
package cn.com.teltator.livesdk.network.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ssl 证书来源，id 为 raw 资源（0 表示不用），否则用 path
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SslKey {
    int id() default 0;

    String path() default "";

    String pwd() default "";

    String keyType() default "PKCS12";

    String managerType() default "X509";
}
