package cn.com.teltator.livesdk;

/**
 * SDK 的资源 id，按类型分组
 */
public final class ResourceIds {

    public static final class IdRes {
        public static final int titlebar = R.id.titlebar;
        public static final int title = R.id.title;
        public static final int setting = R.id.setting;
    }
}
