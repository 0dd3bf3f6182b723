/*
 * Republishes the SDK's generated resource ids as named int fields, grouped by resource type into
 * nested classes for view ids, layouts, colors, drawables, styles, raw files and strings. Each
 * field holds the matching R value. Every field name equals its resource name except
 * LayoutRes.activity_exam, which points at kaoshi_activity_exam, and Style.MyDialog, which points
 * at mdialog. The comments inside each class head the run of fields that follows them. StringRes
 * extends RawRes, so the raw ids are reachable through either class name.
 */
package cn.com.teltator.livesdk;

/**
 * SDK 的资源 id，按类型分组
 */
public final class ResourceIds {

    /**
     * View ids. A field name can occur only once in this class, so an id wanted under two headings
     * can be listed under one of them only; declaring it a second time is a compile error.
     */
    public static final class IdRes {
        /**
         * The fields before the first heading belong to no group. Like every field here, each must
         * name an id that exists in R, so removing or renaming that id in a layout without the
         * same change here stops this file from compiling.
         */
        public static final int titlebar = R.id.titlebar;
        public static final int title = R.id.title;
        public static final int setting = R.id.setting;
        public static final int preview_view = R.id.preview_view;
        public static final int ib_hand = R.id.ib_hand;
        public static final int ib_light = R.id.ib_light;
        // star, compensation, huanji, renyuan
        public static final int btn_submit = R.id.btn_submit;
        public static final int chart1 = R.id.chart1;
        public static final int et_account = R.id.et_account;
        public static final int et_equ_code = R.id.et_equ_code;
        public static final int et_equ_type = R.id.et_equ_type;
        public static final int et_phone = R.id.et_phone;
        public static final int et_remark = R.id.et_remark;
        public static final int et_usercode = R.id.et_usercode;
        public static final int forum_toolbar_quit_Img_btn = R.id.forum_toolbar_quit_Img_btn;
        public static final int iv_photo = R.id.iv_photo;
        public static final int iv_sfyyy = R.id.iv_sfyyy;
        public static final int recyclerView = R.id.recyclerView;
        public static final int tablayout = R.id.tablayout;
        public static final int tr_sfyyy = R.id.tr_sfyyy;
        public static final int tv_bt = R.id.tv_bt;
        public static final int tv_bxgrj = R.id.tv_bxgrj;
        public static final int tv_bxqyj = R.id.tv_bxqyj;
        public static final int tv_cswfdj = R.id.tv_cswfdj;
        public static final int tv_cswhl = R.id.tv_cswhl;
        public static final int tv_dhhm = R.id.tv_dhhm;
        public static final int tv_dqxj = R.id.tv_dqxj;
        public static final int tv_ds = R.id.tv_ds;
        public static final int tv_dwgs = R.id.tv_dwgs;
        public static final int tv_fj = R.id.tv_fj;
        public static final int tv_gh = R.id.tv_gh;
        public static final int tv_gl = R.id.tv_gl;
        public static final int tv_gswg = R.id.tv_gswg;
        public static final int tv_hd = R.id.tv_hd;
        public static final int tv_ims_cs = R.id.tv_ims_cs;
        public static final int tv_ims_nc = R.id.tv_ims_nc;
        public static final int tv_imsdjz = R.id.tv_imsdjz;
        public static final int tv_iptv_cs = R.id.tv_iptv_cs;
        public static final int tv_iptv_nc = R.id.tv_iptv_nc;
        public static final int tv_jg = R.id.tv_jg;
        public static final int tv_jj = R.id.tv_jj;
        public static final int tv_kdyjgdlcs = R.id.tv_kdyjgdlcs;
        public static final int tv_kdyjgdlnc = R.id.tv_kdyjgdlnc;
        public static final int tv_kdzjgdlcs = R.id.tv_kdzjgdlcs;
        public static final int tv_kdzjgdlnc = R.id.tv_kdzjgdlnc;
        public static final int tv_kdzyjgdl = R.id.tv_kdzyjgdl;
        public static final int tv_khkk = R.id.tv_khkk;
        public static final int tv_kkyy = R.id.tv_kkyy;
        public static final int tv_location = R.id.tv_location;
        public static final int tv_mm = R.id.tv_mm;
        public static final int tv_mw = R.id.tv_mw;
        public static final int tv_mz = R.id.tv_mz;
        /**
         * tv_name, tv_name2 and tv_name3 are three unrelated fields. The digit is part of each
         * resource name, so there is no array or index to loop over.
         */
        public static final int tv_name = R.id.tv_name;
        public static final int tv_name2 = R.id.tv_name2;
        public static final int tv_name3 = R.id.tv_name3;
        public static final int tv_ncwhfdj = R.id.tv_ncwhfdj;
        public static final int tv_ncwhl = R.id.tv_ncwhl;
        public static final int tv_nl = R.id.tv_nl;
        public static final int tv_org = R.id.tv_org;
        public static final int tv_ott_cs = R.id.tv_ott_cs;
        public static final int tv_ott_nc = R.id.tv_ott_nc;
        public static final int tv_people_no = R.id.tv_people_no;
        public static final int tv_qx = R.id.tv_qx;
        public static final int tv_remark = R.id.tv_remark;
        public static final int tv_result = R.id.tv_result;
        public static final int tv_rzsj = R.id.tv_rzsj;
        public static final int tv_sbdwjn = R.id.tv_sbdwjn;
        public static final int tv_sbgrjn = R.id.tv_sbgrjn;
        public static final int tv_sfhj = R.id.tv_sfhj;
        public static final int tv_sfyyy = R.id.tv_sfyyy;
        public static final int tv_sfzh = R.id.tv_sfzh;
        public static final int tv_sjdxj = R.id.tv_sjdxj;
        public static final int tv_tsgdlcs = R.id.tv_tsgdlcs;
        public static final int tv_tsgdlnc = R.id.tv_tsgdlnc;
        public static final int tv_xl = R.id.tv_xl;
        public static final int tv_xm = R.id.tv_xm;
        public static final int tv_yfhj = R.id.tv_yfhj;
        public static final int tv_yxcj = R.id.tv_yxcj;
        public static final int tv_zcgdlcs = R.id.tv_zcgdlcs;
        public static final int tv_zcgdlnc = R.id.tv_zcgdlnc;
        public static final int tv_zjjgz = R.id.tv_zjjgz;
        public static final int tv_znzwcs = R.id.tv_znzwcs;
        public static final int tv_znzwnc = R.id.tv_znzwnc;
        public static final int tv_znzwxzl = R.id.tv_znzwxzl;
        public static final int tv_zsxx = R.id.tv_zsxx;
        public static final int tv_zw = R.id.tv_zw;
        public static final int tv_zwhf = R.id.tv_zwhf;
        public static final int tv_zxzzgzcj = R.id.tv_zxzzgzcj;
        public static final int viewpager = R.id.viewpager;
        // 证件采集、照片查看
        public static final int activity_imgshow_dots_contain = R.id.activity_imgshow_dots_contain;
        public static final int activity_imgshow_viewpager = R.id.activity_imgshow_viewpager;
        public static final int photoview = R.id.photoview;
        /**
         * tv_cancel here and cancel under zhjt are different ids, so a view must be found with the
         * exact id its layout declares.
         */
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int ll_item_container = R.id.ll_item_container;
        public static final int take_photo_item_text = R.id.take_photo_item_text;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dialog_message = R.id.dialog_message;
        public static final int dialog_ok = R.id.dialog_ok;
        public static final int dialog_cancel = R.id.dialog_cancel;
        // zhjt
        public static final int tv_gdbh = R.id.tv_gdbh;
        public static final int tv_yyjg = R.id.tv_yyjg;
        public static final int et_bz = R.id.et_bz;
        public static final int tv_yysj = R.id.tv_yysj;
        public static final int tv_td = R.id.tv_td;
        public static final int btn_bddh = R.id.btn_bddh;
        public static final int tr_yyjg = R.id.tr_yyjg;
        public static final int tr_yysj = R.id.tr_yysj;
        /**
         * The radio and user ids come as numbered pairs of separate fields, so each member of a
         * pair has to be referenced on its own.
         */
        public static final int rl_radio1 = R.id.rl_radio1;
        public static final int rl_radio2 = R.id.rl_radio2;
        public static final int ll_radio1 = R.id.ll_radio1;
        public static final int ll_radio2 = R.id.ll_radio2;
        public static final int tv_user1 = R.id.tv_user1;
        public static final int tv_user2 = R.id.tv_user2;
        public static final int cancel = R.id.cancel;
        public static final int other = R.id.other;
        public static final int rv = R.id.rv;
        // znaf
        public static final int iv_down_1 = R.id.iv_down_1;
        public static final int iv_down_2 = R.id.iv_down_2;
        public static final int iv_down_3 = R.id.iv_down_3;
        public static final int iv_sm = R.id.iv_sm;
        public static final int iv_up_1 = R.id.iv_up_1;
        public static final int iv_up_2 = R.id.iv_up_2;
        public static final int iv_up_3 = R.id.iv_up_3;
        public static final int list_view = R.id.list_view;
        public static final int ll_bh = R.id.ll_bh;
        public static final int ll_btm_split = R.id.ll_btm_split;
        public static final int ll_cl = R.id.ll_cl;
        public static final int ll_dhyy = R.id.ll_dhyy;
        public static final int ll_gy = R.id.ll_gy;
        public static final int ll_jh = R.id.ll_jh;
        public static final int ll_sl = R.id.ll_sl;
        public static final int ll_sm = R.id.ll_sm;
        public static final int ll_td = R.id.ll_td;
        public static final int ll_ychz = R.id.ll_ychz;
        /**
         * message and ok are generic names. View ids share one namespace across all layouts, so
         * every layout that declares message or ok resolves to this same int, and the constant
         * alone does not identify a layout.
         */
        public static final int message = R.id.message;
        public static final int ok = R.id.ok;
        public static final int rl_jcxx = R.id.rl_jcxx;
        public static final int rl_khxx = R.id.rl_khxx;
        public static final int rl_qtxx = R.id.rl_qtxx;
        public static final int rl_sblb = R.id.rl_sblb;
        public static final int rl_yssblb = R.id.rl_yssblb;
        public static final int rv_photo1 = R.id.rv_photo1;
        public static final int rv_photo2 = R.id.rv_photo2;
        public static final int rv_photo3 = R.id.rv_photo3;
        public static final int scan = R.id.scan;
        public static final int tl_1 = R.id.tl_1;
        public static final int tl_2 = R.id.tl_2;
        public static final int tl_3 = R.id.tl_3;
        public static final int tr_hdxx = R.id.tr_hdxx;
        public static final int tr_sbbh = R.id.tr_sbbh;
        public static final int tr_zpsfsc = R.id.tr_zpsfsc;
        public static final int tv_ckls = R.id.tv_ckls;
        public static final int tv_clsx = R.id.tv_clsx;
        public static final int tv_gdbt = R.id.tv_gdbt;
        public static final int tv_gdlx = R.id.tv_gdlx;
        public static final int tv_gdzt = R.id.tv_gdzt;
        public static final int tv_hdxx = R.id.tv_hdxx;
        public static final int tv_jdsj = R.id.tv_jdsj;
        public static final int tv_khlxr = R.id.tv_khlxr;
        public static final int tv_khmc = R.id.tv_khmc;
        public static final int tv_lxdh = R.id.tv_lxdh;
        public static final int tv_oltxgxx = R.id.tv_oltxgxx;
        public static final int tv_sjt = R.id.tv_sjt;
        public static final int tv_tclx = R.id.tv_tclx;
        public static final int tv_wx = R.id.tv_wx;
        public static final int tv_xxdz = R.id.tv_xxdz;
        public static final int tv_xxmc = R.id.tv_xxmc;
        public static final int tv_yhxj = R.id.tv_yhxj;
        public static final int tv_yyt = R.id.tv_yyt;
        public static final int tv_yyy = R.id.tv_yyy;
        public static final int tv_yyygh = R.id.tv_yyygh;
        public static final int tv_yyylxdh = R.id.tv_yyylxdh;
        public static final int tv_zdfffs = R.id.tv_zdfffs;
        public static final int tv_zpsfsc = R.id.tv_zpsfsc;
        public static final int tv_zzdh = R.id.tv_zzdh;
        // exams (dw/rlzy): image viewer
        // 活体检测
        public static final int main_textureview = R.id.main_textureview;
        public static final int iv_begin_detect = R.id.iv_begin_detect;
        public static final int iv_liveness_keep_stable = R.id.iv_liveness_keep_stable;
        public static final int top_tips = R.id.top_tips;
        // 活体检测授权演示：准备页、结果页
        public static final int vp = R.id.vp;
        public static final int setting_iv = R.id.setting_iv;
        public static final int app_limit_time = R.id.app_limit_time;
        public static final int startApp = R.id.startApp;
        public static final int iv_overSign_header = R.id.iv_overSign_header;
        public static final int iv_liveness_failed_icon = R.id.iv_liveness_failed_icon;
        public static final int tv_overSign_result = R.id.tv_overSign_result;
        public static final int btn_next_step = R.id.btn_next_step;
        // 月度答题
        public static final int forum_toolbar = R.id.forum_toolbar;
        public static final int tv_lx = R.id.tv_lx;
        public static final int tv_tm = R.id.tv_tm;
        public static final int tv_sysj = R.id.tv_sysj;
        public static final int iv = R.id.iv;
        public static final int tv_content = R.id.tv_content;
        public static final int btn = R.id.btn;
        public static final int ll_xz = R.id.ll_xz;
        // qly
        public static final int et_search = R.id.et_search;
        public static final int ll_split1 = R.id.ll_split1;
        public static final int ll_split2 = R.id.ll_split2;
        public static final int ll_split3 = R.id.ll_split3;
        public static final int ll_split4 = R.id.ll_split4;
        public static final int ll_split5 = R.id.ll_split5;
        public static final int ll_split6 = R.id.ll_split6;
        public static final int ll_text1 = R.id.ll_text1;
        public static final int ll_text2 = R.id.ll_text2;
        public static final int ll_text3 = R.id.ll_text3;
        public static final int ll_text4 = R.id.ll_text4;
        public static final int ll_text5 = R.id.ll_text5;
        public static final int ll_text6 = R.id.ll_text6;
        public static final int mRecyclerview = R.id.mRecyclerview;
        public static final int refresh = R.id.refresh;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_dqzt = R.id.tv_dqzt;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_selected = R.id.iv_selected;
        public static final int center = R.id.center;
        public static final int tv_op = R.id.tv_op;
        public static final int tv_opUser = R.id.tv_opUser;
        public static final int tv_time = R.id.tv_time;
        public static final int tr_tdyy = R.id.tr_tdyy;
        public static final int tv_tdyy = R.id.tv_tdyy;
        public static final int btn_ck = R.id.btn_ck;
    }

