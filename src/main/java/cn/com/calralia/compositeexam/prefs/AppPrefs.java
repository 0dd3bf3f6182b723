/*
 * Wraps one private SharedPreferences file behind a lazily created singleton that takes its
 * Context from AppContext. The session and the user info are stored under their own keys as Gson
 * JSON and read back as UserInfo, with null for an absent user. The other settings are plain
 * strings and booleans. Writes use apply, so they reach memory at once and disk later. The public
 * static flags live only in memory.
 */
package cn.com.calralia.compositeexam.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import common.util.AppContext;

/**
 * 应用偏好：登录用户与会话（以 JSON 保存）、隐私政策同意状态等
 */
public class AppPrefs {

    /**
     * 本次运行的会话标记，与保存的隐私政策同意状态无关
     */
    public static boolean agreed;
    public static boolean carReported;

    private static AppPrefs instance;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs(AppContext.get());
        }
        return instance;
    }

    public boolean isAgreed() {
        return prefs.getBoolean("privacy_agreed", false);
    }

    public void setAgreed(boolean agreed) {
        prefs.edit().putBoolean("privacy_agreed", agreed).apply();
    }

    public UserInfo getSession() {
        return getUser("session");
    }

    public void setSession(UserInfo user) {
        putUser("session", user);
    }

    public UserInfo getUserInfo() {
        return getUser("user_info");
    }

    public void setUserInfo(UserInfo user) {
        putUser("user_info", user);
    }

    public void setGroupId(String groupId) {
        prefs.edit().putString("group_id", groupId).apply();
    }

    public void setLevel(String level) {
        prefs.edit().putString("level", level).apply();
    }

    /**
     * When the key is unset this returns an empty string, not null.
     */
    public String getCarId() {
        return prefs.getString("car_id", "");
    }

    private UserInfo getUser(String key) {
        String json = prefs.getString(key, null);
        return json == null ? null : GsonUtil.fromJson(json, UserInfo.class);
    }

    private void putUser(String key, UserInfo user) {
        // SharedPreferences treats putString with a null value as removing the key. So storing a
        // null user makes the next getUser return null rather than a stale value.
        prefs.edit().putString(key, user == null ? null : GsonUtil.toJson(user)).apply();
    }
}
