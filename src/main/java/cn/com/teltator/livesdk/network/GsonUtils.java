/*
 * Holds one shared Gson configured for @Expose-only fields, complex map keys, the
 * yyyy-MM-dd'T'HH:mm:ss.SSSZ date pattern and version 1.0, and wraps its conversions so that
 * failures yield null instead of exceptions.
 */
package cn.com.teltator.livesdk.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson gson;
    static {
        GsonBuilder builder = new GsonBuilder();
        // Fields without @Expose are skipped in both directions, and setVersion(1.0) drops members
        // annotated with a higher @Since.
        builder.excludeFieldsWithoutExposeAnnotation()
                .enableComplexMapKeySerialization()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .setVersion(1.0)
                .create();
        gson = builder.create();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Any parse error is swallowed, so null means either null input or a failure, and callers
     * cannot tell which.
     */
    protected static <T> T fromJson(String json, Type typeOfT) {
        T type = null;
        try {
            type = gson.fromJson(json, typeOfT);
        } catch (Exception e) {}
        return type;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T type = null;
        try {
            type = gson.fromJson(json, classOfT);
        } catch (Exception e) {}
        return type;
    }

    public static String toJson(Object src) {
        String json = null;
        try {
        	json = gson.toJson(src);
        } catch (Exception e) {}
        return json;
    }

}
