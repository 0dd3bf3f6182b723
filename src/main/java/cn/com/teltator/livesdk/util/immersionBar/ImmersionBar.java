/*
 * Configures a transparent status bar through a small builder: with creates it for an activity,
 * statusBarDarkFont records the choice and alpha, and init applies them to the window. Nothing
 * changes on screen until init is called, and each with call starts from dark font off.
 */
package cn.com.teltator.livesdk.util.immersionBar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：透明状态栏，可选深色状态栏字体
 */
public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private float alpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * @param alpha 不支持深色字体的系统上，状态栏改用的黑色透明度（0~1）
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        this.darkFont = isDarkFont;
        this.alpha = alpha;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // This flag lets the window paint the status bar color set below; without it
        // setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // 不加 LAYOUT_FULLSCREEN/LAYOUT_STABLE：内容留在状态栏和标题栏之下，不被标题栏挡住
        int flags = decor.getSystemUiVisibility();
        // Dark status bar icons exist only from API 23 (M).
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            decor.setSystemUiVisibility(flags);
            // Where dark icons are unavailable, a translucent black bar keeps light icons
            // readable; e.g. alpha 0.2 gives an alpha byte of 51.
            window.setStatusBarColor(darkFont ? Color.argb((int) (alpha * 255), 0, 0, 0) : Color.TRANSPARENT);
        }
    }
}
