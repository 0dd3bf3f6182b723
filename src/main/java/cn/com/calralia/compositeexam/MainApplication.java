/*
 * Application entry point. After the parent CrashApplication setup, it gives the date-time picker
 * library the app's primary color, initializes the app-wide context and library helpers, installs
 * MultiDex and starts crash reporting with debug output on. LibraryHub is released again when the
 * app terminates.
 */
package cn.com.calralia.compositeexam;

import android.support.multidex.MultiDex;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.parent.CrashApplication;

import com.core.LibraryHub;
import com.github.jjobes.slidedatetimepicker.StaticValues;
import com.tencent.bugly.crashreport.CrashReport;

import common.util.AppContext;

public class MainApplication extends CrashApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        StaticValues.color=getResources().getColor(R.color.colorPrimary);
        AppContext.init(this);
        LibraryHub.init(this);

        MultiDex.install(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LibraryHub.release();
    }

}
