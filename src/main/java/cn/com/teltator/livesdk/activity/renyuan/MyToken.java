/*
 * Serializable holder for an access token, its JSON text, a lic string and expiry values, exposed
 * through plain getters and setters.
 */
package cn.com.teltator.livesdk.activity.renyuan;

import java.io.Serializable;

public class MyToken implements Serializable {



    private String accesstoken;
    private String tokenjson;
    private String lic;
    private int expiresin;

    /**
     * Fixed at 10000 and only readable through getPreExpiredTime; nothing in this class applies it
     * to the expiry time.
     */
    private final int preExpiredTime = 10000;

    /**
     * 过期时间
     */
    private volatile long expirestime = -1;


    public int getPreExpiredTime() {
        return preExpiredTime;
    }

    public String getAccesstoken() {
        return this.accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getTokenjson() {
        return tokenjson;
    }

    public void setTokenjson(String tokenjson) {
        this.tokenjson = tokenjson;
    }

    public String getLic() {
        return this.lic;
    }

    public void setLic(String lic) {
        this.lic = lic;
    }

    public int getExpiresin() {
        return expiresin;
    }

    public void setExpiresin(int expiresin) {
        this.expiresin = expiresin;
    }

    /**
     * Returns -1 until setExpirestime is called; the field is volatile, so a value set on one
     * thread is seen by reads on other threads.
     */
    public long getExpirestime() {
        return expirestime;
    }

    public void setExpirestime(long expirestime) {
        this.expirestime = expirestime;
    }
}
