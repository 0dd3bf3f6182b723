package library.jni;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import library.daemon.DaemonService;
import library.utils.ApkUtils;
import library.utils.Logger;

/**
 * native watch on a daemon service, backed by the monitor library
 */
public class Monitor {

    private static final String LIBRARY_NAME = "monitor";

    private static boolean loaded;

    static {
        // A failed load is only logged; watch then reports false without calling native code.
        try {
            System.loadLibrary(LIBRARY_NAME);
            loaded = true;
        } catch (Throwable e) {
            Logger.debug(e);
        }
    }

    private native static boolean watch(String path, String name);

    private native static void leave();

    /**
     * Returns false for a null argument, without the native library or when application info is
     * unavailable. Otherwise the native result is returned.
     */
    public static boolean watch(Context context, Class<? extends DaemonService> cls) {
        if (null == context || null == cls || !loaded) return false;

        ApplicationInfo ai = ApkUtils.getApplicationInfo(context);

        if (null != ai) {
            String packagename = ai.packageName;
            String libpath = ai.nativeLibraryDir;
            // The service is named as "package/fully.qualified.ClassName", for example
            // "com.app/com.app.MyService".
            return watch(ai.dataDir, packagename + "/" + cls.getName());
        }

        return false;
    }

    public static void close() {
    }
}
