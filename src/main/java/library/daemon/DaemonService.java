/*
 * Each start makes the service foreground with a minimal notification and registers it with
 * Monitor. It also restarts a repeating main-thread loop that runs onDaemon, then reschedules
 * itself after getExecInterval milliseconds. Subclasses supply the notification id and icon, the
 * interval and the work. The loop stops in onDestroy.
 */
package library.daemon;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import library.jni.Monitor;

/**
 * 守护服务基类（library.jni.Monitor 监视的服务类型）：启动后以前台通知常驻，交给 Monitor 监视，
 * 并每隔 getExecInterval() 毫秒调用一次 onDaemon()
 */
public abstract class DaemonService extends Service {

    private static final String CHANNEL_ID = "daemon";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable daemonTask = new Runnable() {
        @Override
        public void run() {
            onDaemon();
            // Rescheduled only after onDaemon returns, so an interval of 1000 with a 200ms task
            // gives about 1200ms between starts.
            handler.postDelayed(this, getExecInterval());
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26; creating an existing channel id again does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN));
        }
        startForeground(getNotificationId(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .build());
        Monitor.watch(this, getClass());
        // Removing the task first keeps a single loop running when onStartCommand is called again.
        handler.removeCallbacks(daemonTask);
        handler.post(daemonTask);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(daemonTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract int getNotificationId();

    public abstract int getNotificationIcon();

    public abstract long getExecInterval();

    public abstract void onDaemon();
}
