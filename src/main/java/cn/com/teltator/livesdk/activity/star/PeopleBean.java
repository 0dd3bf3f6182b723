/*
 * Carries one person's profile as a read-only Serializable value. It has no setters and no
 * constructor arguments, so its fields are filled only by reflection, for example by a JSON
 * parser. Every field is a String, including age, entry time and seniority. Callers that need
 * numbers or dates must parse these values themselves.
 */
package cn.com.teltator.livesdk.activity.star;

import java.io.Serializable;

/**
 * 人员画像基础信息
 */
public class PeopleBean implements Serializable {

    private String fullName; //姓名
    private String peopleNo; //工号
    private String maintenceName; //代维公司
    /**
     * The age is text, so any range check or arithmetic is up to the caller.
     */
    private String age; //年龄
    private String education; //学历
    private String politicCountenance; //政治面貌
    private String ethnic; //民族
    private String nativePlace; //籍贯
    /**
     * The entry time is stored as received. This class sets no date format for it.
     */
    private String entryTime; //入职时间
    private String cityName; //地市
    private String regionName; //区县
    private String subOrgName; //公司网格
    private String position; //职位
    private String telPhone; //电话号码
    /**
     * All certificate details fit into this one string. The class does not split them.
     */
    private String credentials; //证书信息
    private String seniority; //工龄
    private String cardNo; //身份证号

    public String getFullName() {
        return fullName;
    }

    public String getPeopleNo() {
        return peopleNo;
    }

    public String getMaintenceName() {
        return maintenceName;
    }

    public String getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String getPoliticCountenance() {
        return politicCountenance;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getCityName() {
        return cityName;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getSubOrgName() {
        return subOrgName;
    }

    public String getPosition() {
        return position;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getCredentials() {
        return credentials;
    }

    public String getSeniority() {
        return seniority;
    }

    public String getCardNo() {
        return cardNo;
    }
}
