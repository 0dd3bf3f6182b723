package cn.com.teltator.livesdk.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger2 {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
