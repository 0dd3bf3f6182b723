/*
 * Resolves, and creates when needed, directories under the external storage root.
 */
package cn.com.teltator.livesdk.util;

import android.os.Environment;

import java.io.File;

/**
 * SDK 在外部存储上的目录
 */
public class FileUtil {

    /**
     * 外部存储下名为 name 的目录，不存在时创建
     */
    public static String getDirectory(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // The mkdirs result is not checked; the path is returned whether or not the directory now
        // exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
