/*
 * Static helpers. The first installs a process-wide uncaught exception handler and registers
 * lifecycle callbacks that list every activity created and not yet destroyed. exitApp finishes
 * each listed activity, then kills the process.
 */
package common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 崩溃捕获与页面记录：initCrashAndLeakCheck 装上崩溃处理器并记下存活的 Activity，exitApp 关闭它们并结束进程
 */
public class BaseApplication {

    /**
     * Shared across the process and updated by lifecycle callbacks, which run on the main thread.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void initCrashAndLeakCheck(Application app, Thread.UncaughtExceptionHandler handler) {
        // Replaces any default handler already installed for all threads.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void exitApp() {
        // Iterates over a copy, so the list can change without a ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Killed right after the finish calls, so the activities' onDestroy may never run.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
