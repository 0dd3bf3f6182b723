/*
 * Application class that, outside remote processes, passes itself to
 * BaseApplication.initCrashAndLeakCheck as the uncaught-exception handler. On a crash it writes
 * the stack trace to a file under the OBB directory, logs and prints it, then exits the app
 * through BaseApplication.
 */
package cn.com.calralia.compositeexam.parent;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import common.base.BaseApplication;

import library.utils.Logger;
import library.utils.Utils;

public class CrashApplication extends Application implements Thread.UncaughtExceptionHandler {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!Utils.isRemoteProcess(this)) {
            BaseApplication.initCrashAndLeakCheck(this, this);
        }

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        saveCrashLog(e);
        Logger.debug(e);
        e.printStackTrace();
        exitApp();
    }

    private void saveCrashLog(Throwable e) {
        // Folders are grouped by date and 12-hour block, files named by time: a crash at 14:05:09
        // goes into the PM "02" folder as error_uncaught_ plus the PM marker and 02:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd a hh'点'");
        SimpleDateFormat sdfTxt = new SimpleDateFormat("ahh:mm:ss");

        File dir = new File(getObbDir() + "/log/log_" + sdf.format(new Date()));
        File errorFile = new File(dir, "error_uncaught_" + sdfTxt.format(new Date()) + ".txt");
        // Any failure creating the folder or file, or writing the trace, is swallowed, so
        // uncaughtException still goes on to exitApp.
        try {
            dir.mkdirs();
            errorFile.createNewFile();
            PrintStream ps = new PrintStream(errorFile);
            e.printStackTrace(ps);
            ps.close();
        } catch (Exception ex) {
        }
    }

    public static void exitApp() {
        BaseApplication.exitApp();
    }
}
