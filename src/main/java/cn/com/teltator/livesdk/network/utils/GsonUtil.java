/*
 * Thin static wrappers over one shared default Gson instance. They parse JSON into a Type or a
 * Class and serialize an object back to JSON.
 */
package cn.com.teltator.livesdk.network.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 普通 Gson 的 json 工具（按字段名读写，不需要 @Expose）
 */
public class GsonUtil
{

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Type type)
	{
		return gson.fromJson(json, type);
	}

	public static <T> T fromJson(String json, Class<T> cls)
	{
		return gson.fromJson(json, cls);
	}

	public static String toJson(Object object)
	{
		return gson.toJson(object);
	}
}
