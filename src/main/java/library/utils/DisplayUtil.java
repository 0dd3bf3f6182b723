/*
 * Converts between px, dp and sp and measures system UI and screen size in pixels, all through one
 * application context that init must store before other calls. Bar heights come from framework
 * dimen resources looked up by name, with 0 when absent. hasNavBar combines the framework config
 * flag, a system property override read by reflection and the device's hardware keys;
 * getNavigationBarHeight asks it first. isLargeInch and the screenLayout size class together drive
 * isLargeScreen, which picks the theme attribute used by getListItemMinHeight.
 */
package library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Note : 各变量输出单位为像素(px)
 */
public class DisplayUtil
{
    /**
     * Set by init and read by every method here except hasMenuOrBackBar, which uses its own
     * parameter; calling any other method before init dereferences null.
     */
    private static Context context;

    private DisplayUtil()
    {
    }

    /**
     * 初始化上下文变量，尽量在Application中初始化
     *
     * @param ctx 上下文
     */
    public static void init(@NonNull Context ctx)
    {
        // Stores the application context so the static field never keeps an Activity alive.
        context = ctx.getApplicationContext();
    }

    /**
     * 获取当前屏幕基本描述
     *
     * @return 当前屏幕基本描述
     */
    public static DisplayMetrics getMetrics()
    {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取ActionBar高度
     *
     * @return ActionBar高度
     */
    public static int getActionBarHeight()
    {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's actionBarSize and converts that dimension to pixels; a theme
        // without the attribute gives 0.
        return context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
                ? TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics())
                : 0;
    }

    /**
     * 根据手机的分辨率从px(像素)的单位转成dp(独立像素)
     *
     * @param pxValue pxValue px像素
     * @return dp值
     */
    public static int px2dp(double pxValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds half up for positive values: 15 px at density 2.0
        // gives 7.5 + 0.5 = 8 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp(独立像素) 的单位转成px(像素)
     *
     * @param dpValue dpValue dp独立像素
     * @return px值
     */
    public static int dp2px(double dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 1.5 gives 15 + 0.5 = 15.5, truncated to 15 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从px(像素)的单位转成sp(字体像素)
     *
     * @param pxValue px像素
     * @return sp字体大小
     */
    public static int px2sp(float pxValue)
    {
        // scaledDensity includes the user's font size setting, so at 2.0 with a 1.15 font scale it
        // is 2.3 and 23 px gives 10 sp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp(字体像素) 的单位转成px(像素)
     *
     * @param spValue sp字体像素
     * @return px值
     */
    public static int sp2px(float spValue)
    {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获得状态栏的高度
     *
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight()
    {
        int statusHeight = 0;
        try
        {
            // An identifier of 0 means the framework has no such resource, leaving the height 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                statusHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return statusHeight;
    }

    /**
     * 获得导航栏的高度
     *
     * @return 导航栏的高度
     */
    public static int getNavigationBarHeight()
    {
        int navigationBarHeight = 0;
        Resources resources = context.getResources();
        try
        {
            // Orientation chooses between the portrait and landscape navigation bar dimen names
            // below.
            int orientation = resources.getConfiguration().orientation;
            boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // Without a navigation bar, or if the dimen is missing, the method falls through
                // and returns 0.
                boolean hasNavBar = hasNavBar();
                if (hasNavBar)
                {
                    int resourceId = resources.getIdentifier(isPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
                    if (resourceId > 0)
                    {
                        return resources.getDimensionPixelSize(resourceId);
                    }
                }
            }
        } catch (Exception e)
        {
            Logger.debug(e);
        }
        return navigationBarHeight;
    }

    private static boolean hasNavBar()
    {
        Resources res = context.getResources();
        boolean hasNavBar = false;
        String sNavBarOverride = null;
        try
        {
            // SystemProperties is not public API, so it is reached by reflection; any Throwable
            // leaves the override null and the framework config decides.
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e)
        {
            // ignored
        }
        // The config determines the default value
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A 0 identifier means the framework does not define config_showNavigationBar, so the
        // permanent menu key is used as the signal instead.
        if (resourceId != 0)
        {
            hasNavBar = res.getBoolean(resourceId);
            // Check for an explicit override to the default
            if ("1".equals(sNavBarOverride))
            {
                hasNavBar = false;
            } else if ("0".equals(sNavBarOverride))
            {
                hasNavBar = true;
            }
        } else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // Returns at once, so this path skips the hasMenuOrBackBar check applied at the
                // end.
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            } else
            {
                hasNavBar = false;
            }
        }

        // With the config present, the result is true only when a bar is indicated and
        // hasMenuOrBackBar returns false, i.e. the device reports a permanent menu key or a back
        // key.
        return hasNavBar && !hasMenuOrBackBar(context);
    }

    public static boolean hasMenuOrBackBar(Context context)
    {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // True only when the device has neither a permanent menu key nor a back key.
        return !hasMenuKey && !hasBackKey;
    }

    public static int getAndroidAttr(int attr)
    {
        TypedValue typedValue = new TypedValue();
        // Treats the resolved attribute as a dimension and returns it in pixels, or 0 when the
        // theme cannot resolve it.
        return context.getTheme().resolveAttribute(attr, typedValue, true)
                ? TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics())
                : 0;
    }

    /**
     * 屏幕尺寸是否不小于6英寸
     */
    public static boolean isLargeInch()
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Width and height in inches are pixels over dpi; for 1080x1920 at 400 dpi that is 2.7 and
        // 4.8, a diagonal of about 5.51, so false.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸

        return screenInches >= 6.0;
    }

    /**
     * 是否大屏
     */
    public static boolean isLargeScreen()
    {
        // Needs both a diagonal of at least 6 inches and a screenLayout size class of LARGE or
        // more.
        return isLargeInch() && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getListItemMinHeight()
    {
        // Large screens take listPreferredItemHeight, others listPreferredItemHeightSmall, both
        // resolved in pixels.
        return getAndroidAttr(isLargeScreen() ? android.R.attr.listPreferredItemHeight : android.R.attr.listPreferredItemHeightSmall);
    }
}
