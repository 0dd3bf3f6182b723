/*
 * Loads Android raw resources. readDataFromRes reads a resource fully into memory, and
 * QualityEngine uses it for its model bytes. copyDataFromRes writes a resource to filesDir/core,
 * but only when checkUpdate finds the existing file missing or different. That check compares the
 * stream size and then the first 1024 bytes.
 */
package com.am.fras;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResReader {
    /**
     * Sizes the buffer from available(), reads once, then checks whether anything is left. If
     * bytes remain, it reopens the resource and tries again, up to four reads in all. count
     * reaches 4 on the fourth pass, and the method returns null if bytes still remain then. An
     * exception is logged and whatever buf holds at that moment is returned, which may be null.
     */
    public static byte[] readDataFromRes(Context context, int id) {
        InputStream stream = context.getResources().openRawResource(id);
        byte[] buf = null;
        try {
            int count = 0;
            do {
                buf = new byte[stream.available()];
                // The read count is not checked here; a short read is caught only because
                // available() then stays above 0 and forces a retry.
                stream.read(buf);
                count++;
                if (stream.available() == 0) {
                    stream.close();
                    break;
                }
                if (count > 3) {
                    stream.close();
                    return null;
                }
                stream.close();
                stream = context.getResources().openRawResource(id);
            } while (true);
        } catch (Exception localException) {
            Log.e("fras-jni", "face model read failed!");
        }
        return buf;
    }

    /**
     * A null array or a length mismatch gives false, so two null arrays are never equal.
     */
    private static boolean arrayEq(byte[] a, byte[] b) {
        if (a == null || b == null || a.length != b.length)
            return false;
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i])
                return false;
        }
        return true;
    }

    /**
     * Returns true (copy needed) in every case except when filesDir exists, core exists, the sizes
     * match and the first 1024 bytes match. A missing filesDir is created and still reports true.
     * An exception leaves update at its initial true.
     */
    private static boolean checkUpdate(Context context, int id) {
        boolean update = true;
        File path = context.getFilesDir();
        if (!path.exists()) {
            path.mkdirs();
            path.mkdir();
        } else {
            File file = new File(path.getAbsolutePath() + "/core");
            if (file.exists()) {
                InputStream stream = null;
                InputStream fstream = null;
                byte[] streambuf = null;
                byte[] fbuf = null;
                try {
                    stream = context.getResources().openRawResource(id);
                    fstream = new FileInputStream(file);

                    // available() on both streams stands in for the total size here; a difference
                    // means the contents must differ.
                    if (stream.available() != fstream.available()) {
                        stream.close();
                        fstream.close();
                        return true;
                    }
                    // Both buffers are zero-filled before reading, so files shorter than 1024
                    // bytes compare in full. For longer files, any difference after the first 1024
                    // bytes does not cause an update.
                    int bufferLength = 1024;
                    fbuf = new byte[bufferLength];
                    streambuf = new byte[bufferLength];
                    stream.read(streambuf);
                    fstream.read(fbuf);
                    stream.close();
                    fstream.close();

                    update = !arrayEq(streambuf, fbuf);
                } catch (Exception localException) {
                    localException.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return update;
    }

    /**
     * Overwrites filesDir/core only when checkUpdate reports a change. Returns that path, or null
     * when the copy failed.
     */
    public static String copyDataFromRes(Context context, int id) {
        InputStream stream = null;
        OutputStream ostream = null;
        // The path is built up front and returned unchanged when no update is needed, so callers
        // receive it without any copy happening.
        File t = new File(context.getFilesDir().getAbsolutePath() + "/core");
        if (ResReader.checkUpdate(context, id)) {
            System.out.println("========update needed");
            try {
                stream = context.getResources().openRawResource(id);
                ostream = new FileOutputStream(t);

                // Copies in 4096-byte chunks until the resource reports nothing left; only the
                // positive count of bytes actually read is written.
                while (stream.available() > 0) {
                    byte[] buffer = new byte[4096];
                    int i = stream.read(buffer);
                    if (i > 0)
                        ostream.write(buffer, 0, i);
                }
                stream.close();
                ostream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Deleting the partial file makes the next checkUpdate find core missing, so the
                // copy is retried in full.
                t.delete();
                return null;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ostream != null) {
                    try {
                        ostream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return t.getAbsolutePath();
    }
}
