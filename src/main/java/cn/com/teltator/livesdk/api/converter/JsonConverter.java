/*
 * Turns a response body string into a Serializable object using the shared Gson from GsonUtils,
 * for the content types it lists.
 */
package cn.com.teltator.livesdk.api.converter;

import cn.com.teltator.livesdk.network.GsonUtils;
import cn.com.teltator.livesdk.network.http.Converter;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;

public class JsonConverter implements Converter<String, Serializable> {

    private final Gson gson = GsonUtils.getGson();

    @Override
    public Serializable convert(String body, final Type type) throws Throwable {
        return parse((String) body, type);
    }

    @Override
    public String[] getContentTypes() {
        return new String[]{"json", "application/json", "text/json", "text/plain", null};
    }

    public Serializable parse(String body, Type type) throws Throwable {
        // The cast throws ClassCastException if the parsed result is not Serializable, and Gson
        // returns null for a null or empty body.
        return (Serializable) gson.fromJson(body, type);
    }
}
