/*
 * A sticky service that does nothing on start and refuses binding. The static start helper builds
 * the Intent, and calling it while the service is already running only delivers another start
 * command.
 */
package cn.com.calralia.compositeexam.serivce;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 定时服务，由守护服务 MyDaemonService 在它未运行时启动
 */
public class ScheduleService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, ScheduleService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