    /**
     * Layout ids read from R.layout. A layout's resource name is its file name, so renaming a
     * layout file needs the same rename on the right-hand side here, while the field name can stay
     * the same, as activity_exam shows.
     */
    public static final class LayoutRes {
        public static final int activity_v_capture = R.layout.activity_v_capture;
        public static final int dialog_progress = R.layout.dialog_progress;
        // star, compensation, huanji, renyuan
        public static final int activity_compensation = R.layout.activity_compensation;
        public static final int activity_equ_recycle = R.layout.activity_equ_recycle;
        public static final int activity_star_detail = R.layout.activity_star_detail;
        public static final int activity_star_report = R.layout.activity_star_report;
        public static final int activity_user_collect = R.layout.activity_user_collect;
        public static final int item_star_common_adapter = R.layout.item_star_common_adapter;
        public static final int item_star_report = R.layout.item_star_report;
        public static final int stat_detail_frgm_base_info = R.layout.stat_detail_frgm_base_info;
        public static final int stat_detail_frgm_gld_info = R.layout.stat_detail_frgm_gld_info;
        public static final int stat_detail_frgm_ldt_info = R.layout.stat_detail_frgm_ldt_info;
        public static final int stat_detail_frgm_wtgd_info = R.layout.stat_detail_frgm_wtgd_info;
        // 证件采集、照片查看
        public static final int activity_imgsshow = R.layout.activity_imgsshow;
        public static final int activity_imagesshow_viewpage_item = R.layout.activity_imagesshow_viewpage_item;
        public static final int take_photo = R.layout.take_photo;
        public static final int take_photo_item = R.layout.take_photo_item;
        public static final int dialog_single_select = R.layout.dialog_single_select;
        // zhjt
        public static final int activity_d_h_y_y = R.layout.activity_d_h_y_y;
        public static final int dialog_create_dh_select = R.layout.dialog_create_dh_select;
        public static final int activity_g_d_l_s = R.layout.activity_g_d_l_s;
        // znaf
        public static final int activity_jtaf_g_y = R.layout.activity_jtaf_g_y;
        public static final int activity_jtaf_order_edit = R.layout.activity_jtaf_order_edit;
        public static final int activity_jtaf_x_c_c_l = R.layout.activity_jtaf_x_c_c_l;
        public static final int dialog_create_jtaf_scan_select = R.layout.dialog_create_jtaf_scan_select;
        // exams (dw/rlzy): progress dialog, image viewer
        // 活体检测
        public static final int activity_liveness_capture = R.layout.activity_liveness_capture;
        public static final int activity_liveness_prepare = R.layout.activity_liveness_prepare;
        public static final int splash01_layout = R.layout.splash01_layout;
        public static final int splash02_layout = R.layout.splash02_layout;
        public static final int activity_liveness_result = R.layout.activity_liveness_result;
        // 月度答题：SDK 的 activity_exam 与宿主的 activity_exam（另一页面）同名，在本工程中改名为 kaoshi_activity_exam
        public static final int activity_exam = R.layout.kaoshi_activity_exam;
        public static final int item_exam = R.layout.item_exam;
        // qly
        public static final int activity_qly_order_list = R.layout.activity_qly_order_list;
        public static final int item_order_list = R.layout.item_order_list;
        public static final int item_equtype_list = R.layout.item_equtype_list;
        public static final int item_order_flow = R.layout.item_order_flow;
        public static final int activity_t_d = R.layout.activity_t_d;
        public static final int activity_qly_x_c_c_l = R.layout.activity_qly_x_c_c_l;
        public static final int activity_zhjt_order_l_ist = R.layout.activity_zhjt_order_l_ist;
    }

