/*
 * Holds one exam entry as read from the exam list response. It is passed whole to WaitActivity as
 * an Intent extra, which requires it to be Serializable. The getters return fields as stored. The
 * setters for id, regionid, orgid, name and remark trim surrounding whitespace and keep null as
 * null; the other setters store values unchanged.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import java.io.Serializable;

public class DwExamPublish implements Serializable {
    private String id;
    private String regionid;
    private String orgid;
    private String name;

    private String remark;

    /**
     * The time and duration fields use wrapper types, so each can be null when the response omits
     * it; unboxing one without a null check throws NullPointerException.
     */
    private Long signupstarttime;

    private Long signupendtime;

    private Long starttime;

    private Long endtime;

    private Integer duration;

    private Long createtime;
    /**
     * DwExamListActivity compares this with "1". Unlike orgid, its setter stores the value
     * untrimmed, so " 1" would not match.
     */
    private String status;
    private String regionname;
    private String orgname;
    private String business;
    private String type;
    private Long nowDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Trimming means a value set here with spaces, such as " 12 ", is stored as "12".
        this.id = id == null ? null : id.trim();
    }

    public String getRegionid() {
        return regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid == null ? null : regionid.trim();
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid == null ? null : orgid.trim();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public Long getSignupstarttime() {
        return signupstarttime;
    }

    public void setSignupstarttime(Long signupstarttime) {
        this.signupstarttime = signupstarttime;
    }

    public Long getSignupendtime() {
        return signupendtime;
    }

    public void setSignupendtime(Long signupendtime) {
        this.signupendtime = signupendtime;
    }

    public Long getStarttime() {
        return starttime;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getNowDate() {
        return nowDate;
    }

    public void setNowDate(Long nowDate) {
        this.nowDate = nowDate;
    }
}
