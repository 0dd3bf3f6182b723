/*
 * Turns one annotated interface method into a reusable request recipe. The constructor reads the
 * method-level annotations once. It pushes shared settings such as headers, base URL, cache,
 * timeouts and body encoding into the given ProxyHttpTask, and it keeps the HTTP verb, the
 * endpoint template and the per-parameter annotations. Each parse call asks that proxy for a new
 * HttpTask and fills it from the runtime arguments. Path placeholders are substituted last, and
 * the result is resolved against the task's base URL. Every rule violation goes through error,
 * which throws a plain Exception.
 */
package library.http;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.http.annotations.Accept;
import library.http.annotations.BaseUrl;
import library.http.annotations.Cache;
import library.http.annotations.ContentType;
import library.http.annotations.Debuggable;
import library.http.annotations.Field;
import library.http.annotations.FormUrlEncoded;
import library.http.annotations.GET;
import library.http.annotations.Header;
import library.http.annotations.Headers;
import library.http.annotations.Multipart;
import library.http.annotations.Param;
import library.http.annotations.Params;
import library.http.annotations.Part;
import library.http.annotations.Path;
import library.http.annotations.Query;
import library.http.annotations.Timeout;
import library.http.serializable.Serialize;
import library.http.serializable.SerializeName;
import library.http.serializable.SerializeParams;

class MethodCache {

