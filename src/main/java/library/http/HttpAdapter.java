/*
 * Holds an optional t client and an ordered list of converters for callers to read.
 */
package library.http;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import okhttp3.t;

@Keep
public class HttpAdapter {

    private t mHttpClient;
    private final List<Converter> mConverters = new ArrayList<Converter>();

    public void setHttpClient(t client) {
        mHttpClient = client;
    }

    protected t getHttpClient() {
        // When no client is set, returns a new t on every call; it is not stored.
        return mHttpClient != null ? mHttpClient : new t();
    }

    public void addConverter(Converter converter) {
        // Null converters are skipped, and the list keeps insertion order and duplicates.
        if (converter != null)
            mConverters.add(converter);
    }

    protected List<Converter> getConverters() {
        return mConverters;
    }

}
