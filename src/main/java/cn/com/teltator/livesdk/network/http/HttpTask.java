/*
 * A fluent builder that collects everything needed for one HTTP request: address, method,
 * timeouts, proxy, certificate pins, headers, parameters, body parts, converters and client
 * settings. Every setter stores its argument and returns the same instance, so calls can be
 * chained in any order before a terminal call. request(), call(), execute() and callback() each
 * pass this object to a new HttpHandler, which reads the settings back through the protected
 * getters. The maps start as null and are created on the first accepted entry, and their adders
 * are synchronized on the task.
 */
package cn.com.teltator.livesdk.network.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.teltator.livesdk.network.http.ssl.SslConfig;
import library.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpTask {

    /**
     * Holds the key that HttpManager.key produces from the object given to tag(), not the object
     * itself.
     */
    private String tag;
    private String baseUrl;
    private String url;
    private Proxy proxy;
    private boolean debuggable;
    /**
     * Starts as an empty list and is only appended to, so it is never null and pins from several
     * calls accumulate.
     */
    private List<CertificatePin<String, String[]>> certificatePinner = new ArrayList<>();

    /**
     * Stays null until a method is chosen, and is reset to null by method(String) with an empty
     * argument.
     */
    private HttpMethod method;
    private long timeoutConnect;
    private long timeoutWrite;
    private long timeoutRead;
    private boolean formUrlEncoded;
    private boolean multipart;
    /**
     * Used only when multipart is on; replaced only by a non-empty argument to multipart(String).
     */
    private String multiType = "multipart/form-data";
    /**
     * These maps remain null until an entry is accepted, so their getters can return null.
     */
    private Map<String, Object> headers;
    private Map<String, Object> params;
    private Map<String, Object> queries;
    private Map<String, FormField> fields;
    private Map<String, Object> parts;
    private Download<?> download;
    private String cache;
    private OkHttpClient httpClient;
    private SslConfig sslConfig;
    private List<Converter> converterList = new ArrayList<>();
    /**
     * Both return settings default to null and can only be set through the protected setters, by
     * subclasses or code in this package.
     */
    private Class returnClass = null;
    private Type returnType = null;

    /**
     * Protected, so tasks are created by subclasses or classes in this package rather than by
     * direct construction elsewhere.
     */
    protected HttpTask() {

    }

    public HttpTask tag(Object object) {
        this.tag = HttpManager.key(object);
        return this;
    }

    public String getTag() {
        return tag;
    }

    public HttpTask debuggable(boolean debuggable) {
        // The non-short-circuit & always calls Utils.isDebuggable; the flag is true only if both
        // sides are true, e.g. a non-debuggable app with argument true gives false.
        this.debuggable = Utils.isDebuggable(HttpUtils.getContext()) & debuggable;
        return this;
    }

    public HttpTask baseUrl(@NonNull String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpTask timeout(long timeoutConnect, long timeoutWrite, long timeoutRead) {
        this.timeoutConnect = timeoutConnect;
        this.timeoutWrite = timeoutWrite;
        this.timeoutRead = timeoutRead;
        return this;
    }

    public HttpTask url(String url) {
        this.url = url;
        return this;
    }

    public HttpTask cache(String cache) {
        this.cache = cache;
        return this;
    }

    public HttpTask proxy(String hostname) {
        // Without a port, the proxy defaults to port 80.
        return proxy(hostname, 80);
    }

    public HttpTask proxy(String hostname, int port) {
        return proxy(HttpUtils.getProxy(hostname, port));
    }

    public HttpTask proxy(Proxy proxy) {
        this.proxy = proxy;
        return this;
    }

    public HttpTask certificatePinner(String pattern, String... pins) {
        // An empty pattern or null pins array is dropped silently; repeated patterns are appended
        // again rather than merged.
        if (!TextUtils.isEmpty(pattern) && pins != null) {
            certificatePinner.add(new CertificatePin<>(pattern, pins));
        }
        return this;
    }

    /**
     * Appends the given pins after any already collected; a null list leaves the current pins
     * unchanged.
     */
    protected HttpTask certificatePinner(List<CertificatePin<String, String[]>> certificatePinner){
        if (certificatePinner != null) {
            this.certificatePinner.addAll(certificatePinner);
        }
        return this;
    }

    public HttpTask method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public HttpTask method(String method) {
        // TextUtils.isEmpty also covers null, so a null name clears the method just as "" does.
        if (TextUtils.isEmpty(method)) {
            this.method = null;
        } else {
            try {
                // Trimming and upper-casing lets " post " map to HttpMethod.POST; an unknown name
                // throws inside valueOf, is swallowed, and leaves the previous method in place.
                this.method = HttpMethod.valueOf(method.trim().toUpperCase());
            } catch (Exception e) {

            }
        }
        return this;
    }

    public HttpTask get() {
        this.method = HttpMethod.GET;
        return this;
    }

    public HttpTask post() {
        this.method = HttpMethod.POST;
        return this;
    }

    public HttpTask put() {
        this.method = HttpMethod.PUT;
        return this;
    }

    public HttpTask patch() {
        this.method = HttpMethod.PATCH;
        return this;
    }

    public HttpTask head() {
        this.method = HttpMethod.HEAD;
        return this;
    }

    public HttpTask delete() {
        this.method = HttpMethod.DELETE;
        return this;
    }

    public HttpTask formUrlEncoded() {
        // formUrlEncoded and multipart are kept mutually exclusive, so whichever of the two is
        // called last decides the body type.
        this.multipart = false;
        this.formUrlEncoded = true;
        return this;
    }

    public HttpTask multipart() {
        return multipart(null);
    }

    public HttpTask multipart(String multiType) {
        if (!TextUtils.isEmpty(multiType)) {
            this.multiType = multiType;
        }
        this.multipart = true;
        this.formUrlEncoded = false;
        return this;
    }

    public synchronized HttpTask header(@NonNull String key, Object value) {
        // An empty key or null value is ignored; a repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.put(key, value);
        }
        return this;
    }

    public synchronized HttpTask headers(Map<String, Object> headers) {
        if (headers != null) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            // Entries from the map overwrite existing headers with the same key; null keys or
            // values in it are not filtered.
            this.headers.putAll(headers);
        }
        return this;
    }

    public synchronized HttpTask params(Map<String, Object> params) {
        if (params != null) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            // Bulk parameters are stored as given, whereas param() stores the String.valueOf form,
            // so a number added here stays a number.
            this.params.putAll(params);
        }
        return this;
    }

    public synchronized HttpTask param(@NonNull String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            // The stored value is always the string form, e.g. param("id", 7) stores "7".
            this.params.put(key, value != null ? String.valueOf(value) : null);
        }
        return this;
    }

    public HttpTask field(@NonNull String key, Object value) {
        return field(key, value, false);
    }

    public synchronized HttpTask field(@NonNull String key, Object value, boolean encoded) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (this.fields == null) {
                this.fields = new HashMap<>();
            }
            // Each value becomes a FormField of its string form plus the encoded flag, e.g.
            // field("n", 5) stores "5" with encoded false.
            this.fields.put(key, new FormField(String.valueOf(value), encoded));
        }
        return this;
    }

    public synchronized HttpTask field(Map<String, FormField> fields) {
        if (fields != null) {
            if (this.fields == null) {
                this.fields = new HashMap<>();
            }
            this.fields.putAll(fields);
        }
        return this;
    }

    public synchronized HttpTask query(@NonNull String key, Object value) {
        // Unlike the other adders, only the key is checked here, so a null query value is stored.
        if (!TextUtils.isEmpty(key)) {
            if (this.queries == null) {
                this.queries = new HashMap<>();
            }
            this.queries.put(key, value);
        }
        return this;
    }

    public synchronized HttpTask query(Map<String, Object> queries) {
        if (queries != null) {
            if (this.queries == null) {
                this.queries = new HashMap<>();
            }
            this.queries.putAll(queries);
        }
        return this;
    }

    /**
     * Overload resolution sends File and FilePart arguments to the more specific methods below,
     * but all three write into the same parts map, so a later call with the same key replaces the
     * earlier part.
     */
    public synchronized HttpTask part(@NonNull String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (this.parts == null) {
                this.parts = new HashMap<>();
            }
            this.parts.put(key, value);
        }
        return this;
    }

    public synchronized HttpTask part(@NonNull String key, File file) {
        if (!TextUtils.isEmpty(key) && file != null) {
            if (this.parts == null) {
                this.parts = new HashMap<>();
            }
            this.parts.put(key, file);
        }
        return this;
    }

    public synchronized HttpTask part(@NonNull String key, FilePart<?> filePart) {
        if (!TextUtils.isEmpty(key) && filePart != null) {
            if (this.parts == null) {
                this.parts = new HashMap<>();
            }
            this.parts.put(key, filePart);
        }
        return this;
    }

    /**
     * Passing null clears any download set earlier.
     */
    public HttpTask download(Download<?> download) {
        this.download = download;
        return this;
    }

    public HttpTask converter(Converter converter) {
        // Converters keep the order in which they were added; a single null is skipped.
        if (converter != null) {
            converterList.add(converter);
        }
        return this;
    }

    public HttpTask converter(List<Converter> converters) {
        if (converters != null) {
            // The list is appended as is, so null elements inside it are not filtered out.
            converterList.addAll(converters);
        }
        return this;
    }

    protected HttpTask returnClass(Class returnClass) {
        this.returnClass = returnClass;
        return this;
    }

    protected HttpTask returnType(Type returnType) {
        this.returnType = returnType;
        return this;
    }

    public HttpTask client(OkHttpClient client) {
        this.httpClient = client;
        return this;
    }

    public HttpTask ssl(SslConfig sslConfig) {
        this.sslConfig = sslConfig;
        return this;
    }

    public Request request() {
        // Each terminal call builds a fresh HttpHandler from the task's current state, so settings
        // changed between two calls affect only the later one.
        return new HttpHandler(this).request();
    }

    public okhttp3.Call call() {
        return new HttpHandler(this).call();
    }

    public <T> T execute() throws Exception{
        // The result type is inferred from the call site, so a mismatch between T and what the
        // handler produces shows up where the value is used.
        return new HttpHandler(this).execute();
    }

    public <T> T execute(Class<T> returnClass) throws Exception{
        // Runs the request like execute(), but passes the wanted result class to the handler
        // directly.
        return new HttpHandler(this).execute(returnClass);
    }

    public <T> void callback(HttpCallback<T> callback) {
        // Hands the callback to a new handler; how and on which thread it is invoked is decided by
        // HttpHandler.
        new HttpHandler(this).callback(callback);
    }

    /**
     * The getters below return the fields themselves, so changes made through a returned list or
     * map change this task's state.
     */
    protected String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    protected Proxy getProxy() {
        return proxy;
    }

    protected List<CertificatePin<String, String[]>> getCertificatePinner() {
        return certificatePinner;
    }

    protected HttpMethod getMethod() {
        return method;
    }

    protected long getTimeoutConnect() {
        return timeoutConnect;
    }

    protected long getTimeoutWrite() {
        return timeoutWrite;
    }

    protected long getTimeoutRead() {
        return timeoutRead;
    }

    protected boolean isFormUrlEncoded() {
        return formUrlEncoded;
    }

    protected boolean isMultipart() {
        return multipart;
    }

    protected String getMultiType() {
        return multiType;
    }

    protected Map<String, Object> getHeaders() {
        return headers;
    }

    protected Map<String, Object> getParams() {
        return params;
    }

    protected Map<String, Object> getQueries() {
        return queries;
    }

    protected Map<String, FormField> getFields() {
        return fields;
    }

    protected Map<String, Object> getParts() {
        return parts;
    }

    protected Download<?> getDownload() {
        return download;
    }

    protected OkHttpClient getHttpClient() {
        return httpClient;
    }

    protected SslConfig getSslConfig() {
        return sslConfig;
    }

    protected String getCache() {
        return cache;
    }

    protected List<Converter> getConverterList() {
        return converterList;
    }

    protected Type getReturnType() {
        return returnType;
    }

    protected Class getReturnClass() {
        return returnClass;
    }

    protected boolean isDebuggable() {
        return debuggable;
    }
}
