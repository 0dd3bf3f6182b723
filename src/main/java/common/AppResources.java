/*
 * Copies selected ids from the app's generated R into two nested holders: the styleable attributes
 * and the refresh-widget strings. Shared widget code reads the ids from these holders.
 */
package common;

import cn.com.calralia.compositeExam.R;

/**
 * 公共控件使用的资源 id
 */
public final class AppResources {

    public static final class Styleable {
        /**
         * Attribute array for a custom View; the two index constants below select entries in a
         * TypedArray obtained with it.
         */
        public static final int[] View = R.styleable.View;
        public static final int View_assets = R.styleable.View_assets;
        public static final int View_src = R.styleable.View_src;
    }

    public static final class StringResources {
        public static final int widget_loading = R.string.widget_loading;
        public static final int widget_pull_to_refresh = R.string.widget_pull_to_refresh;
        public static final int widget_release_to_refresh = R.string.widget_release_to_refresh;
        public static final int widget_refreshing = R.string.widget_refreshing;
        public static final int widget_refresh_succeed = R.string.widget_refresh_succeed;
        public static final int widget_refresh_failed = R.string.widget_refresh_failed;
    }
}
