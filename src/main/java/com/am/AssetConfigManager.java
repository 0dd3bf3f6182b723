/*
 * Copies three raw resources into a private app directory as ".model" files, named by resource
 * entry name, and maps each raw id to the absolute path written. getPathMap holds only what
 * setContext has stored, so setContext must run first. Calling setContext again overwrites the
 * same files and map entries.
 */
package com.am;

import android.content.Context;

import com.am.fras.ResReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 把 raw 中的模型文件写到应用目录，记下 raw id 到文件路径的对应
 */
public class AssetConfigManager {
    private static final Map<Integer, String> pathMap = new HashMap<Integer, String>();

    public static void setContext(Context context, int detectRaw, int lmqRaw, int anticolorRaw) {
        File dir = context.getDir("am_models", Context.MODE_PRIVATE);
        for (int id : new int[]{detectRaw, lmqRaw, anticolorRaw}) {
            byte[] buf = ResReader.readDataFromRes(context, id);
            if (buf == null) {
                continue;
            }
            File file = new File(dir, context.getResources().getResourceEntryName(id) + ".model");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(buf);
                } finally {
                    out.close();
                }
                // Reached only when both the write and the close succeed, so a failed copy leaves
                // no entry for its id.
                pathMap.put(id, file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Map<Integer, String> getPathMap() {
        return pathMap;
    }
}
