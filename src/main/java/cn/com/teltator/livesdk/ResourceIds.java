package cn.com.teltator.livesdk;

/**
 * SDK 的资源 id，按类型分组
 */
public final class ResourceIds {

    public static final class IdRes {
        public static final int titlebar = R.id.titlebar;
        public static final int title = R.id.title;
        public static final int setting = R.id.setting;
        // zhjt
        public static final int tv_gdbh = R.id.tv_gdbh;
        public static final int tv_yyjg = R.id.tv_yyjg;
        public static final int et_bz = R.id.et_bz;
        public static final int tv_yysj = R.id.tv_yysj;
        public static final int forum_toolbar_quit_Img_btn = R.id.forum_toolbar_quit_Img_btn;
        public static final int tv_td = R.id.tv_td;
        public static final int btn_bddh = R.id.btn_bddh;
        public static final int tr_yyjg = R.id.tr_yyjg;
        public static final int btn_submit = R.id.btn_submit;
        public static final int tr_yysj = R.id.tr_yysj;
        public static final int rl_radio1 = R.id.rl_radio1;
        public static final int rl_radio2 = R.id.rl_radio2;
        public static final int ll_radio1 = R.id.ll_radio1;
        public static final int ll_radio2 = R.id.ll_radio2;
        public static final int tv_user1 = R.id.tv_user1;
        public static final int tv_user2 = R.id.tv_user2;
        public static final int cancel = R.id.cancel;
        public static final int other = R.id.other;
        public static final int rv = R.id.rv;
        public static final int activity_imgshow_dots_contain = R.id.activity_imgshow_dots_contain;
        public static final int activity_imgshow_viewpager = R.id.activity_imgshow_viewpager;
        public static final int photoview = R.id.photoview;
    }

    public static final class LayoutRes {
        // zhjt
        public static final int activity_d_h_y_y = R.layout.activity_d_h_y_y;
        public static final int dialog_create_dh_select = R.layout.dialog_create_dh_select;
        public static final int activity_g_d_l_s = R.layout.activity_g_d_l_s;
        public static final int dialog_progress = R.layout.dialog_progress;
        public static final int activity_imgsshow = R.layout.activity_imgsshow;
        public static final int activity_imagesshow_viewpage_item = R.layout.activity_imagesshow_viewpage_item;
    }

    public static final class DrawableRes {
        // zhjt (photo viewer)
        public static final int ic_dot_white = R.drawable.ic_dot_white;
        public static final int ic_dot_gray = R.drawable.ic_dot_gray;
    }

    public static final class Style {
        // zhjt
        public static final int mdialog = R.style.mdialog;
    }
}
