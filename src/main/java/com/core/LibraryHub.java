/*
 * Init hands the Application to HttpUtils and DisplayUtil; release calls Http.cancelAll.
 */
package com.core;

import android.app.Application;

import cn.com.teltator.livesdk.network.http.Http;
import cn.com.teltator.livesdk.network.http.HttpUtils;

import library.utils.DisplayUtil;

/**
 * 公共库初始化：网络框架与屏幕尺寸工具
 */
public class LibraryHub {

    public static void init(Application app) {
        HttpUtils.init(app);
        DisplayUtil.init(app);
    }

    public static void release() {
        Http.cancelAll();
    }
}
