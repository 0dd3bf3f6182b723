/*
 * Static holder for the Application; get returns null until init has been called.
 */
package common.util;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context，由 MainApplication 启动时初始化
 */
public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context get() {
        return application;
    }
}
