/*
 * Formats dates with a new SimpleDateFormat on every call, so no formatter state is shared, and
 * turns milliseconds into zero-padded hours:minutes:seconds.
 */
package cn.com.calralia.compositeexam.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtil {

    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    @SuppressLint("SimpleDateFormat")
    public static String format2(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 毫秒数转为 时:分:秒，例如 5400000 为 01:30:00
     */
    public static String formatDuration(int millis) {
        // Integer division drops leftover milliseconds, so 1999 gives 00:00:01. Hours do not wrap,
        // so 360000000 gives 100:00:00.
        int seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
