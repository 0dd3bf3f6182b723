package cn.com.teltator.livesdk.activity.renyuan;

/**
 * 内置的文字识别 token（离线备用）。它的有效期在调用处写死为 2019-03-21，早已过期；
 * 原 token 与 license 不在源码中，这里为空，可用的 token 只能从 getOcrToken 取得。
 */
public class TokenConfig {

    public static String accessToken = "";
    public static int expiresIn = 0;
    public static String lic = "";
    public static String tokenJson = "";
}
