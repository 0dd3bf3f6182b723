package cn.com.calralia.compositeexam.api.converter;

import cn.com.teltator.livesdk.network.http.Converter;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Maps a JSON (or plain-text) response body to the requested type with a plain Gson, which reads
 * every field by its name.
 */
public class GsonConverter implements Converter<String, Serializable> {

    private final Gson gson = new Gson();

    @Override
    public String[] getContentTypes() {
        // The null entry stands for a missing content type.
        return new String[]{"json", "application/json", "text/json", "text/plain", null};
    }

    @Override
    public Serializable convert(String value, Type type) throws Throwable {
        // The cast throws ClassCastException when the decoded object is not Serializable.
        return (Serializable) gson.fromJson(value, type);
    }
}
