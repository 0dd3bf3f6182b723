/*
 * Runtime-retained type annotation that pairs one host pattern with an array of pins. Both members
 * are required, because neither has a default.
 */
package cn.com.teltator.livesdk.network.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 证书锁定
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CertificatePinner {
    String pattern();

    String[] pins();
}
