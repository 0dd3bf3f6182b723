/*
 * Follows a chain of service starts. Starting LoginService starts MyDaemonService, whose manifest
 * entry must declare the dataSync foreground service type. The daemon, started with that same
 * Intent, enters the foreground with notification id 1 and the launcher icon. After the main
 * looper is idled, the daemon is expected to have started ScheduleService.
 */
package cn.com.calralia.compositeexam.serivce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.daemon.MyDaemonService;

/**
 * After a login the session service keeps the daemon running, which keeps the schedule service running.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    @Test
    public void loginServiceStartsTheDaemonWhichStartsTheScheduleService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) delivers the command with flags 0 and start id 1.
        Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
        Intent daemon = shadowOf(app).getNextStartedService();
        assertEquals(MyDaemonService.class.getName(), daemon.getComponent().getClassName());
        // Android 14 refuses startForeground from a service whose manifest entry names no type
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                app.getPackageManager().getServiceInfo(daemon.getComponent(), 0).getForegroundServiceType());

        // The daemon is built from the exact Intent LoginService sent, so any extras it carries
        // reach onStartCommand.
        MyDaemonService service = Robolectric.buildService(MyDaemonService.class, daemon).create().startCommand(0, 1).get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.mipmap.launcher, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
        // Main-looper work queued while the daemon started is run before checking which service it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScheduleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
