/*
 * Turns a response body string into an object of the requested reflective type using the shared
 * Gson instance from GsonUtils, and reports which content types it accepts.
 */
package cn.com.teltator.livesdk.network.converter;

import cn.com.teltator.livesdk.network.GsonUtils;
import cn.com.teltator.livesdk.network.http.Converter;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;

public class JsonConverter implements Converter<String, Serializable> {

    private final Gson gson = GsonUtils.getGson();

    @Override
    public String[] getContentTypes() {
        return new String[]{"json", "application/json", "text/json", "text/plain", null};
    }

    @Override
    public Serializable convert(String value, Type type) throws Throwable {
        // The cast throws ClassCastException when Gson produces an object that does not implement
        // Serializable.
        return (Serializable) gson.fromJson(value, type);
    }

    public Gson getGson() {
        return gson;
    }
}
