package cn.com.calralia.compositeexam.daiweikaoshi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable holder with one getter and setter per field and no checks. String, Long and Integer
 * fields can be null, while the double fields cannot and start at 0.0.
 */
public class ExamPublishData implements Serializable {

    private String regionid;
    private String orgid;
    private String name;
    private String remark;
    /**
     * The time fields, createtime included, are boxed Long, so an unset value is null and unboxing
     * it into a long throws NullPointerException.
     */
    private Long signupstarttime;
    private Long signupendtime;
    private Long starttime;
    private Long endtime;
    /**
     * duration has no initializer, so it starts as null, unlike the counts below.
     */
    private Integer duration;
    private Long createtime;
    private String status;
    private String regionname;
    private String orgname;
    private String papername;
    /**
     * zf and the fields ending in fs are primitive doubles. An absent value reads as 0.0 and
     * cannot be told apart from a real zero.
     */
    private double zf;
    /**
     * Each count starts at 0, so a fresh object reports 0 rather than null, though a setter may
     * still store null.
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
    /**
     * Starts as an empty list, so the getter returns non-null on a fresh object. Java
     * serialization of this object also needs every element to be Serializable.
     */
    private List<Object> examPositionList = new ArrayList<Object>();

    /**
     * @return The regionid
     */
    public String getRegionid() {
        return regionid;
    }

    /**
     * @param regionid The regionid
     */
    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    /**
     * @return The orgid
     */
    public String getOrgid() {
        return orgid;
    }

    /**
     * @param orgid The orgid
     */
    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark The remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return The signupstarttime
     */
    public Long getSignupstarttime() {
        return signupstarttime;
    }

    /**
     * @param signupstarttime The signupstarttime
     */
    public void setSignupstarttime(Long signupstarttime) {
        this.signupstarttime = signupstarttime;
    }

    /**
     * @return The signupendtime
     */
    public Long getSignupendtime() {
        return signupendtime;
    }

    /**
     * @param signupendtime The signupendtime
     */
    public void setSignupendtime(Long signupendtime) {
        this.signupendtime = signupendtime;
    }

    /**
     * @return The starttime
     */
    public Long getStarttime() {
        return starttime;
    }

    /**
     * @param starttime The starttime
     */
    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    /**
     * @return The endtime
     */
    public Long getEndtime() {
        return endtime;
    }

    /**
     * @param endtime The endtime
     */
    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    /**
     * @return The duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * @param duration The duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * @return The createtime
     */
    public Long getCreatetime() {
        return createtime;
    }

    /**
     * @param createtime The createtime
     */
    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The regionname
     */
    public String getRegionname() {
        return regionname;
    }

    /**
     * @param regionname The regionname
     */
    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    /**
     * @return The orgname
     */
    public String getOrgname() {
        return orgname;
    }

    /**
     * @param orgname The orgname
     */
    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    /**
     * @return The papername
     */
    public String getPapername() {
        return papername;
    }

    /**
     * @param papername The papername
     */
    public void setPapername(String papername) {
        this.papername = papername;
    }

    /**
     * @return The zf
     */
    public double getZf() {
        return zf;
    }

    /**
     * @param zf The zf
     */
    public void setZf(double zf) {
        this.zf = zf;
    }

    /**
     * @return The dxs
     */
    public Integer getDxs() {
        return dxs;
    }

    /**
     * @param dxs The dxs
     */
    public void setDxs(Integer dxs) {
        this.dxs = dxs;
    }

    /**
     * @return The dxfs
     */
    public double getDxfs() {
        return dxfs;
    }

    /**
     * @param dxfs The dxfs
     */
    public void setDxfs(double dxfs) {
        this.dxfs = dxfs;
    }

    /**
     * @return The duoxs
     */
    public Integer getDuoxs() {
        return duoxs;
    }

    /**
     * @param duoxs The duoxs
     */
    public void setDuoxs(Integer duoxs) {
        this.duoxs = duoxs;
    }

    /**
     * @return The duoxfs
     */
    public double getDuoxfs() {
        return duoxfs;
    }

    /**
     * @param duoxfs The duoxfs
     */
    public void setDuoxfs(double duoxfs) {
        this.duoxfs = duoxfs;
    }

    /**
     * @return The tks
     */
    public Integer getTks() {
        return tks;
    }

    /**
     * @param tks The tks
     */
    public void setTks(Integer tks) {
        this.tks = tks;
    }

    /**
     * @return The tktfs
     */
    public double getTktfs() {
        return tktfs;
    }

    /**
     * @param tktfs The tktfs
     */
    public void setTktfs(double tktfs) {
        this.tktfs = tktfs;
    }

    /**
     * @return The pdts
     */
    public Integer getPdts() {
        return pdts;
    }

    /**
     * @param pdts The pdts
     */
    public void setPdts(Integer pdts) {
        this.pdts = pdts;
    }

    /**
     * @return The pdtfs
     */
    public double getPdtfs() {
        return pdtfs;
    }

    /**
     * @param pdtfs The pdtfs
     */
    public void setPdtfs(double pdtfs) {
        this.pdtfs = pdtfs;
    }

    /**
     * @return The jdts
     */
    public Integer getJdts() {
        return jdts;
    }

    /**
     * @param jdts The jdts
     */
    public void setJdts(Integer jdts) {
        this.jdts = jdts;
    }

    /**
     * @return The jdtfs
     */
    public double getJdtfs() {
        return jdtfs;
    }

    /**
     * @param jdtfs The jdtfs
     */
    public void setJdtfs(double jdtfs) {
        this.jdtfs = jdtfs;
    }

    /**
     * @return The alts
     */
    public Integer getAlts() {
        return alts;
    }

    /**
     * @param alts The alts
     */
    public void setAlts(Integer alts) {
        this.alts = alts;
    }

    /**
     * @return The altfs
     */
    public double getAltfs() {
        return altfs;
    }

    /**
     * @param altfs The altfs
     */
    public void setAltfs(double altfs) {
        this.altfs = altfs;
    }

    /**
     * @return The business
     */
    public String getBusiness() {
        return business;
    }

    /**
     * @param business The business
     */
    public void setBusiness(String business) {
        this.business = business;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return The level3
     */
    public String getLevel3() {
        return level3;
    }

    /**
     * @param level3 The level3
     */
    public void setLevel3(String level3) {
        this.level3 = level3;
    }

    /**
     * @return The obtype
     */
    public String getObtype() {
        return obtype;
    }

    /**
     * @param obtype The obtype
     */
    public void setObtype(String obtype) {
        this.obtype = obtype;
    }

    /**
     * @return The subtype
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * @param subtype The subtype
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * @return The examPositionList
     */
    public List<Object> getExamPositionList() {
        // Returns the stored list itself, so changes made through it change this object.
        return examPositionList;
    }

    /**
     * @param examPositionList The examPositionList
     */
    public void setExamPositionList(List<Object> examPositionList) {
        // Stores the given reference as is, null included, replacing the default empty list.
        this.examPositionList = examPositionList;
    }

}
