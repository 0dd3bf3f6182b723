/*
 * A sticky service that starts MyDaemonService on every start command and refuses binding. If the
 * system kills and recreates it, onStartCommand runs again with a null intent and starts the
 * daemon again.
 */
package cn.com.calralia.compositeexam.serivce;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.calralia.compositeexam.daemon.MyDaemonService;

/**
 * 登录后的会话服务，由登录页在用户状态校验通过后启动；登录期间启动守护服务 MyDaemonService
 */
public class LoginService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, MyDaemonService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
