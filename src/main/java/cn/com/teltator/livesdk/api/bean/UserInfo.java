/*
 * Holds the identity, organisation and region of a logged-in user as a Serializable value that is
 * filled by reflection. userid is the only field with a setter, so after parsing it is the only
 * field that can be changed.
 */
package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;

/**
 * 登录用户信息（人脸登录返回的 JSON）
 */
public class UserInfo implements Serializable {
    private String userid;
    private String username;
    private String cardno;
    private String orgid;
    private String orgname;
    private String regionid;
    private String regionname;

    public String getUserid() {
        return userid;
    }

    /**
     * This is the only setter, so userid alone can be replaced after parsing.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public String getCardno() {
        return cardno;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getRegionid() {
        return regionid;
    }

    public String getRegionname() {
        return regionname;
    }
}
