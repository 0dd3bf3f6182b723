/*
 * Names the supported HTTP verbs and maps a request annotation from the annotations package to its
 * verb.
 */
package cn.com.teltator.livesdk.network.http;

import cn.com.teltator.livesdk.network.http.annotations.DELETE;
import cn.com.teltator.livesdk.network.http.annotations.GET;
import cn.com.teltator.livesdk.network.http.annotations.HEAD;
import cn.com.teltator.livesdk.network.http.annotations.PATCH;
import cn.com.teltator.livesdk.network.http.annotations.POST;
import cn.com.teltator.livesdk.network.http.annotations.PUT;

import java.lang.annotation.Annotation;

public enum HttpMethod {
    HEAD, GET, POST, PUT, PATCH, DELETE;

    /**
     * Overloads the enum's built-in valueOf(String) with an Annotation parameter; it checks the
     * annotation types one by one and returns null for any annotation that is not one of the six
     * verb annotations.
     */
    public static HttpMethod valueOf(Annotation annotation) {
        if (annotation instanceof HEAD) {
            return HEAD;
        } else if (annotation instanceof GET) {
            return GET;
        } else if (annotation instanceof POST) {
            return POST;
        } else if (annotation instanceof PUT) {
            return PUT;
        } else if (annotation instanceof DELETE) {
            return DELETE;
        } else if (annotation instanceof PATCH) {
            return PATCH;
        }
        return null;
    }
}
