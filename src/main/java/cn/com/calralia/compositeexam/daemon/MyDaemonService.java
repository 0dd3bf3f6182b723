/*
 * Configures the library DaemonService with notification id 1, the launcher icon and an interval
 * value of 30,000. On each onDaemon callback it starts ScheduleService if that service is not
 * already running.
 */
package cn.com.calralia.compositeexam.daemon;

import android.content.Intent;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.serivce.ScheduleService;

import java.util.Date;

import library.daemon.DaemonService;
import library.utils.Utils;

public class MyDaemonService extends DaemonService {

    private Date lastDaemonDate;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public int getNotificationId() {
        return 1;
    }

    @Override
    public int getNotificationIcon() {
        return R.mipmap.launcher;
    }

    @Override
    public long getExecInterval() {
        return 30 * 1000;
    }

    @Override
    public void onDaemon() {
        // Records when the latest daemon callback ran.
        lastDaemonDate = new Date();
        lastDaemonDate.toString();
        if (!Utils.isServiceRunning(this, ScheduleService.class)) {
            ScheduleService.start(this);
        }
    }
}
