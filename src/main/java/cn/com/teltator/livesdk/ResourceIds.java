package cn.com.teltator.livesdk;

/**
 * SDK 的资源 id，按类型分组
 */
public final class ResourceIds {

    public static final class IdRes {
        public static final int titlebar = R.id.titlebar;
        public static final int title = R.id.title;
        public static final int setting = R.id.setting;
        // 证件采集、照片查看
        public static final int activity_imgshow_dots_contain = R.id.activity_imgshow_dots_contain;
        public static final int activity_imgshow_viewpager = R.id.activity_imgshow_viewpager;
        public static final int photoview = R.id.photoview;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int ll_item_container = R.id.ll_item_container;
        public static final int take_photo_item_text = R.id.take_photo_item_text;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dialog_message = R.id.dialog_message;
        public static final int dialog_ok = R.id.dialog_ok;
        public static final int dialog_cancel = R.id.dialog_cancel;
    }

    public static final class LayoutRes {
        // 证件采集、照片查看
        public static final int activity_imgsshow = R.layout.activity_imgsshow;
        public static final int activity_imagesshow_viewpage_item = R.layout.activity_imagesshow_viewpage_item;
        public static final int take_photo = R.layout.take_photo;
        public static final int take_photo_item = R.layout.take_photo_item;
        public static final int dialog_progress = R.layout.dialog_progress;
        public static final int dialog_single_select = R.layout.dialog_single_select;
    }

    public static final class DrawableRes {
        // 照片查看
        public static final int ic_dot_white = R.drawable.ic_dot_white;
        public static final int ic_dot_gray = R.drawable.ic_dot_gray;
    }
}