    /**
     * These are color resource ids, not ARGB values, so each must still be resolved through
     * Resources or ContextCompat before it can be drawn.
     */
    public static final class ColorRes {
        public static final int viewfinder_mask = R.color.viewfinder_mask;
        public static final int result_view = R.color.result_view;
        public static final int order_flow_node = R.color.order_flow_node;
    }

    /**
     * Drawable ids, in a second class beside DrawableRes further down. Both hold R.drawable
     * values, so which class lists a drawable does not change its id. liveness_failed here is the
     * drawable, while StringRes.liveness_failed is a raw resource with a different id.
     */
    public static final class DrawableRes2 {
        public static final int qrcode_scan_line = R.drawable.qrcode_scan_line;
        // 活体检测
        public static final int zt_open_huoti = R.drawable.zt_open_huoti;
        public static final int zt_open_huoti_openmouth = R.drawable.zt_open_huoti_openmouth;
        public static final int zt_open_huoti_blink = R.drawable.zt_open_huoti_blink;
        public static final int zt_open_huoti_highhead = R.drawable.zt_open_huoti_highhead;
        public static final int zt_open_huoti_righthead = R.drawable.zt_open_huoti_righthead;
        public static final int zt_open_huoti_lefthead = R.drawable.zt_open_huoti_lefthead;
        public static final int liveness_succeed = R.drawable.liveness_succeed;
        public static final int liveness_failed = R.drawable.liveness_failed;
        public static final int button_default_green = R.drawable.button_default_green;
        public static final int button_default_red = R.drawable.button_default_red;
        // 月度答题
        public static final int bg_a_d = R.drawable.bg_a_d;
        public static final int bg_b_d = R.drawable.bg_b_d;
        public static final int bg_c_d = R.drawable.bg_c_d;
        public static final int bg_d_d = R.drawable.bg_d_d;
        public static final int bg_e_d = R.drawable.bg_e_d;
        public static final int bg_f_d = R.drawable.bg_f_d;
        // qly
        public static final int circle_order_flow_blue = R.drawable.circle_order_flow_blue;
    }

