/*
 * Serializable bean for a token record: access token, token JSON, lic, expiry values and status,
 * with plain getters and setters.
 */
package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;

public class OcrToken implements Serializable{
    private String accesstoken;

    private String tokenjson;

    private String lic;

    /**
     * Boxed types let the expiry fields stay null when they were never set.
     */
    private Integer expiresin;

    private String status;

    private Long expirestime;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        // The String setters trim surrounding whitespace and keep null as null, so the getters
        // return trimmed values; the Integer and Long setters store their values unchanged.
        this.accesstoken = accesstoken == null ? null : accesstoken.trim();
    }

    public String getTokenjson() {
        return tokenjson;
    }

    public void setTokenjson(String tokenjson) {
        this.tokenjson = tokenjson == null ? null : tokenjson.trim();
    }

    public String getLic() {
        return lic;
    }

    public void setLic(String lic) {
        this.lic = lic == null ? null : lic.trim();
    }

    public Integer getExpiresin() {
        return expiresin;
    }

    public void setExpiresin(Integer expiresin) {
        this.expiresin = expiresin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status == null ? null : status.trim();
    }

    public Long getExpirestime() {
        return expirestime;
    }

    public void setExpirestime(Long expirestime) {
        this.expirestime = expirestime;
    }
}
