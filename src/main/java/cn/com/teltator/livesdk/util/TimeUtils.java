/*
 * Formats epoch milliseconds with the given pattern, using the default locale and time zone. A new
 * formatter is built on every call.
 */
package cn.com.teltator.livesdk.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 将时间戳转化成日期格式文件
     */
    @SuppressLint("SimpleDateFormat")
    public static String format3(long circumstance, String strPatter) {
        SimpleDateFormat localDateFormat = new SimpleDateFormat(strPatter);

        return localDateFormat.format(new Date(circumstance));
    }
}