    /**
     * Style ids, each meant for a style parameter such as a dialog theme, not for a view or
     * layout.
     */
    public static final class Style {
        // star, compensation, huanji, renyuan
        public static final int picker_view_slide_anim = R.style.picker_view_slide_anim;
        // zhjt
        public static final int mdialog = R.style.mdialog;
        // 活体检测授权演示的对话框：与 mdialog 相同（无标题、透明背景）
        public static final int MyDialog = R.style.mdialog;
    }

    /**
     * Drawable ids under a class name separate from DrawableRes2. ic_dot_white and ic_dot_gray are
     * two distinct drawables.
     */
    public static final class DrawableRes {
        // 照片查看
        public static final int ic_dot_white = R.drawable.ic_dot_white;
        public static final int ic_dot_gray = R.drawable.ic_dot_gray;
        // zhjt (photo viewer)
        // exams (dw/rlzy): image viewer dots
    }

    /**
     * Not final, because StringRes extends it; making it final would stop StringRes from
     * compiling. Each id names a file under res/raw, which is opened with
     * Resources.openRawResource.
     */
    public static class RawRes {
        // 活体检测：语音提示、引擎模型
        public static final int liveness_begin = R.raw.liveness_begin;
        public static final int liveness_detection_mouth_open = R.raw.liveness_detection_mouth_open;
        public static final int liveness_detection_eye_blink = R.raw.liveness_detection_eye_blink;
        public static final int liveness_detection_pitch_up = R.raw.liveness_detection_pitch_up;
        public static final int liveness_detection_yaw_right = R.raw.liveness_detection_yaw_right;
        public static final int liveness_detection_yaw_left = R.raw.liveness_detection_yaw_left;
        public static final int liveness_next_step = R.raw.liveness_next_step;
        /**
         * detect, lmq and anticolor come after the voice prompts. They are plain raw ids like the
         * prompts, and nothing here checks what their files contain.
         */
        public static final int detect = R.raw.detect;
        public static final int lmq = R.raw.lmq;
        public static final int anticolor = R.raw.anticolor;
    }

    /**
     * 活体检测授权演示所用的语音提示、引擎模型（raw，RawRes 的加上结果提示）和文字（string）
     */
    public static final class StringRes extends RawRes {
        /**
         * Static fields are inherited, so StringRes.detect and RawRes.detect are the same field.
         * Despite the class name, not every field here is a string id: the three below are raw
         * ids.
         */
        public static final int liveness_success = R.raw.liveness_success;
        public static final int liveness_failed = R.raw.liveness_failed;
        public static final int liveness_failed_actionblend = R.raw.liveness_failed_actionblend;
        /**
         * Only these two are string ids, read with getString, unlike the raw ids above and in
         * RawRes.
         */
        public static final int time_format = R.string.time_format;
        public static final int app_to_limit_time_text = R.string.app_to_limit_time_text;
    }
}
