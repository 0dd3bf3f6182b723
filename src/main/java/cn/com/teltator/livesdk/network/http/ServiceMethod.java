/*
 * Turns one interface method's annotations into a request template and then turns each
 * invocation's arguments into a finished HttpTask. The constructor reads the method annotations
 * once. It writes headers, params, cache, timeout, encoding mode and base URL into the given
 * ClassTask, and keeps the verb, relative URL and per-parameter annotations in final fields.
 * createTask copies that template, then fillArguments applies each argument by position,
 * substitutes {name} placeholders and sets the final URL and method. Any misuse of annotations
 * ends in fail(), which throws a plain Exception with a formatted message.
 */
package cn.com.teltator.livesdk.network.http;

import android.text.TextUtils;

import cn.com.teltator.livesdk.network.http.annotations.Accept;
import cn.com.teltator.livesdk.network.http.annotations.BaseUrl;
import cn.com.teltator.livesdk.network.http.annotations.Cache;
import cn.com.teltator.livesdk.network.http.annotations.ContentType;
import cn.com.teltator.livesdk.network.http.annotations.Debuggable;
import cn.com.teltator.livesdk.network.http.annotations.Field;
import cn.com.teltator.livesdk.network.http.annotations.FormUrlEncoded;
import cn.com.teltator.livesdk.network.http.annotations.GET;
import cn.com.teltator.livesdk.network.http.annotations.Header;
import cn.com.teltator.livesdk.network.http.annotations.Headers;
import cn.com.teltator.livesdk.network.http.annotations.Multipart;
import cn.com.teltator.livesdk.network.http.annotations.Param;
import cn.com.teltator.livesdk.network.http.annotations.Params;
import cn.com.teltator.livesdk.network.http.annotations.Part;
import cn.com.teltator.livesdk.network.http.annotations.Path;
import cn.com.teltator.livesdk.network.http.annotations.Query;
import cn.com.teltator.livesdk.network.http.annotations.Timeout;
import cn.com.teltator.livesdk.network.http.serializable.Serialize;
import cn.com.teltator.livesdk.network.http.serializable.SerializeName;
import cn.com.teltator.livesdk.network.http.serializable.SerializeParams;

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

/**
 * 具体的方法 task
 */
class ServiceMethod {

	/**
	 * Regular expression for path patterns.
	 */
	private static final Pattern pathPattern = Pattern.compile("\\{([a-zA-Z][a-zA-Z0-9_.-]*)\\}");

