/*
 * Serializable holder for one published exam's details, with a getter and setter per field and no
 * logic beyond storing values. The scalar fields differ in their defaults. Timestamps and duration
 * are boxed and start as null, the Integer fields start at 0, and the double fields start at 0.0.
 * So a reader can tell an absent timestamp from zero, but not an absent double. examPositionList
 * is the only field that starts as a non-null collection.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every field, including examPositionList, whose elements must
 * themselves be Serializable or writing fails with NotSerializableException.
 */
public class ExamPublishData implements Serializable {
    private String regionid;
    private String orgid;
    private String name;
    private String remark;
    /**
     * The boxed Long timestamps start as null; a caller turning them into dates must check for
     * null before unboxing.
     */
    private Long signupstarttime;
    private Long signupendtime;
    private Long starttime;
    private Long endtime;
    /**
     * Boxed, so null until set, unlike the Integer fields below, which start at 0.
     */
    private Integer duration;
    private Long createtime;
    private String status;
    private String regionname;
    private String orgname;
    private String papername;
    /**
     * Primitive double, so it can never be null and reads 0.0 until set; the other double fields
     * behave the same.
     */
    private double zf;
    /**
     * Initialised to 0 here, but setDxs accepts null, so the getter can still return null after a
     * setter call; tks, pdts, jdts, alts and duoxs work the same way.
     */
    private Integer dxs = 0;
    private double dxfs;
    private Integer duoxs = 0;
    private double duoxfs;
    private Integer tks = 0;
    private double tktfs;
    private Integer pdts = 0;
    private double pdtfs;
    private Integer jdts = 0;
    private double jdtfs;
    private Integer alts = 0;
    private double altfs;
    private String business;
    private String type;
    private String level3;
    private String obtype;
    private String subtype;

    public String getRegionid() {
        return this.regionid;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public String getOrgid() {
        return this.orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getSignupstarttime() {
        return this.signupstarttime;
    }

    public void setSignupstarttime(Long signupstarttime) {
        this.signupstarttime = signupstarttime;
    }

    public Long getSignupendtime() {
        return this.signupendtime;
    }

    public void setSignupendtime(Long signupendtime) {
        this.signupendtime = signupendtime;
    }

    public Long getStarttime() {
        return this.starttime;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    public Long getEndtime() {
        return this.endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Long getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegionname() {
        return this.regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public String getOrgname() {
        return this.orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getPapername() {
        return this.papername;
    }

    public void setPapername(String papername) {
        this.papername = papername;
    }

    public double getZf() {
        return this.zf;
    }

    public void setZf(double zf) {
        this.zf = zf;
    }

    public Integer getDxs() {
        return this.dxs;
    }

    public void setDxs(Integer dxs) {
        this.dxs = dxs;
    }

    public double getDxfs() {
        return this.dxfs;
    }

    public void setDxfs(double dxfs) {
        this.dxfs = dxfs;
    }

    public Integer getDuoxs() {
        return this.duoxs;
    }

    public void setDuoxs(Integer duoxs) {
        this.duoxs = duoxs;
    }

    public double getDuoxfs() {
        return this.duoxfs;
    }

    public void setDuoxfs(double duoxfs) {
        this.duoxfs = duoxfs;
    }

    public Integer getTks() {
        return this.tks;
    }

    public void setTks(Integer tks) {
        this.tks = tks;
    }

    public double getTktfs() {
        return this.tktfs;
    }

    public void setTktfs(double tktfs) {
        this.tktfs = tktfs;
    }

    public Integer getPdts() {
        return this.pdts;
    }

    public void setPdts(Integer pdts) {
        this.pdts = pdts;
    }

    public double getPdtfs() {
        return this.pdtfs;
    }

    public void setPdtfs(double pdtfs) {
        this.pdtfs = pdtfs;
    }

    public Integer getJdts() {
        return this.jdts;
    }

    public void setJdts(Integer jdts) {
        this.jdts = jdts;
    }

    public double getJdtfs() {
        return this.jdtfs;
    }

    public void setJdtfs(double jdtfs) {
        this.jdtfs = jdtfs;
    }

    public Integer getAlts() {
        return this.alts;
    }

    public void setAlts(Integer alts) {
        this.alts = alts;
    }

    public double getAltfs() {
        return this.altfs;
    }

    public void setAltfs(double altfs) {
        this.altfs = altfs;
    }

    public String getBusiness() {
        return this.business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel3() {
        return this.level3;
    }

    public void setLevel3(String level3) {
        this.level3 = level3;
    }

    public String getObtype() {
        return this.obtype;
    }

    public void setObtype(String obtype) {
        this.obtype = obtype;
    }

    public String getSubtype() {
        return this.subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * Starts as an empty ArrayList, so getExamPositionList returns a non-null list until a setter
     * replaces it.
     */
    private List<Object> examPositionList = new ArrayList<>();

    public List<Object> getExamPositionList() {
        // Returns the stored list itself, so changes made through it are seen by this object.
        return this.examPositionList;
    }

    public void setExamPositionList(List<Object> examPositionList) {
        // Stores the given reference without copying; passing null makes the getter return null.
        this.examPositionList = examPositionList;
    }
}
