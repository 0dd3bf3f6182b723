package com.gyf.barlibrary;

import android.app.Activity;

import cn.com.teltator.livesdk.util.immersionBar.ImmersionBar;

/**
 * Stand-in for the outside status-bar library (ImmersionBar 2.x) under the obfuscated names the
 * host calls: a(Activity) = with, a(boolean, float) = statusBarDarkFont, a() = init. It hands on
 * to the SDK's own copy of that library.
 */
public class d {

    private final ImmersionBar bar;

    private d(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static d a(Activity activity) {
        return new d(activity);
    }

    public d a(boolean isDarkFont, float alpha) {
        bar.statusBarDarkFont(isDarkFont, alpha);
        return this;
    }

    public void a() {
        bar.init();
    }
}
