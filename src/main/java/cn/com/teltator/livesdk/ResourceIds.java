package cn.com.teltator.livesdk;

/**
 * SDK 的资源 id，按类型分组
 */
public final class ResourceIds {

    public static final class IdRes {
        public static final int titlebar = R.id.titlebar;
        public static final int title = R.id.title;
        public static final int setting = R.id.setting;
        // exams (dw/rlzy): image viewer
        public static final int activity_imgshow_dots_contain = R.id.activity_imgshow_dots_contain;
        public static final int activity_imgshow_viewpager = R.id.activity_imgshow_viewpager;
        public static final int photoview = R.id.photoview;
    }

    public static final class LayoutRes {
        // exams (dw/rlzy): progress dialog, image viewer
        public static final int dialog_progress = R.layout.dialog_progress;
        public static final int activity_imgsshow = R.layout.activity_imgsshow;
        public static final int activity_imagesshow_viewpage_item = R.layout.activity_imagesshow_viewpage_item;
    }

    public static final class DrawableRes {
        // exams (dw/rlzy): image viewer dots
        public static final int ic_dot_white = R.drawable.ic_dot_white;
        public static final int ic_dot_gray = R.drawable.ic_dot_gray;
    }
}
