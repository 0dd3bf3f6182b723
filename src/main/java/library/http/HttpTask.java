/*
 * Mutable builder for one HTTP request. Fluent setters record the URL, method, timeouts, proxy,
 * pin patterns, headers, params, queries, form fields, multipart parts, download, converters,
 * client and SSL config, and protected getters hand them to HttpHandler. Each terminal method
 * (request, call, execute, callback) wraps this task in a new HttpHandler, so it reads the task's
 * state at that moment and a task can be run more than once. The maps are created lazily and stay
 * null until their first entry, so readers must expect null. Only the map setters are
 * synchronized.
 */
package library.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.http.ssl.SslConfig;
import library.utils.Utils;

import okhttp3.e;
import okhttp3.t;
import okhttp3.v;

@SuppressWarnings("unused")
public class HttpTask {

    /**
     * Holds HttpManager.key(tag), not the object passed to tag().
     */
    private String tag;
    private boolean debuggable;

    private String baseUrl;
    private String url;
    private HttpMethod method;

    /**
     * Zero until timeout() is called, which sets all three at once.
     */
    private long timeoutConnect;
    private long timeoutWrite;
    private long timeoutRead;

    /**
     * Pattern-to-pins pairs that accumulate across calls; repeated patterns are kept as separate
     * entries.
     */
    private List<KeyValue<String, String[]>> certificatePinner = new ArrayList<KeyValue<String, String[]>>();

    /**
     * formUrlEncoded() and multipart() each clear the other flag, so at most one is true after
     * either call.
     */
    private boolean formUrlEncoded;
    private boolean multipart;
    private String multiType = "multipart/form-data";

    private Map<String, Object> headers;
    private Map<String, Object> params;
    private Map<String, Object> queries;
    private Map<String, FormField> fields;
    private Map<String, Object> parts;

    private Proxy proxy;
    private Download<?> download;
    private t httpClient;
    private SslConfig sslConfig;
    private String cache;
    private List<Converter> converterList = new ArrayList<Converter>();

    /**
     * Set only by the protected setters, presumably from typed entry points; both stay null
     * otherwise.
     */
    private Class returnClass = null;
    private Type returnType = null;

    protected HttpTask() {
    }

    public HttpTask tag(Object tag) {
        this.tag = HttpManager.key(tag);
        return this;
    }

    public String getTag() {
        return tag;
    }

    public HttpTask debuggable(boolean debuggable) {
        // True only when the argument is true and Utils.isDebuggable reports the app context as
        // debuggable; non-short-circuit & evaluates that check on every call.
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
        // Defaults the port to 80.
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
        // Ignored when pattern is empty or pins is null; an empty pins array is still added.
        if (!TextUtils.isEmpty(pattern) && pins != null)
            certificatePinner.add(new KeyValue<String, String[]>(pattern, pins));
        return this;
    }

    protected HttpTask certificatePinner(List<KeyValue<String, String[]>> certificatePinner) {
        // Appends the given pairs after any already added; null is ignored.
        if (certificatePinner != null)
            this.certificatePinner.addAll(certificatePinner);
        return this;
    }

