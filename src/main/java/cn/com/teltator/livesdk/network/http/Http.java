/*
 * Static entry point. It creates tagged HttpTasks, builds proxy implementations of annotated API
 * interfaces, and cancels tracked requests through HttpManager by tag or all together.
 */
package cn.com.teltator.livesdk.network.http;

import java.lang.reflect.Proxy;

/**
 * 框架入口
 */
public class Http {

    /**
     * 创建HttpTask
     */
    public static HttpTask obtain(Object tag) {
        return new HttpTask().tag(tag);
    }

    /**
     * 加载一个Http实例
     */
    public static <T> T load(Class<? extends T> aClass) {
        return load(aClass, null);
    }

    /**
     * 加载一个自定义Adapter的Http实例
     */
    public static <T> T load(Class<? extends T> aClass, HttpAdapter adapter) {
        // The class is validated before Proxy is used, because java.lang.reflect.Proxy accepts
        // only interfaces.
        HttpUtils.checkInterface(aClass);
        ApiInvocationHandler handler = new ApiInvocationHandler(aClass, adapter);
        ClassLoader classLoader = aClass.getClassLoader();
        // Every method call on the returned proxy goes to ApiInvocationHandler; the one-argument
        // load passes a null adapter.
        return (T) Proxy.newProxyInstance(classLoader, new Class[]{aClass}, handler);
    }

    /**
     * 取消一个Tag相关的任务请求
     */
    public static void cancel(Object aClass) {
        HttpManager.cancel(aClass);
    }

    /**
     * 取消所有任务
     */
    public static void cancelAll() {
        HttpManager.cancelAll();
    }
}
