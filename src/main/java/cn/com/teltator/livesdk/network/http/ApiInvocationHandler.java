/*
 * Turns calls on a service interface proxy into HTTP tasks. Methods declared by Object are
 * answered by the handler itself, and default methods are rejected on API 24+. Other methods must
 * return a Hook or an okhttp3.Call subtype. Each Method is mapped once to a cached ServiceMethod,
 * built from a copy of the shared ClassTask. That ServiceMethod creates an HttpTask from the call
 * arguments. A Hook return is constructed reflectively around the task, and a Call return comes
 * from task.call(). Failures are logged through HttpUtils.error and the call returns null.
 */
package cn.com.teltator.livesdk.network.http;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

class ApiInvocationHandler implements InvocationHandler {

    /**
     * Keyed by the interface Method, so repeat calls reuse one ServiceMethod; the plain
     * LinkedHashMap relies on the synchronized methods for thread safety.
     */
    private final Map<Method, ServiceMethod> serviceMethodCache;
    /**
     * Built once per service, but every ServiceMethod receives factory.copy() rather than this
     * instance.
     */
    private final ClassTask factory;

    public ApiInvocationHandler(Class<?> service, HttpAdapter adapter) {
        this.serviceMethodCache = new LinkedHashMap<>();
        this.factory = new ClassTask(service, adapter);
    }

    /**
     * Synchronized, so concurrent calls on one proxy run one at a time, including task creation.
     */
    @Override
    public synchronized Object invoke(Object proxy, final Method method, Object[] args) throws Throwable {
        /**
         * Object 声明的方法交给本对象处理，例如
         * {@link Object#toString()}
         * {@link Object#hashCode()}
         * {@link Object#equals(Object)}
         */
        if (method.getDeclaringClass() == Object.class) {
            // toString, hashCode and equals run on the handler, so proxy equality follows handler
            // identity.
            return method.invoke(this, args);
        }
        /**
         * 不支持接口默认方法（API 24 起可检测）
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && method.isDefault()) {
            // Method.isDefault exists only from API 24, hence the version guard; below it default
            // methods take the normal path.
            throw new UnsupportedOperationException("请不要使用java8 default method();");
        }

        final Class<?> rawReturnType = method.getReturnType();
        final Type genericReturnType = method.getGenericReturnType();
        boolean hookReturnType = Hook.class.isAssignableFrom(rawReturnType);
        boolean requestTaskType = okhttp3.Call.class.isAssignableFrom(rawReturnType);
        if (!hookReturnType && !requestTaskType) {
            // error only logs and does not throw; with neither flag set, the task is still built,
            // no branch returns, and the result is null.
            HttpUtils.error(method,
                    "返回值类型限定\n" +
                    "支持 1: [%s] 类型 ;\n" +
                    "支持 2: [%s] 类型或其子类 ;\n" +
                    "发现: [%s] ",
                    Hook.class.getName(), okhttp3.Call.class.getName(), rawReturnType.getName());
        }
        try {
            ServiceMethod loadServiceMethod = loadServiceMethod(method);
            HttpTask task = loadServiceMethod.createTask(args);
            if (hookReturnType) {
                if (genericReturnType instanceof ParameterizedType) {
                    // For Hook<User>, returnClass is User; for Hook<List<User>>, it is List with
                    // returnType List<User>; for a wildcard or type variable, it falls back to the
                    // raw Hook class.
                    Type type = ((ParameterizedType) genericReturnType).getActualTypeArguments()[0];
                    if (type instanceof Class) {
                        task.returnClass((Class) type);
                    } else if (type instanceof ParameterizedType) {
                        task.returnClass((Class) ((ParameterizedType) type).getRawType());
                    } else {
                        task.returnClass((Class) ((ParameterizedType) genericReturnType).getRawType());
                    }
                    task.returnType(type);
                }
                // rawReturnType needs a declared constructor taking exactly one HttpTask,
                // otherwise the lookup throws and is logged below.
                return createInstance(rawReturnType,
                        new Class[]{HttpTask.class},
                        new Object[]{task});
            }
            if (requestTaskType) {
                return task.call();
            }
        } catch (Exception e) {
            HttpUtils.error(method, e);
        }
        return null;
    }

    private synchronized ServiceMethod loadServiceMethod(Method method) throws Exception {
        ServiceMethod serviceMethod = serviceMethodCache.get(method);
        if (null == serviceMethod) {
            synchronized (ApiInvocationHandler.class) {
                if (null == serviceMethod) {
                    serviceMethod = new ServiceMethod(method, factory.copy());
                    serviceMethodCache.put(method, serviceMethod);
                }
            }
        }
        return serviceMethod;
    }

    /**
     * setAccessible lets a private or package-private constructor be used; checked exceptions from
     * newInstance reach the caller.
     */
    private <T> T createInstance(Class<T> type,
                                 final Class<?>[] parameterTypes,
                                 final Object[] attachments) throws Exception {
        Constructor<T> declaredConstructor = type.getDeclaredConstructor(parameterTypes);
        declaredConstructor.setAccessible(true);
        return declaredConstructor.newInstance(attachments);
    }
}
