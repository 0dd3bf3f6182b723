/*
 * Overrides screen brightness for one activity's window only, leaving the system brightness
 * setting untouched.
 */
package cn.com.teltator.livesdk.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 当前页面窗口的屏幕亮度
 */
public class BrightnessHelper {

    /**
     * @param brightness 0 到 255
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0–255 onto the window's 0.0–1.0 scale; e.g. 128 gives about 0.50.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 还原为系统亮度
     */
    public static void resetBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The override-none constant hands control back to the system brightness.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
