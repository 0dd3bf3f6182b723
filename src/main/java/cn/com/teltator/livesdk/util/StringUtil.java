/*
 * String helpers: null-safe emptiness checks, joining a list with a separator, a whitespace-aware
 * validity check and sorting a string's characters.
 */
package cn.com.teltator.livesdk.util;

import java.util.Arrays;
import java.util.List;

/**
 * 字符串判空、拼接、字符排序
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 用 separator 依次连接各项
     */
    public static String join(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        // The separator goes only between items; e.g. [a, b, c] with "," gives "a,b,c", and an
        // empty list gives "".
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }

    /**
     * 字符按升序排列，如 "CA" 为 "AC"
     */
    public static String sortChars(String str) {
        char[] chars = str.toCharArray();
        // Sorting is by char value, so uppercase comes before lowercase; e.g. "aB" becomes "Ba".
        Arrays.sort(chars);
        return new String(chars);
    }

    /** 非空且不全是空白 */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }
}
