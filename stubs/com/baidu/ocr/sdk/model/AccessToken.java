/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk, not available here): the access token with its
 * licence and expiry time (milliseconds since the epoch).
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;
    private int expiresIn;
    private long expireTime;
    private String lic;
    private String tokenJson;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLic(String lic) {
        this.lic = lic;
    }

    public void setTokenJson(String tokenJson) {
        this.tokenJson = tokenJson;
    }
}
