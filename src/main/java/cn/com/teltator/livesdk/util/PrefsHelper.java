/*
 * Stores long values in the app's default SharedPreferences through a lazily created singleton.
 * init must run before putLong2 or getLong, because prefs is assigned only there. The first
 * context passed wins. One Editor is created lazily and reused for every write. Each put commits
 * synchronously, because shouldCommit returns true.
 */
package cn.com.teltator.livesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

/**
 * 偏好设置
 */
public class PrefsHelper {

    @NonNull
    private static SharedPreferences prefs;
    private static final Object LOCK = new Object();
    private static Context appContext;
    private static PrefsHelper instance;
    private SharedPreferences.Editor editor;

    protected boolean shouldCommit() {
        return true;
    }

    private void commitIfNeeded() {
        if (shouldCommit()) {
            commit2();
        }
    }

    public static PrefsHelper getInstance() {
        return instance != null ? instance : (instance = new PrefsHelper());
    }

    /**
     * 初始化偏好设置
     * @param context context
     */
    public static void init(Context context) {
        getInstance();

        // Later init calls with other contexts change nothing once appContext is set.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        }
    }

    /**
     * 获取Editor
     * @return editor
     */
    private SharedPreferences.Editor getEditor() {
        // The same Editor instance serves every write, so pending edits accumulate on it until the
        // next commit.
        return editor == null ? (editor = prefs.edit()) : editor;
    }

    /**
     * 保存长整型数据
     * @param key key
     * @param value value
     * @return this
     */
    public synchronized PrefsHelper putLong2(String key, long value) {
        getEditor().putLong(key, value);
        commitIfNeeded();
        return this;
    }


    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 提交数据
     * @return 保存成功
     */
    public boolean commit2() {
        // The static LOCK serialises commits. putLong2 is also synchronized on the instance.
        synchronized (LOCK) {
            return getEditor().commit();
        }
    }
}
