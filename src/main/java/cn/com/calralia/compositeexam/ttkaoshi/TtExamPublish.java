/*
 * Holds one published exam as read from the server's JSON: ids, names, times and a status. It is
 * Serializable, so the list can pass it to WaitActivity as an intent extra, and WaitActivity later
 * writes it back to JSON for the exam screen. The setters for id, regionid, orgid, name and remark
 * trim the value and keep null as null; the other setters store the value unchanged.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

import java.io.Serializable;

public class TtExamPublish implements Serializable {
    private String id;

    private String regionid;

    /**
     * The list and adapter read a non-empty value as the exam being completed.
     */
    private String orgid;

    private String name;

    /**
     * Shown on the waiting screen as the paper's total score.
     */
    private String remark;

    /**
     * All time fields are epoch milliseconds; the adapter and WaitActivity pass them to Date or
     * compare them with Date.getTime().
     */
    private Long signupstarttime;

    private Long signupendtime;

    private Long starttime;

    private Long endtime;

    /**
     * Shown on the waiting screen as the length of the exam in minutes.
     */
    private Integer duration;

    private Long createtime;

    /**
     * The adapter labels "1" as not started and "2" as in progress, and the list refuses to open
     * status "1".
     */
    private String status;

    private String regionname;

    private String orgname;

    private String business;

    private String type;

    /**
     * Server time sent with the record; WaitActivity compares it with starttime and derives the
     * device clock offset from it.
     */
    private Long nowDate;


    public String getId() {
        return id;
    }

    public void setId(String id) {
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
