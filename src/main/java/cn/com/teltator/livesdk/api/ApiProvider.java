/*
 * Lazily builds one shared ApiService implementation. The first getApi call creates an HttpAdapter
 * holding a JSON and an XML converter, then passes it with the interface to Http.load. Later calls
 * return the cached instance. The volatile field and the class lock make concurrent first calls
 * create it only once.
 */
package cn.com.teltator.livesdk.api;

import cn.com.teltator.livesdk.api.converter.JsonConverter;
import cn.com.teltator.livesdk.api.converter.XmlConverter;
import cn.com.teltator.livesdk.network.http.Http;
import cn.com.teltator.livesdk.network.http.HttpAdapter;

public class ApiProvider {
    private static volatile ApiService api;

    private static final JsonConverter paramsConverter = new JsonConverter();
    private static final XmlConverter formConverter = new XmlConverter();

    private static HttpAdapter createAdapter() {
        HttpAdapter httpAdapter = new HttpAdapter();
        httpAdapter.addConverter(paramsConverter);
        httpAdapter.addConverter(formConverter);
        return httpAdapter;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops a second thread that waited on the lock from building another instance.
     */
    public static ApiService getApi() {
        if (api == null) {
            synchronized (ApiProvider.class) {
                if (api == null) {
                    api = Http.load(ApiService.class, createAdapter());
                }
            }
        }
        return api;
    }
}