    /**
     * Matches each {name} placeholder in the endpoint, with group 1 holding the bare name. A name
     * starts with a letter, followed by letters, digits, '_', '.' or '-'.
     */
    private static final Pattern PARAM_PATH_REGEX = Pattern.compile("\\{([a-zA-Z][a-zA-Z0-9_.-]*)\\}");
    /**
     * Uses the same name rule as the placeholder pattern, but anchored so the whole annotation
     * value must match. For example "user_id" passes, while "1id" or "a b" fails.
     */
    private static final Pattern PARAM_NAME_REGEX = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_.-]*$");
    private static final String PARAM = "[a-zA-Z][a-zA-Z0-9_.-]*";

    private final HttpMethod method;
    private final String endpoint;
    /**
     * Indexed by parameter position, then by annotation. parseParams reads args[i] with the same
     * index, so the argument array must have at least this many entries.
     */
    private final Annotation[][] pAnnotations;
    /**
     * At most one of this and formUrlEncoded is non-null, because the constructor throws when both
     * annotations appear, in either order.
     */
    private final Multipart multipart;
    private final FormUrlEncoded formUrlEncoded;
    /**
     * Holds the method-level settings applied in the constructor. Each parse call derives its task
     * from it through newInstance.
     */
    private ProxyHttpTask proxyHttpTask;
    private final Type returnType;

    /**
     * Runs once per interface method. Settings from non-verb annotations are applied to
     * proxyHttpTask immediately, while the loop runs. Misconfiguration throws here rather than at
     * call time.
     */
    public MethodCache(Method method, ProxyHttpTask proxyHttpTask) throws Exception {
        Annotation[] annotations = method.getDeclaredAnnotations();
        HttpMethod httpMethod = null;
        String endpoint = null;
        Multipart multipart = null;
        FormUrlEncoded formUrlEncoded = null;
        for (Annotation annotation : annotations) {
            // A non-null result marks a verb annotation. Its value() is read reflectively as the
            // endpoint, because the annotation's concrete type is not known at this point.
            HttpMethod req = HttpMethod.valueOf(annotation);
            if (req != null) {
                try {
                    // If the reflective call fails, the exception is swallowed and endpoint keeps
                    // whatever value it had before.
                    endpoint = (String) annotation.getClass().getDeclaredMethod("value").invoke(annotation);
                } catch (Exception e) {
                }

                // A second verb annotation on the same method throws.
                if (httpMethod != null) {

                    error("重复的请求方式注解：@%s(\"%s\")", httpMethod.name(), endpoint);
                }
                httpMethod = req;
                continue;
            }

            if (annotation instanceof Debuggable) {
                proxyHttpTask.debuggable(((Debuggable) annotation).value());
            } else if (annotation instanceof BaseUrl) {
                proxyHttpTask.baseUrl(((BaseUrl) annotation).value());
            } else if (annotation instanceof FormUrlEncoded) {
                if (multipart != null) {
                    error("@%s 与 @%s 不允许同时使用", FormUrlEncoded.class.getSimpleName(), Multipart.class.getSimpleName());
                }
                formUrlEncoded = (FormUrlEncoded) annotation;
                proxyHttpTask.formUrlEncoded();
            } else if (annotation instanceof Multipart) {
                if (formUrlEncoded != null) {
                    error("@%s 与@%s 不允许同时使用", Multipart.class.getSimpleName(), FormUrlEncoded.class.getSimpleName());
                }
                multipart = (Multipart) annotation;
                proxyHttpTask.multipart(multipart.type());
            } else if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                String[] keys = headers.key();
                String[] values = headers.value();
                // Arrays of different lengths throw. Matching pairs whose key or value is empty
                // are skipped silently.
                if (keys.length != values.length) {
                    error("@%s 注解的头信息,键值对必须对应 ", Headers.class.getSimpleName());
                }
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i], value = values[i];
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        proxyHttpTask.header(key, value);
                    }
                }
            } else if (annotation instanceof Params) {
                Params params = (Params) annotation;
                String[] keys = params.key();
                String[] values = params.value();
                if (keys.length != values.length) {
                    error("@%s 注解的参数,键值对必须对应 ", Params.class.getSimpleName());
                }
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i], value = values[i];
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        proxyHttpTask.param(key, value);
                    }
                }
            } else if (annotation instanceof ContentType) {
                proxyHttpTask.header("Content-Type", ((ContentType) annotation).value());
            } else if (annotation instanceof Accept) {
                proxyHttpTask.header("Accept", ((Accept) annotation).value());
            } else if (annotation instanceof Cache) {
                proxyHttpTask.cache(((Cache) annotation).value());
            } else if (annotation instanceof Timeout) {
                Timeout timeout = (Timeout) annotation;
                proxyHttpTask.timeout(timeout.connect(), timeout.read(), timeout.write());
            }
        }
        this.proxyHttpTask = proxyHttpTask;
        this.returnType = method.getGenericReturnType();
        // Without a verb annotation the request defaults to GET. The endpoint then stays null,
        // which parseParams treats as an empty path.
        this.method = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.endpoint = endpoint;
        this.multipart = multipart;
        this.formUrlEncoded = formUrlEncoded;
        this.pAnnotations = method.getParameterAnnotations();
    }

    /**
     * Synchronized on this cache, so concurrent calls of the same interface method build their
     * tasks one at a time.
     */
    public synchronized HttpTask parse(Object... args) throws Exception {
        HttpTask task = proxyHttpTask.newInstance();
        return parseArgs(task, args);
    }

    /**
     * Returns the task it receives, after parseParams has filled it in.
     */
    private synchronized HttpTask parseArgs(HttpTask task, Object... args) throws Exception {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            String key = header.getKey(), value = header.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                task.header(key, value);
            }
        }
        return this.parseParams(task, args);
    }

    private synchronized HttpTask parseParams(HttpTask task, Object[] args) throws Exception {
        List<KeyValue> pathKeys = new ArrayList<KeyValue>();
        for (int i = 0; i < pAnnotations.length; i++) {
            Annotation[] annotations = pAnnotations[i];
            Object arg = args[i];
            // A Download argument is taken by its type, whatever its annotations are. Only one is
            // allowed per call, and a second one throws with its parameter index.
            if (arg instanceof Download) {
                if (task.getDownload() == null) {
                    task.download((Download) arg);
                } else {
                    error("定义了多个Download参数 @index = %d", i);
                }
            } else if (annotations != null) {
                for (int j = 0; j < annotations.length; j++) {
                    Annotation annotation = annotations[j];
                    if (annotation instanceof library.http.annotations.Param) {
                        library.http.annotations.Param p = (library.http.annotations.Param) annotation;
                        // A null argument is passed on as a null value, not as the string "null".
                        // The same holds for path, query, field and header values below.
                        task.param(p.value(), arg != null ? String.valueOf(arg) : null);
                    } else if (annotation instanceof Path) {
                        Path path = (Path) annotation;
                        // The name must match the anchored pattern and must appear as {name} in
                        // the endpoint, or the call throws.
                        if (!PARAM_NAME_REGEX.matcher(path.value()).matches()) {
                            error("@%s(\"%s\") 注解的值不符合%s", Path.class.getSimpleName(), path.value(), PARAM_NAME_REGEX.pattern());
                        }
                        String target = "{" + path.value() + "}";
                        if (endpoint == null || !endpoint.contains(target)) {
                            error("未发现 @%s(\"%s\") 指向的路径\"", Path.class.getSimpleName(), path.value());
                        }
                        // Path values are only collected here, because substitution waits until
                        // every parameter has been seen and the placeholder count has been
                        // checked.
                        pathKeys.add(new KeyValue(path.value(), arg != null ? String.valueOf(arg) : null));
                    } else if (annotation instanceof library.http.annotations.Query) {
                        // @Query is accepted only when the verb is GET, including the default GET.
                        if (method != null && method != HttpMethod.GET) {
                            error("@%s 注解只适用于 @%s 方法注解", Query.class.getSimpleName(), GET.class.getSimpleName());
                        }
                        library.http.annotations.Query query = (library.http.annotations.Query) annotation;
                        if (!PARAM_NAME_REGEX.matcher(query.value()).matches()) {
                            error("@%s 注解的值必须符合 %s", Query.class.getSimpleName(), PARAM_NAME_REGEX.pattern());
                        }
                        task.query(query.value(), arg != null ? String.valueOf(arg) : null);
                    } else if (annotation instanceof Field) {
                        // @Field requires @FormUrlEncoded on the method. @Multipart would already
                        // have been rejected alongside it in the constructor.
                        if (multipart != null || formUrlEncoded == null) {
                            error("@%s 注解只适用于 @%s 方法注解", Field.class.getSimpleName(),
                                    FormUrlEncoded.class.getSimpleName());
                        }
                        Field field = (Field) annotation;
                        if (!PARAM_NAME_REGEX.matcher(field.value()).matches()) {
                            error("@%s 注解的值必须符合 %s", Field.class.getSimpleName(), PARAM_NAME_REGEX.pattern());
                        }
                        task.field(field.value(), arg != null ? arg != null ? String.valueOf(arg) : null : null, field
                                .encoded());
                    } else if (annotation instanceof Part) {
                        // @Part requires @Multipart on the method.
                        if (formUrlEncoded != null || multipart == null) {
                            error("@%s 注解只适用于 @%s 方法注解", Part.class.getSimpleName(),
                                    Multipart.class.getSimpleName());
                        }
                        Part part = (Part) annotation;
                        if (!PARAM_NAME_REGEX.matcher(part.value()).matches()) {
                            error("@%s 注解的值必须符合 %s", Part.class.getSimpleName(), PARAM_NAME_REGEX.pattern());
                        }
                        String name = part.value();

                        // FilePart, String and File arguments are accepted. A File that does not
                        // exist is dropped without error, and a null argument falls through to the
                        // error branch.
                        if (arg instanceof FilePart) {
                            task.part(name, (FilePart) arg);
                        } else if (arg instanceof String) {
                            task.part(name, (String) arg);
                        } else if (arg instanceof File) {
                            File f = (File) arg;
                            if (f != null && f.exists()) {
                                task.part(name, f);
                            }
                        } else {
                            error("@%s 注解的参数必须为 %s,%s,%s 类型", Part.class.getSimpleName(), FilePart.class.getSimpleName(),
                                    String.class.getSimpleName(), File.class.getSimpleName());
                        }
                    } else if (annotation instanceof Header) {
                        Header header = (Header) annotation;
                        task.header(header.value(), arg != null ? String.valueOf(arg) : null);
                    } else if (annotation instanceof SerializeParams) {
                        SerializeParams sp = (SerializeParams) annotation;
                        // The argument object is flattened into key/value params. A null result
                        // adds nothing.
                        Map<String, Object> m = this.convertSerializeParams2Map(sp, arg);
                        if (m != null) {
                            task.params(m);
                        }
                    }
                }
            }
        }
        String url = endpoint != null ? endpoint : "";
        // Counts the placeholders in the endpoint. For example "users/{id}/posts/{pid}" gives 2,
        // so exactly two @Path parameters must have been collected, or the call throws.
        Matcher matcher = PARAM_PATH_REGEX.matcher(url);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        if (count != pathKeys.size()) {
            this.error("URL 中定义的 {PATH} 与 @Path 数量不匹配");
        }
        for (KeyValue keyValue : pathKeys) {
            // String.replace swaps every occurrence of the placeholder, and a null value becomes
            // an empty string. For example "users/{id}" with id=42 becomes "users/42".
            url = url.replace("{" + keyValue.getKey() + "}", keyValue.getValue() != null ? (String) keyValue.getValue() : "");
        }
        // The endpoint is resolved against the task's base URL, which @BaseUrl may have set on the
        // proxy.
        url = HttpUtils.parseUrl(task.getBaseUrl(), url);
        task.url(url);
        task.method(this.method.name());
        return task;
    }

    private Map<String, Object> convertSerializeParams2Map(SerializeParams sp, Object source) {
        if (sp == null || source == null) {
            return null;
        }
        Map<String, Object> ret = null;
        try {
            Class<?> mCls = source.getClass();
            if (source instanceof Serializable || mCls.getAnnotation(Serialize.class) != null) {
                ret = new LinkedHashMap<>();
                Class<?> cls = source.getClass();
                while (cls != Object.class) {
                    java.lang.reflect.Field[] fs = cls.getDeclaredFields();
                    if (fs != null && fs.length != 0) {
                        for (int i = 0; i < fs.length; i++) {
                            try {
                                java.lang.reflect.Field f = fs[i];
                                // Static and synthetic fields are skipped, so constants and
                                // compiler-added references never become params.
                                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                                    continue;
                                }
                                f.setAccessible(true);
                                SerializeName sn = (SerializeName) f.getAnnotation(SerializeName.class);
                                String name = f.getName();
                                // An empty or missing @SerializeName falls back to the Java field
                                // name.
                                String key = sn != null ? sn.value() : null;
                                key = TextUtils.isEmpty(key) ? name : key;
                                Object value = f.get(source);
                                // The first key seen wins. Because subclasses are visited first, a
                                // subclass field "id" hides a superclass field that maps to "id".
                                if (!ret.containsKey(key)) {
                                    ret.put(key, value);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    cls = cls.getSuperclass();
                }
            }
        } catch (Exception e) {
            // Any failure outside the per-field handling discards the partial map, so the caller
            // adds no params at all.
            ret = null;
        }
        return ret;
    }

    /**
     * func is a String.format pattern filled from args. Every validation failure in this class
     * surfaces as this checked Exception, from either the constructor or parse.
     */
    protected void error(String func, Object... args) throws Exception {
        throw new Exception(String.format(func, args));
    }
}
