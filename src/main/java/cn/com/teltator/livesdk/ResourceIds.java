package cn.com.teltator.livesdk;

/**
 * SDK 的资源 id，按类型分组
 */
public final class ResourceIds {

    public static final class IdRes {
        public static final int titlebar = R.id.titlebar;
        public static final int title = R.id.title;
        public static final int setting = R.id.setting;
        public static final int preview_view = R.id.preview_view;
        public static final int ib_hand = R.id.ib_hand;
        public static final int ib_light = R.id.ib_light;
    }

    public static final class LayoutRes {
        public static final int activity_v_capture = R.layout.activity_v_capture;
        public static final int dialog_progress = R.layout.dialog_progress;
    }

    public static final class ColorRes {
        public static final int viewfinder_mask = R.color.viewfinder_mask;
        public static final int result_view = R.color.result_view;
    }

    public static final class DrawableRes2 {
        public static final int qrcode_scan_line = R.drawable.qrcode_scan_line;
    }
}