    public HttpTask method(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * Null or empty clears the method. Otherwise the text is trimmed and upper-cased before
     * lookup, so " post " becomes POST. A name with no matching HttpMethod constant throws inside
     * valueOf, which is swallowed, leaving the previous method in place.
     */
    public HttpTask method(String method) {
        if (TextUtils.isEmpty(method)) {
            this.method = null;
        } else {
            try {
                this.method = HttpMethod.valueOf(method.trim().toUpperCase());
            } catch (Exception ignore) {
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
        this.multipart = false;
        this.formUrlEncoded = true;
        return this;
    }

    public HttpTask multipart() {
        return this.multipart(null);
    }

    /**
     * A null or empty type keeps the current multiType, which is "multipart/form-data" unless
     * changed earlier.
     */
    public HttpTask multipart(String multiType) {
        if (!TextUtils.isEmpty(multiType))
            this.multiType = multiType;
        this.multipart = true;
        this.formUrlEncoded = false;
        return this;
    }

    public synchronized HttpTask header(@NonNull String name, Object value) {
        // Empty names and null values are skipped; a repeated name replaces the earlier value.
        if (!TextUtils.isEmpty(name) && value != null) {
            if (headers == null)
                headers = new HashMap<String, Object>();
            headers.put(name, value);
        }
        return this;
    }

    public synchronized HttpTask headers(Map<String, Object> headers) {
        if (headers != null) {
            if (this.headers == null)
                this.headers = new HashMap<String, Object>();
            // Copies every entry as given, including null values; a null map is ignored.
            this.headers.putAll(headers);
        }
        return this;
    }

    public synchronized HttpTask params(Map<String, Object> params) {
        if (params != null) {
            if (this.params == null)
                this.params = new HashMap<String, Object>();
            // Keeps raw objects, whereas param() below stores String.valueOf(value).
            this.params.putAll(params);
        }
        return this;
    }

    public synchronized HttpTask param(@NonNull String name, Object value) {
        if (!TextUtils.isEmpty(name) && value != null) {
            if (params == null)
                params = new HashMap<String, Object>();
            params.put(name, value != null ? String.valueOf(value) : null);
        }
        return this;
    }

    public HttpTask field(@NonNull String name, Object value) {
        return field(name, value, false);
    }

    public synchronized HttpTask field(@NonNull String name, Object value, boolean encoded) {
        // The value is stored as text in a FormField together with its encoded flag; a repeated
        // name replaces the earlier field.
        if (!TextUtils.isEmpty(name) && value != null) {
            if (fields == null)
                fields = new HashMap<String, FormField>();
            fields.put(name, new FormField(String.valueOf(value), encoded));
        }
        return this;
    }

    public synchronized HttpTask field(Map<String, FormField> fields) {
        if (fields != null) {
            if (this.fields == null) this.fields = new HashMap<String, FormField>();
            this.fields.putAll(fields);
        }
        return this;
    }

    public synchronized HttpTask query(@NonNull String name, Object value) {
        // Unlike the other single-entry setters, a null value is stored, leaving the key present
        // with null.
        if (!TextUtils.isEmpty(name)) {
            if (queries == null)
                queries = new HashMap<String, Object>();
            queries.put(name, value);
        }
        return this;
    }

    public synchronized HttpTask query(Map<String, Object> queries) {
        if (queries != null) {
            if (this.queries == null) this.queries = new HashMap<String, Object>();
            this.queries.putAll(queries);
        }
        return this;
    }

    /**
     * All three part() overloads share one map keyed by name, so a later part with the same name
     * replaces an earlier one of any kind.
     */
    public synchronized HttpTask part(@NonNull String name, Object value) {
        if (!TextUtils.isEmpty(name) && value != null) {
            if (parts == null)
                parts = new HashMap<String, Object>();
            parts.put(name, value);
        }
        return this;
    }

    public synchronized HttpTask part(@NonNull String name, File file) {
        if (!TextUtils.isEmpty(name) && file != null) {
            if (parts == null)
                parts = new HashMap<String, Object>();
            parts.put(name, file);
        }
        return this;
    }

    public synchronized HttpTask part(@NonNull String name, FilePart<?> filePart) {
        if (!TextUtils.isEmpty(name) && filePart != null) {
            if (parts == null)
                parts = new HashMap<String, Object>();
            parts.put(name, filePart);
        }
        return this;
    }

    public HttpTask download(Download<?> download) {
        this.download = download;
        return this;
    }

    public HttpTask converter(Converter converter) {
        // Converters are appended in call order; null is ignored.
        if (converter != null)
            converterList.add(converter);
        return this;
    }

    public HttpTask converter(List<Converter> converterList) {
        if (converterList != null)
            this.converterList.addAll(converterList);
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

    public HttpTask client(t client) {
        this.httpClient = client;
        return this;
    }

    public HttpTask ssl(SslConfig ssl) {
        this.sslConfig = ssl;
        return this;
    }

    public v request() {
        // Each of these terminal methods builds a new HttpHandler over this task and delegates to
        // it.
        return new HttpHandler(this).request();
    }

    public e call() {
        return new HttpHandler(this).call();
    }

    public <T> T execute() throws Exception {
        // The result type is inferred at the call site, with no check here.
        return new HttpHandler(this).execute();
    }

    public <T> T execute(Class<T> classOfT) throws Exception {
        return new HttpHandler(this).execute(classOfT);
    }

    public <T> void callback(HttpCallback<T> callback) {
        new HttpHandler(this).callback(callback);
    }

    protected String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    protected Proxy getProxy() {
        return proxy;
    }

    protected List<KeyValue<String, String[]>> getCertificatePinner() {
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
        // Returns the task's own map, not a copy, and it may be null; the other map getters behave
        // the same way.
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

    protected t getHttpClient() {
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
