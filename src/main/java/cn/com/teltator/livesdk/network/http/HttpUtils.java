/*
 * Static helpers for the HTTP layer. It keeps the application Context and validates service
 * interfaces. It builds and joins URLs, and reads generic type arguments by reflection. It builds
 * an HTTP proxy from the service's Proxy annotation, but only in debuggable builds. All logging
 * goes through debug, which drops output when no HttpLogInterceptor is set; the error variants
 * only log and never throw.
 */
package cn.com.teltator.livesdk.network.http;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import cn.com.teltator.livesdk.network.http.annotations.BaseUrl;
import library.utils.Utils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

import okhttp3.HttpUrl;

public class HttpUtils {

    /**
     * Only the application context is stored, so this static field does not retain a short-lived
     * Activity.
     */
    private static Context context;
    private static HttpLogInterceptor sHttpLogInterceptor;

    /**
     * 初始化，保存 Context.getApplicationContext()
     *
     * @param context 任意 Context，内部只保留其 ApplicationContext
     */
    public static void init(@NonNull Context context) {
        HttpUtils.context = null != context ? context.getApplicationContext() : null;
    }

    /**
     * 获取初始化时传入的context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * getProxy(Class) and getBaseUrl call this, so both throw IllegalArgumentException for a
     * class, or for an interface that extends another.
     */
    protected static <T> void checkInterface(Class<T> service) {
        if (!service.isInterface())
            throw new IllegalArgumentException("API declarations must be interfaces.");
        if (service.getInterfaces().length > 0)
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
    }

    /**
     * Joins every entry as key=value with '&', each URL-encoded. Null maps are skipped and null
     * values become empty. Example: url "a" with {x=1, y=null} gives "a?x=1&y=". A key repeated
     * across maps is appended again.
     */
    public static String getFullGetUrl(String url, Map<String, Object>... maps) {
        if (url == null)
            return null;
        StringBuilder sb = new StringBuilder();
        //添加自定义参数部分
        if (maps != null) {
            for (Map<String, Object> fields : maps) {
                if (fields == null)
                    continue;
                for (Map.Entry<String, Object> enty : fields.entrySet()) {
                    String key = enty.getKey();
                    Object value = enty.getValue();
                    sb.append(Uri.encode(key)).append("=").append(value == null ? "" : Uri.encode(String.valueOf(value))).append("&");
                }
            }
        }
        String app = sb.toString();
        // Drops the trailing separator; with no parameters, app is empty and url is returned
        // unchanged.
        if (null != app && app.endsWith("&"))
            app = app.substring(0, app.length() - 1);
        // An existing query is extended with "&": "a?z=0" with {x=1} gives "a?z=0&x=1".
        if (!TextUtils.isEmpty(app.trim()))
            app = url + (url.contains("?") ? "&" : "?") + app;
        else
            app = url;
        return app;
    }

    /**
     * pIndex picks the implemented interface and gIndex its type argument; an out-of-range index
     * is caught, logged, and yields null.
     */
    protected static Class getInterfaceGenericClass(Object obj, int pIndex, int gIndex) {
        return getInterfaceGenericClass(null == obj ? null : obj.getClass(), pIndex, gIndex);
    }

    protected static Class getInterfaceGenericClass(Class service, int pIndex, int gIndex) {
        Class c = null;
        try {
            if (null != service) {
                Type[] ts = service.getGenericInterfaces();
                if (null != ts) {
                    Type type = ts[pIndex];
                    c = getGenericClass(type, gIndex);
                }
            }
        } catch (Exception e) {
            debug(e);
        }
        return c;
    }

    protected static Type getInterfaceGenericType(Object obj, int pIndex, int gIndex) {
        return getInterfaceGenericType(null == obj ? null : obj.getClass(), pIndex, gIndex);
    }

    protected static Type getInterfaceGenericType(Class service, int pIndex, int gIndex) {
        Type c = null;
        try {
            if (null != service) {
                Type[] ts = service.getGenericInterfaces();
                if (null != ts) {
                    Type type = ts[pIndex];
                    c = getGenericType(type, gIndex);
                }
            }
        } catch (Exception e) {
            debug(e);
        }
        return c;
    }

    protected static Type getClassGenericType(Object obj, int index) {
        return getClassGenericType(null == obj ? null : obj.getClass(), index);
    }

    /**
     * Unlike the interface variants, this has no try, so an out-of-range index throws to the
     * caller; a non-parameterized superclass gives null.
     */
    protected static Type getClassGenericType(Class service, int index) {
        Type c = null;
        if (null != service) {
            Type type = service.getGenericSuperclass();
            c = getGenericType(type, index);
        }
        return c;
    }

    protected static Class getClassGenericClass(Object obj, int index) {
        return getClassGenericClass(null == obj ? null : obj.getClass(), index);
    }

    protected static Class getClassGenericClass(Class service, int index) {
        Class c = null;
        if (null != service) {
            Type type = service.getGenericSuperclass();
            c = getGenericClass(type, index);
        }
        return c;
    }

    /**
     * For a parameterized argument the raw type is returned, so Foo<Map<String, Integer>> with
     * index 0 gives Map.class; a wildcard or type variable gives null.
     */
    protected static Class getGenericClass(Type type, int index) {
        Class cls = null;
        if (type instanceof ParameterizedType) {
            try {
                ParameterizedType t = (ParameterizedType) type;
                Type[] ts = t.getActualTypeArguments();
                Type type2 = ts[index];
                if (type2 instanceof Class) {
                    cls = (Class) ts[index];
                } else if (type2 instanceof ParameterizedType) {
                    ParameterizedType t2 = (ParameterizedType) type2;
                    cls = (Class) t2.getRawType();
                }
            } catch (Exception e) {
                debug(e);
            }
        }
        return cls;
    }

