/*
 * Dynamic-proxy handler that turns each call on an API interface into a request task. invoke sends
 * Object methods to the handler itself and rejects default methods. It then checks that the return
 * type is Hook or e, or a subtype of either, only logging when it is not. Next it takes a
 * per-method MethodCache, built once from a fresh instance of the shared ProxyHttpTask, and lets
 * that cache parse the arguments into an HttpTask. A Hook return wraps the task; an e return gives
 * task.call(); failures are logged and yield null.
 */
package library.http;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.e;

/**
 * description : 请求invocationHandler
 */

class InvokeHandler implements InvocationHandler {

    /**
     * Keyed by the interface Method, so each method's declaration is parsed once per handler;
     * entries are never removed.
     */
    private final Map<Method, MethodCache> mMethodCache = new LinkedHashMap<>();
    private final ProxyHttpTask httpTask;

    public InvokeHandler(Class<?> service, HttpAdapter httpAdapter) {
        this.httpTask = new ProxyHttpTask(service, httpAdapter);
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString on the proxy run against this handler.
            return method.invoke(this, args);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && method.isDefault()) {
            throw new UnsupportedOperationException("请不要使用java8 default method();");
        }

        Class returnClass = method.getReturnType();
        Type returnType = method.getGenericReturnType();
        boolean isHook = Hook.class.isAssignableFrom(returnClass);
        // A wrong return type is only logged; execution continues and normally ends in null.
        if (!isHook && !e.class.isAssignableFrom(returnClass)) {
            HttpUtils.error(method, "返回值类型限定\n支持 1: [%s] 类型 ;\n支持 2: [%s] 类型或其子类 ;\n发现: [%s] ",
                    Hook.class.getName(), e.class.getName(), returnClass.getName());
        }
        try {
            HttpTask task = loadMethod(method).parse(args);
            if (isHook) {
                if (returnType instanceof ParameterizedType) {
                    Type arguments = ((ParameterizedType) returnType).getActualTypeArguments()[0];
                    // The first type argument becomes the task's return class: List for
                    // Hook<List<String>>. A type variable or wildcard falls back to the raw Hook
                    // class. The full argument becomes the return type.
                    task.returnClass(arguments instanceof Class ? (Class) arguments : arguments instanceof ParameterizedType ? (Class) ((ParameterizedType) arguments).getRawType() : (Class) ((ParameterizedType) returnType).getRawType());
                    task.returnType(arguments);
                }
                // returnClass must declare a constructor taking a single HttpTask; making it
                // accessible lets a non-public one work.
                return newInstance(returnClass, new Class[]{HttpTask.class}, new Object[]{task});
            }
            if (e.class.isAssignableFrom(returnClass)) {
                return task.call();
            }
        } catch (Exception e) {
            HttpUtils.error(method, e);
        }
        return null;
    }

    private synchronized MethodCache loadMethod(Method method) throws Exception {
        MethodCache result = mMethodCache.get(method);
        if (result == null) {
            synchronized (InvokeHandler.class) {
                if (result == null) {
                    result = new MethodCache(method, httpTask.newInstance());
                    mMethodCache.put(method, result);
                }
            }
        }
        return result;
    }

    private <T> T newInstance(Class<T> clazz, Class[] argsClass, Object[] argsObj) throws Exception {
        Constructor<T> constructor = clazz.getDeclaredConstructor(argsClass);
        constructor.setAccessible(true);
        return constructor.newInstance(argsObj);
    }
}
