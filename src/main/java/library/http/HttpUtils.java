/*
 * Static helpers shared by the HTTP layer: a stored application context, query-string building,
 * reflection lookups of generic type arguments, reading proxy and base-URL settings from
 * annotations on API interfaces, URL checks and log routing. Failures inside the reflection and
 * proxy helpers are reported through debug, which forwards to the interceptor set with
 * setHttpLogInterceptor and drops the message while none is set. getProxy(Class) reads the context
 * stored by init. Both getProxy(Class) and getBaseUrl first pass the class through checkInterface,
 * which throws for non-interfaces and for interfaces that extend others.
 */
package library.http;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

import library.http.annotations.BaseUrl;
import library.utils.Utils;

import okhttp3.HttpUrl;

/**
 * description : 请求工具类
 */

public class HttpUtils {

    /**
     * Application context saved by init; null until init runs, or if init was given null.
     */
    private static Context context;
    /**
     * Receives every message passed to debug and error; while null, logging is silently skipped.
     */
    private static HttpLogInterceptor sHttpLogInterceptor;

    /******************************** 基本工具 *******************************/
    public static void init(@NonNull Context context) {
        // Keeps the application context rather than the caller's, so a short-lived component such
        // as an activity is not held by this static field.
        HttpUtils.context = context != null ? context.getApplicationContext() : null;
    }

    public static Context getContext() {
        return context;
    }

    protected static <T> void checkInterface(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Only direct super-interfaces are counted, and any one of them causes rejection, even if
        // the parent declares nothing.
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    /**
     * 拼接url
     */
    public static String getFullGetUrl(String url, Map<String, Object>... maps) {
        if (url != null) {
            StringBuilder builder = new StringBuilder();
            if (maps != null) {
                for (Map<String, Object> map : maps) {
                    if (map != null) {
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            String k = entry.getKey();
                            Object v = entry.getValue();
                            builder.append(Uri.encode(k)).append("=").append(v == null ? "" : Uri.encode(String.valueOf(v))).append("&");
                        }
                    }
                }
            }

            String s = builder.toString();
            if (s != null && s.endsWith("&")) {
                // Drops the single trailing separator left by the loop.
                s = s.substring(0, s.length() - 1);
            }

            // With no parameters the url comes back as given, with no '?' appended.
            if (!TextUtils.isEmpty(s.trim())) {
                url = url + (url.contains("?") ? "&" : "?") + s;
            }
        }
        return url;
    }

    /**
     * 参数泛型Class
     */
    protected static Class getInterfaceGenericClass(Object object, int interfacesindex, int genericIndex) {
        // Uses the runtime class, so only interfaces declared directly by the concrete class of
        // object are seen, not those of its superclasses.
        return getInterfaceGenericClass(object != null ? object.getClass() : null, interfacesindex, genericIndex);
    }

    protected static Class getInterfaceGenericClass(Class clazz, int interfacesindex, int genericIndex) {
        if (clazz != null) {
            try {
                Type[] types = clazz.getGenericInterfaces();
                // An interfacesindex outside the declared interfaces throws inside the try and
                // ends as a logged null; a non-generic interface also yields null.
                return types == null ? null : getGenericClass(types[interfacesindex], genericIndex);
            } catch (Exception e) {
                debug(e);
            }
        }
        return null;
    }

    /**
     * 泛型Type
     */
    protected static Type getInterfaceGenericType(Object object, int interfacesindex, int genericIndex) {
        return getInterfaceGenericType(object != null ? object.getClass() : null, interfacesindex, genericIndex);
    }

    protected static Type getInterfaceGenericType(Class clazz, int interfacesindex, int genericIndex) {
        if (clazz != null) {
            try {
                Type[] types = clazz.getGenericInterfaces();
                // getGenericType does not guard its index, so an out-of-range genericIndex is also
                // caught here and ends as a logged null.
                return types == null ? null : getGenericType(types[interfacesindex], genericIndex);
            } catch (Exception e) {
                debug(e);
            }
        }
        return null;
    }

    protected static Type getClassGenericType(Object object, int index) {
        return getClassGenericType(object != null ? object.getClass() : null, index);
    }

    protected static Type getClassGenericType(Class clazz, int index) {
        // No catch wraps this lookup, so index must lie within the superclass's type arguments or
        // an ArrayIndexOutOfBoundsException reaches the caller.
        return clazz != null ? getGenericType(clazz.getGenericSuperclass(), index) : null;
    }


    protected static Class getClassGenericClass(Object object, int index) {
        return getClassGenericClass(object != null ? object.getClass() : null, index);
    }

    protected static Class getClassGenericClass(Class clazz, int index) {
        // Only the direct superclass is examined; a class whose immediate parent is not
        // parameterized gets null.
        return clazz != null ? getGenericClass(clazz.getGenericSuperclass(), index) : null;
    }

    protected static Class getGenericClass(Type genericSuperclass, int index) {
        if (genericSuperclass instanceof ParameterizedType) {
            try {
                Type[] arguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                // A plain class argument is returned as is. A parameterized one such as
                // List<String> yields its raw class, List. Type variables, wildcards and generic
                // arrays fall through to null.
                if (arguments[index] instanceof Class) {
                    return (Class) arguments[index];
                } else if (arguments[index] instanceof ParameterizedType) {
                    return (Class) ((ParameterizedType) arguments[index]).getRawType();
                }
            } catch (Exception e) {
                debug(e);
            }
        }
        return null;
    }

