package cn.com.teltator.livesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备标识，作为接口的 imei 参数上传
 */
public class DeviceInfo {

    /**
     * IMEI when the phone permission allows it, else the ANDROID_ID; never null, because a null
     * request part makes the API call fail before it is sent.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getInfo(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {
            // 没有电话权限，或系统不再提供 IMEI
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
