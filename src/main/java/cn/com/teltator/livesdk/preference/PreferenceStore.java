/*
 * Wraps the private SharedPreferences file named liveness_params with typed getters and setters.
 * Action orders are stored as a comma-separated string and converted back into a list on load.
 */
package cn.com.teltator.livesdk.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活体检测的参数和授权登录信息，保存在 SharedPreferences 中；动作顺序存为以","分隔的动作码
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("liveness_params", Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 null
     */
    public List<Integer> loadOrder(String key) {
        String value = prefs.getString(key, null);
        // A missing or empty value gives null. An empty list written by saveOrder is stored the
        // same way, so it also loads as null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        List<Integer> order = new ArrayList<Integer>();
        for (String code : value.split(",")) {
            // For example, "115,116" loads as [115, 116]. A piece that is not a number makes
            // Integer.valueOf throw NumberFormatException.
            order.add(Integer.valueOf(code));
        }
        return order;
    }

    public void saveOrder(String key, List<Integer> order) {
        // join writes [112, 113] as "112,113", which loadOrder splits back into the same list.
        saveString(key, TextUtils.join(",", order));
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        // apply updates the in-memory values at once and writes them to disk asynchronously,
        // without reporting failure.
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * 没有保存过时返回空串
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove2(String key) {
        prefs.edit().remove(key).apply();
    }
}