    protected static Type getGenericType(Type genericSuperclass, int index) {
        // Returns the argument exactly as declared, which may itself be parameterized, a type
        // variable or a wildcard; a non-parameterized input gives null.
        return (genericSuperclass instanceof ParameterizedType) ? ((ParameterizedType) genericSuperclass).getActualTypeArguments()[index] : null;
    }

    public static Proxy getProxy(String host, int port) {
        Proxy proxy = null;
        try {
            Uri uri = Uri.parse(host);
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                Uri.Builder builder = uri.buildUpon();
                builder.scheme("http");
                host = builder.build().getHost();
            }
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
        } catch (Exception e) {
            HttpUtils.debug(e);
        }
        return proxy;
    }

    public static boolean isProxyAvailable(Proxy proxy) {
        // True only when the proxy has a socket address and Utils.ping on that address, called
        // with 200, succeeds.
        return !(proxy == null || !(proxy.address() instanceof InetSocketAddress))
                && Utils.ping((InetSocketAddress) proxy.address(), 200);
    }

    public static Proxy getProxy(Class clazz) {
        // The Proxy annotation is read only when Utils.isDebuggable reports true for the stored
        // context; otherwise no interface check runs and null is returned.
        if (Utils.isDebuggable(getContext())) {
            checkInterface(clazz);
            library.http.annotations.Proxy annotation = (library.http.annotations.Proxy) clazz.getAnnotation(library.http.annotations.Proxy.class);
            // An annotation with an empty host is treated as absent.
            if (annotation != null && !TextUtils.isEmpty(annotation.host())) {
                return HttpUtils.getProxy(annotation.host(), annotation.port());
            }
        }
        return null;
    }

    public static String getBaseUrl(Class clazz) {
        checkInterface(clazz);
        BaseUrl annotation = (BaseUrl) clazz.getAnnotation(BaseUrl.class);
        // Null when the interface carries no BaseUrl annotation.
        return annotation != null ? annotation.value() : null;
    }

    /******************************** log相关 *******************************/
    public static void debug(String msg, Object... args) {
        // msg is a String.format pattern; formatting happens before the interceptor check, so a
        // malformed pattern throws even when nothing is logged.
        debug(String.format(msg, args));
    }

    public static void debug(Object obj) {
        if (sHttpLogInterceptor != null) {
            sHttpLogInterceptor.onLog(obj);
        }
    }

    public static void setHttpLogInterceptor(HttpLogInterceptor httpLogInterceptor) {
        HttpUtils.sHttpLogInterceptor = httpLogInterceptor;
    }

    protected static void error(String msg, Object... args) {
        // A null message is skipped instead of being passed to String.format.
        if (msg != null)
            debug(String.format(msg, args));
    }

    protected static void error(Method method, Exception e) {
        // Wraps e as the cause of an IllegalArgumentException that names the declaring class and
        // method, and hands it to debug instead of throwing it.
        debug(new IllegalArgumentException("\nClass  : " + method.getDeclaringClass().getSimpleName()
                + "\nMethod : " + method.getName() + "\nError  : see cause", e));
    }

    protected static void error(Method method, String errorMassage, Object... args) {
        // The message is formatted first, then wrapped the same way as above, but without a cause.
        errorMassage = String.format(errorMassage, args);
        debug(new IllegalArgumentException("\nClass  : " + method.getDeclaringClass().getSimpleName()
                + "\nMethod : " + method.getName() + "\nError  : " + errorMassage));
    }


    /******************************** 其他 *******************************/
    public static boolean isUrl(String url) {
        // A url passes only if java.net.URL accepts it, HttpUrl.e of its string form is non-null,
        // URLUtil.isNetworkUrl accepts it and it fully matches Patterns.WEB_URL; any exception
        // leaves the answer false.
        boolean predicate = false;
        try {
            predicate = HttpUrl.e(new URL(url).toString()) != null;
            predicate = predicate && URLUtil.isNetworkUrl(url);
            predicate = predicate && Patterns.WEB_URL.matcher(url).matches();
        } catch (Exception ignored) {
        }
        return predicate;
    }

    public static String parseUrl(String baseUrl, String url) {
        String result = url;
        if (!TextUtils.isEmpty(result)
                && !URLUtil.isNetworkUrl(result)
                && !TextUtils.isEmpty(baseUrl)
                && URLUtil.isNetworkUrl(baseUrl)) {
            if (!result.startsWith("/")) {
                if (baseUrl.endsWith("/")) {
                    result = baseUrl + result;
                } else {
                    result = baseUrl + "/" + result;
                }
            } else {
                // A path starting with '/' is built through HttpUrl instead of by string joining.
                result = HttpUrl.e(baseUrl)
                        .c(result)
                        .c(result)
                        .toString();
            }
        }

        try {
            // Normalizes the result through HttpUrl when possible; if that throws, the joined or
            // original string is returned unchanged.
            result = HttpUrl.e(result).toString();
        } catch (Exception ignored) {
        }
        return result;
    }


}
