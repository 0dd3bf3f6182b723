/*
 * Chained setters collect the colour, alpha, shadow and an optional content view, and apply then
 * writes them to a Window. The status bar is always coloured, but the navigation bar only after
 * navigationBar() was called.
 */
package library.utils.bar;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 系统栏着色：状态栏（及可选的导航栏）颜色、透明度与阴影
 */
public class SystemBar {

    private View contentView;
    private boolean navigationBar;
    private boolean shadow;
    private int color;
    private int alpha = 255;

    public static SystemBar obtain() {
        return new SystemBar();
    }

    public SystemBar setContentViewForMultiLayout(View view) {
        contentView = view;
        return this;
    }

    public SystemBar statusBar() {
        return this;
    }

    public SystemBar navigationBar() {
        navigationBar = true;
        return this;
    }

    public SystemBar color(int color) {
        this.color = color;
        return this;
    }

    public SystemBar alpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public SystemBar shadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public void apply(Window window) {
        // The colour's own alpha is dropped and rebuilt from the alpha field, which starts at 255.
        // For example, 0x80FF0000 with the default alpha gives 0xFFFF0000.
        int barColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(barColor);
        if (navigationBar) {
            window.setNavigationBarColor(barColor);
        }
        if (contentView != null) {
            // The shadow is 4dp converted to pixels, for example 8px at density 2.0; false sets
            // the elevation to 0.
            contentView.setElevation(shadow ? 4 * contentView.getResources().getDisplayMetrics().density : 0);
        }
    }
}
