/*
 * Builds one Gson in a static initializer and shares it through getGson. It serializes only
 * @Expose fields, supports complex map keys, uses the given date pattern and drops fields whose
 * @Since version is above 1.0.
 */
package cn.com.teltator.livesdk.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    private static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation()// 不导出实体中没有用@Expose注解的属性
                .enableComplexMapKeySerialization()// 支持Map的key为复杂对象的形式
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")//时间转化为特定格式
                .setVersion(1.0)
                .create();
        gson = builder.create();
    }

    public static Gson getGson() {
        return gson;
    }

}
