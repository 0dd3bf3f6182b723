package cn.com.teltator.livesdk.util;

/**
 * 字符串判空
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 非空且不全是空白 */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }
}