	private static final Pattern namePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_.-]*$");

	/**
	 * Holds the class and method settings; createTask never hands it out, it always works on a
	 * copy.
	 */
	private ClassTask taskConfig;

	private final HttpMethod httpMethod;
	/**
	 * The value() of the verb annotation; null if there was no verb annotation or the reflective
	 * read failed.
	 */
	private final String relativeUrl;
	private final FormUrlEncoded formUrlEncoded;
	private final Multipart multipart;
	private final Type returnType;
	/**
	 * One array per declared parameter, indexed in step with the args array in fillArguments.
	 */
	private final Annotation[][] parameterAnnotations;

	public ServiceMethod(Method method, ClassTask task) throws Exception {
		Annotation[] annotations = method.getDeclaredAnnotations();

		// 请求方法
		HttpMethod lastHttpMethod = null;
		// 请求Url
		String relativeUrl = null;
		Multipart multipart = null;
		FormUrlEncoded formUrlEncoded = null;

		for (Annotation annotation : annotations) {
			// A non-null result marks a verb annotation; any other annotation falls through to the
			// instanceof chain below.
			HttpMethod httpMethod = HttpMethod.valueOf(annotation);

			if (httpMethod != null) {
				try {
					// If the lookup or invoke throws, the error is ignored and relativeUrl keeps
					// whatever value it had before.
					Method m = annotation.getClass().getDeclaredMethod("value");
					Object url = m.invoke(annotation);
					relativeUrl = (String) url;
				} catch (Exception ex) {
				}

				// 不允许定义两种方式的请求
				if (lastHttpMethod != null) {
					// A second verb annotation fails; the message names the earlier verb together
					// with the URL just read from the later one.
					fail("重复的请求方式注解：@%s(\"%s\")", lastHttpMethod.name(), relativeUrl);
				}

				lastHttpMethod = httpMethod;
			} else
				// 是否需要Debuggable
				if (annotation instanceof Debuggable) {
					Debuggable debuggable = (Debuggable) annotation;
					task.debuggable(debuggable.value());
				} else
					// 设置baseUrl
					if (annotation instanceof BaseUrl) {
						BaseUrl baseUrl = (BaseUrl) annotation;
						task.baseUrl(baseUrl.value());
					} else
						// 表单提交
						if (annotation instanceof FormUrlEncoded) {
							// Form encoding and multipart are exclusive; whichever appears second
							// in declaration order triggers the failure.
							if (multipart != null)
								fail("@%s 与 @%s 不允许同时使用", FormUrlEncoded.class.getSimpleName(),
										Multipart.class.getSimpleName());
							formUrlEncoded = (FormUrlEncoded) annotation;
							task.formUrlEncoded();
						} else
							// form表单
							if (annotation instanceof Multipart) {
								if (formUrlEncoded != null)
									fail("@%s 与@%s 不允许同时使用", Multipart.class.getSimpleName(),
											FormUrlEncoded.class.getSimpleName());
								multipart = (Multipart) annotation;
								task.multipart(multipart.type());
							} else
								// 头信息注解
								if (annotation instanceof Headers) {
									Headers headers = (Headers) annotation;

									String[] keys = headers.key();
									String[] values = headers.value();

									// Mismatched key and value arrays fail before any pair is
									// applied; pairs with an empty key or value are skipped
									// silently.
									if (keys.length != values.length) {
										fail("@%s 注解的头信息,键值对必须对应 ", Headers.class.getSimpleName());
									}

									for (int i = 0; i < keys.length; i++) {
										String key = keys[i];
										String value = values[i];

										if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
											continue;

										task.header(key, value);
									}
								} else
									// Params注解
									if (annotation instanceof Params) {
										Params params = (Params) annotation;

										String[] keys = params.key();
										String[] values = params.value();

										if (keys.length != values.length) {
											fail("@%s 注解的参数,键值对必须对应 ", Params.class.getSimpleName());
										}

										for (int i = 0; i < keys.length; i++) {
											String key = keys[i];
											String value = values[i];

											if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
												continue;

											task.param(key, value);
										}
									} else
										// 内容类型
										if (annotation instanceof ContentType) {
											ContentType contentType = (ContentType) annotation;
											task.header("Content-Type", contentType.value());
										} else
											// 接受类型
											if (annotation instanceof Accept) {
												Accept acceptType = (Accept) annotation;
												task.header("Accept", acceptType.value());
											} else
												// Cache注解
												if (annotation instanceof Cache) {
													Cache cache = (Cache) annotation;
													task.cache(cache.value());
												} else
													if (annotation instanceof Timeout) {
														Timeout timeout = (Timeout) annotation;
														task.timeout(timeout.connect(), timeout.write(),
																timeout.read());
													}

		}

		taskConfig = task;
		returnType = method.getGenericReturnType();
		// With no verb annotation the request defaults to GET, so httpMethod is never null
		// afterwards.
		this.httpMethod = lastHttpMethod == null ? HttpMethod.GET : lastHttpMethod;
		this.relativeUrl = relativeUrl;
		this.multipart = multipart;
		this.formUrlEncoded = formUrlEncoded;
		parameterAnnotations = method.getParameterAnnotations();
	}

	/**
	 * Synchronized, and works on a fresh copy each time, so argument values never reach
	 * taskConfig.
	 */
	public synchronized HttpTask createTask(Object... args) throws Exception {
		return prepareTask(taskConfig.copy(), args);
	}

	/**
	 * 添加头信息后填充方法参数
	 */
	private synchronized HttpTask prepareTask(HttpTask task, Object... args) throws Exception {

		Map<String, String> paramsMap = new LinkedHashMap<String, String>();

		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {

			String key = entry.getKey();
			String value = entry.getValue();

			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
				continue;

			task.header(key, value);

		}

		// 创建task
		return fillArguments(task, args);
	}

	/**
	 * args needs at least one entry per declared parameter, because it is indexed by the same i as
	 * parameterAnnotations.
	 */
	private synchronized HttpTask fillArguments(HttpTask task, Object[] args) throws Exception {

		// PATH注解列表
		List<CertificatePin> pathNames = new ArrayList<CertificatePin>();

		for (int i = 0; i < parameterAnnotations.length; i++) {
			Annotation[] annotations = parameterAnnotations[i];
			Object value = args[i];
			// A Download argument is taken whatever its annotations are, and its annotations are
			// not processed; a second Download argument fails.
			if (value instanceof Download) {
				if (task.getDownload() == null)
					task.download((Download) value);
				else
					fail("定义了多个Download参数 @index = %d", i);
			}else if (annotations != null) {
				for (int j = 0; j < annotations.length; j++) {
					Annotation annotation = annotations[j];
					if (annotation instanceof Param) {
						Param param = (Param) annotation;
						// A null argument is passed on as null rather than the string "null"; any
						// other value goes through String.valueOf.
						task.param(param.value(), value == null ? null : String.valueOf(value));
					} else if (annotation instanceof Path) {
						Path anno = (Path) annotation;
						if (!namePattern.matcher(anno.value()).matches())
							fail("@%s(\"%s\") 注解的值不符合%s", Path.class.getSimpleName(), anno.value(),
									namePattern.pattern());
						String key = "{" + anno.value() + "}";
						// The relative URL must contain the literal placeholder; @Path("id")
						// requires "{id}" somewhere in it.
						if (relativeUrl == null || !relativeUrl.contains(key))
							fail("未发现 @%s(\"%s\") 指向的路径\"", Path.class.getSimpleName(), anno.value());
						pathNames.add(new CertificatePin(anno.value(), value == null ? null : String.valueOf(value)));
					} else if (annotation instanceof Query) {
						// Because httpMethod is never null here, any verb other than GET makes
						// @Query fail.
						if (httpMethod != null && httpMethod != HttpMethod.GET)
							fail("@%s 注解只适用于 @%s 方法注解", Query.class.getSimpleName(), GET.class.getSimpleName());
						Query query = (Query) annotation;
						if (!namePattern.matcher(query.value()).matches())
							fail("@%s 注解的值必须符合 %s", Query.class.getSimpleName(), namePattern.pattern());
						task.query(query.value(), value == null ? null : String.valueOf(value));
					} else if (annotation instanceof Field) {
						// @Field requires @FormUrlEncoded on the method and no @Multipart.
						if (multipart != null || formUrlEncoded == null)
							fail("@%s 注解只适用于 @%s 方法注解", Field.class.getSimpleName(),
									FormUrlEncoded.class.getSimpleName());
						Field field = (Field) annotation;
						if (!namePattern.matcher(field.value()).matches())
							fail("@%s 注解的值必须符合 %s", Field.class.getSimpleName(), namePattern.pattern());

						task.field(field.value(), value == null ? null : (value == null ? null : String.valueOf(value)),
								field.encoded());
					} else if (annotation instanceof Part) {
						if (formUrlEncoded != null || multipart == null)
							fail("@%s 注解只适用于 @%s 方法注解", Part.class.getSimpleName(), Multipart.class.getSimpleName());
						Part part = (Part) annotation;
						if (!namePattern.matcher(part.value()).matches())
							fail("@%s 注解的值必须符合 %s", Part.class.getSimpleName(), namePattern.pattern());
						String k = part.value();
						// A File that does not exist is skipped silently, and a null argument
						// matches none of the three types, so it reaches fail.
						if (value instanceof FilePart) {
							task.part(k, (FilePart) value);
						} else if (value instanceof String) {
							task.part(k, (String) value);
						} else if (value instanceof File) {
							File file = (File) value;
							if (file != null && file.exists())
								task.part(k, (File) value);
						} else
							fail("@%s 注解的参数必须为 %s,%s,%s 类型", Part.class.getSimpleName(),
									FilePart.class.getSimpleName(), String.class.getSimpleName(),
									File.class.getSimpleName());

					} else if (annotation instanceof Header) {
						Header header = (Header) annotation;
						task.header(header.value(), value == null ? null : String.valueOf(value));
					} else if (annotation instanceof SerializeParams) {

						// The argument object is flattened into name/value pairs; a null map (null
						// argument or non-serializable type) adds nothing.
						Map<String, Object> paramMap = toParamMap((SerializeParams) annotation, value);

						if (paramMap != null) {
							task.params(paramMap);
						}
					}
				}
			}
		}

		String url = relativeUrl == null ? "" : relativeUrl;

		Matcher matcher = pathPattern.matcher(url);

		int count = 0;
		// Every occurrence is counted, including repeats: "/u/{id}/{id}" counts 2, so a single
		// @Path("id") fails the check even though replace would fill both.
		while (matcher.find())
			count++;

		if (count != pathNames.size())
			fail("URL 中定义的 {PATH} 与 @Path 数量不匹配", new Object[] {});

		for (CertificatePin map : pathNames) {
			// Each occurrence is replaced and a null value becomes an empty string; "/users/{id}"
			// with id 7 becomes "/users/7".
			url = url.replace("{" + (String) map.getKey() + "}", map.getValue() == null ? "" : (CharSequence) map.getValue());
		}
		// 拼接baseUrl, 默认方法
		task.url(HttpUtils.parseUrl(task.getBaseUrl(), url));
		// The relative URL has just been joined to the task's base URL, which is either the class
		// value or a method-level override.
		task.method(httpMethod.name());

		return task;
	}

	private Map<String, Object> toParamMap(SerializeParams serializeParams, Object value) {

		if (serializeParams == null || value == null)
			return null;

		try {
			Class<?> clas = value.getClass();

			// 判断是否可序列化
			if (!(value instanceof Serializable) && clas.getAnnotation(Serialize.class) == null)
				return null;

			Map<String, Object> pairs = new LinkedHashMap<String, Object>();

			// Walks from the concrete class up to, but not including, Object. Subclass fields go
			// in first. A superclass field with the same key is skipped, so the subclass value is
			// kept. Static and synthetic fields are left out.
			Class<?> oClass = value.getClass();

			// 逐级向父类查找
			while (oClass != Object.class) {
				// 获取当前类所有变量
				java.lang.reflect.Field[] fields = oClass.getDeclaredFields();
				if (fields != null && fields.length != 0) {
					// 遍历所有变量
					for (int i = 0; i < fields.length; i++) {
						// A field that cannot be read is skipped instead of aborting the whole
						// map.
						try {
							java.lang.reflect.Field field = fields[i];
							if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
								continue;
							// 设置为可访问
							field.setAccessible(true);
							// 这个是为了取别名用的
							SerializeName serializeName = field.getAnnotation(SerializeName.class);
							String fieldName = field.getName();
							// A non-empty @SerializeName value replaces the Java field name as the
							// key.
							String key = serializeName != null ? serializeName.value() : null;
							if (TextUtils.isEmpty(key)) {
								key = fieldName;
							}
							if (!pairs.containsKey(key))
								pairs.put(key, field.get(value));
						} catch (Exception e) {
							continue;
						}
					}
				}
				oClass = oClass.getSuperclass();
			}

			return pairs;

		} catch (Exception ex) {
		}

		// Reached only when an exception escapes the outer block, so callers treat null as
		// "nothing to add".
		return null;
	}

	/**
	 * Always throws, so callers use it as a terminating check. Placeholders such as %s and %d are
	 * filled in by String.format.
	 */
	protected void fail(String msg, Object... args) throws Exception {
		msg = String.format(msg, args);
		throw new Exception(msg);
	}

}
