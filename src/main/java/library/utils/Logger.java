/*
 * Writes debug output to the Android log under one fixed tag. A Throwable passed to debug is
 * logged with its stack trace, and simple joins all its arguments into one bracketed line.
 */
package library.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 调试日志，Throwable 会连同堆栈一起输出
 */
public class Logger
{
    private static final String TAG = "library";

    private Logger()
    {
    }

    public static void debug(Object object)
    {
        if (object instanceof Throwable)
        {
            Throwable throwable = (Throwable) object;
            Log.d(TAG, String.valueOf(throwable.getMessage()), throwable);
        } else
        {
            Log.d(TAG, String.valueOf(object));
        }
    }

    public static void simple(Object... objects)
    {
        Log.d(TAG, Arrays.toString(objects));
    }
}