    /**
     * Returns the argument as is, nested generics included; a non-parameterized type gives null
     * and a bad index throws.
     */
    protected static Type getGenericType(Type type, int index) {
        Type type2 = null;
        if (type instanceof ParameterizedType) {
            ParameterizedType t = (ParameterizedType) type;
            type2 = t.getActualTypeArguments()[index];
        }
        return type2;
    }

    public static Proxy getProxy(String host, int port) {
        Proxy pt = null;
        try {
            Uri uri = Uri.parse(host);
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                Uri.Builder b = uri.buildUpon();
                b.scheme("http");
                host = b.build().getHost();
            }
            InetSocketAddress addr = new InetSocketAddress(host, port);
            pt = new Proxy(Proxy.Type.HTTP, addr);
        } catch (Exception e) {
            debug(e);
        }
        return pt;
    }

    /**
     * False for a null proxy or a non-socket address; otherwise the result of Utils.ping with 200
     * as its second argument.
     */
    public static boolean isProxyAvailable(Proxy proxy) {
        boolean result = false;
        if (null != proxy && proxy.address() instanceof InetSocketAddress)
            result = Utils.ping((InetSocketAddress) proxy.address(), 200);
        return result;
    }

    /**
     * Returns null outside debuggable builds, when the annotation is absent, or when its host is
     * empty.
     */
    public static Proxy getProxy(Class service) {
        Proxy pt = null;
        /*仅在可调试模式下使用代理*/
        if (Utils.isDebuggable(HttpUtils.getContext())) {
            checkInterface(service);
            cn.com.teltator.livesdk.network.http.annotations.Proxy ptAno =
                    (cn.com.teltator.livesdk.network.http.annotations.Proxy) service.getAnnotation(
                            cn.com.teltator.livesdk.network.http.annotations.Proxy.class);
            if (null != ptAno) {
                String host = ptAno.host();
                if (!TextUtils.isEmpty(host))
                    pt = getProxy(host, ptAno.port());
            }
        }
        return pt;
    }

    public static String getBaseUrl(Class service) {
        checkInterface(service);
        BaseUrl baseUrl = (BaseUrl) service.getAnnotation(BaseUrl.class);
        // Null when the interface carries no BaseUrl annotation.
        return null != baseUrl ? baseUrl.value() : null;
    }

    public static void debug(String dataStringFormat, Object... params) {
        debug(String.format(dataStringFormat, params));
    }

    /**
     * Without an interceptor the data is silently dropped.
     */
    public static void debug(Object data) {
        if (null != sHttpLogInterceptor)
            sHttpLogInterceptor.onLog(data);
    }

    public static void setHttpLogInterceptor(HttpLogInterceptor httpLogInterceptor) {
        sHttpLogInterceptor = httpLogInterceptor;
    }

    protected static void error(String format, Object... params) {
        if (null != format)
            debug(String.format(format, params));
    }

    /**
     * Wraps e as the cause of an IllegalArgumentException naming the class and method, and passes
     * it to debug rather than throwing it.
     */
    protected static void error(Method method, Exception e) {
        debug(new IllegalArgumentException(
                "\nClass  : " + method.getDeclaringClass().getSimpleName()
                        + "\nMethod : " + method.getName()
                        + "\nError  : see cause", e));
    }

    protected static void error(Method method, String format, Object... params) {
        String err = String.format(format, params);
        debug(new IllegalArgumentException(
                "\nClass  : " + method.getDeclaringClass().getSimpleName()
                        + "\nMethod : " + method.getName()
                        + "\nError  : " + err));
    }

    /**
     * All three checks must pass; a MalformedURLException or any other exception yields false.
     */
    public static boolean isUrl(String url) {
        boolean isUrl = false;
        try {
            if (null != HttpUrl.parse(new URL(url).toString()) &&
                    URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches())
                isUrl = true;
        } catch (Exception e) {
            isUrl = false;
        }
        return isUrl;
    }

    public static String parseUrl(String baseUrl, String url) {
        String fillUrl = url;
        if (TextUtils.isEmpty(url) || URLUtil.isNetworkUrl(url)) {
            fillUrl = url;
        } else {
            if (null == baseUrl || !URLUtil.isNetworkUrl(baseUrl)) {
                fillUrl = url;
            } else {
                if (!url.startsWith("/")) {
                    if (baseUrl.endsWith("/")) {
                        fillUrl = baseUrl + url;
                    } else {
                        fillUrl = baseUrl + "/" + url;
                    }
                } else {
                    HttpUrl httpUrl = HttpUrl.parse(baseUrl);
                    fillUrl = httpUrl.resolve(url).resolve(url).toString();
                }
            }
        }
        //规范化url，失败时保留原值
        try {
            // Normalizes via HttpUrl; if parsing returns null, toString throws, the exception is
            // swallowed, and the unnormalized value is kept.
            HttpUrl httpUrl = HttpUrl.parse(fillUrl);
            fillUrl = httpUrl.toString();
        } catch (Exception e) {
        }
        return fillUrl;
    }
}
