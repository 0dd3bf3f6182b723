/*
 * Holds one published exam as listed by DwExamListActivity; being Serializable lets that activity
 * pass it to WaitActivity as an Intent extra. The setters for id, regionid, orgid, name and remark
 * trim surrounding whitespace and keep null as null, while the remaining setters store values
 * unchanged. Gson fills fields directly rather than through setters, so values parsed from a
 * response are not trimmed.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import java.io.Serializable;

public class DwExamPublish implements Serializable {
    private String id;

    private String regionid;

    /**
     * DwExamListActivity treats an orgid of "1" as an exam already completed and refuses to open
     * it.
     */
    private String orgid;

    private String name;

    private String remark;

    /**
     * Times are stored as Long with no unit fixed by this class.
     */
    private Long signupstarttime;

    private Long signupendtime;

    private Long starttime;

    private Long endtime;

    /**
     * Boxed types keep a missing JSON value as null rather than zero, so callers must check before
     * unboxing.
     */
    private Integer duration;

    private Long createtime;

    //1未开始
    private String status;

    private String regionname;

    private String orgname;

    private String business;

    private String type;

    private Long nowDate;

    public Long getNowDate() {
        return nowDate;
    }

    public void setNowDate(Long nowDate) {
        this.nowDate = nowDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Trimming turns " 12 " into "12"; a null id stays null instead of failing.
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
}
