package cn.com.teltator.livesdk.renyuan;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
