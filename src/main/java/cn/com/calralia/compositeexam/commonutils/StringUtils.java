/*
 * Static helpers for null-aware emptiness checks, for joining strings with a separator, and for
 * putting a multi-choice answer into letter order.
 */
package cn.com.calralia.compositeexam.commonutils;

import java.util.Arrays;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Only null and length 0 count as empty, so a string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The separator goes only between items, so ["a", "b"] with "," gives "a,b" and an empty list
     * gives "". A null item is appended as "null", and a null list throws.
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 多选答案按字母排序，例如 "CA" 为 "AC"
     */
    public static String formatAnswer(String answer) {
        // Sorts by char value, so lowercase letters come after every uppercase one. A null answer
        // throws NullPointerException.
        char[] chars = answer.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }
}
