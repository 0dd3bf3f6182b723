/*
 * Formats phone numbers for display by masking digits.
 */
package cn.com.teltator.livesdk.util;

/**
 * 电话号码工具
 */
public class PhoneUtil {

    /**
     * 隐藏中间四位，如 13812345678 -> 138****5678；不足 7 位的原样返回
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // start centers the four masked characters; e.g. 11 digits gives (11-4)/2 = 3, keeping 3
        // before and 4 after, while 7 digits gives start 1, keeping 1 and 2.
        int start = (phone.length() - 4) / 2;
        return phone.substring(0, start) + "****" + phone.substring(start + 4);
    }
}
