/*
 * Hands out one lazily created client per exam service interface, so all callers share one
 * instance per interface. Each getter uses double-checked locking on the class object. The
 * unlocked null check keeps later calls lock-free, and the second check inside the lock stops two
 * racing threads from both loading a client. Each client gets its own new HttpAdapter, but all
 * adapters share the same two converter instances.
 */
package cn.com.calralia.compositeexam.api;

import cn.com.calralia.compositeexam.api.converter.GsonConverter;
import cn.com.calralia.compositeexam.api.converter.XmlConverter;

import cn.com.teltator.livesdk.network.http.Http;
import cn.com.teltator.livesdk.network.http.HttpAdapter;

public class ApiFactory {

    /**
     * The double-checked locking below needs volatile; without it, another thread could see a
     * non-null reference before the client is fully published. The same holds for the four fields
     * that follow.
     */
    private static volatile ExamApi examApi;
    private static volatile DwExamApi dwExamApi;
    private static volatile RlzyExamApi rlzyExamApi;
    private static volatile TtExamApi ttExamApi;
    private static volatile JcwhExamApi jcwhExamApi;

    private static final GsonConverter responseConverter = new GsonConverter();
    private static final XmlConverter paramConverter = new XmlConverter();

    /**
     * Adds the response converter before the parameter converter and returns a new adapter on
     * every call.
     */
    private static HttpAdapter createAdapter() {
        HttpAdapter adapter = new HttpAdapter();
        adapter.addConverter(responseConverter);
        adapter.addConverter(paramConverter);
        return adapter;
    }

    public static ExamApi examApi() {
        if (examApi == null) {
            synchronized (ApiFactory.class) {
                if (examApi == null) {
                    examApi = Http.load(ExamApi.class, createAdapter());
                }
            }
        }
        return examApi;
    }

    public static DwExamApi dwExamApi() {
        if (dwExamApi == null) {
            synchronized (ApiFactory.class) {
                if (dwExamApi == null) {
                    dwExamApi = Http.load(DwExamApi.class, createAdapter());
                }
            }
        }
        return dwExamApi;
    }

    public static RlzyExamApi rlzyExamApi() {
        if (rlzyExamApi == null) {
            synchronized (ApiFactory.class) {
                if (rlzyExamApi == null) {
                    rlzyExamApi = Http.load(RlzyExamApi.class, createAdapter());
                }
            }
        }
        return rlzyExamApi;
    }


    public static TtExamApi ttExamApi() {
        if (ttExamApi == null) {
            synchronized (ApiFactory.class) {
                if (ttExamApi == null) {
                    ttExamApi = Http.load(TtExamApi.class, createAdapter());
                }
            }
        }
        return ttExamApi;
    }


    public static JcwhExamApi jcwhExamApi() {
        if (jcwhExamApi == null) {
            synchronized (ApiFactory.class) {
                if (jcwhExamApi == null) {
                    jcwhExamApi = Http.load(JcwhExamApi.class, createAdapter());
                }
            }
        }
        return jcwhExamApi;
    }
}
