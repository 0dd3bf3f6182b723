/*
 * A serializable data holder for an order record and the devices attached to it. Each member is a
 * private field with a plain getter and setter that store and return the value as given, with no
 * checks or defaults, so a field that is never set reads as null. Most values are Strings.
 * Home_Securitymaclist holds a list of Home_Securitymac entries next to the single Home_Securitysn
 * and Home_Securitymac strings, and nothing in the class keeps the two forms in step. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding, removing or
 * renaming a member changes it.
 */
package cn.com.teltator.livesdk.znaf;

import java.io.Serializable;
import java.util.List;

/**
 * Reflection-based mappers such as Gson read field names, not accessor names, by default. If this
 * bean is mapped that way, the mixed casing of the fields (EOMS_NO, equSN, IPTVPhone1) is part of
 * the format and must be kept when a field is renamed or moved.
 */
public class HdBean implements Serializable {


    private String smartfamilyEquMAC;
    private String Contact_Num;
    private String EOMS_NO;
    private String EQP_ID;
    private String equType;

    private String equSN;



    /**
     * Each device kind below is stored as separate serial and MAC (or phone) strings rather than
     * as an object. Security devices are the exception, because they also have the list form.
     */
    private String IPTVPhone1;
    private String IPTVSN1;
    private String Home_Securitysn;
    private String Home_Securitymac;
    private String homeExtended_mac;
    private String homeExtended_sn;

    /**
     * PHOTO1 to PHOTO3 and PHOTO1Str to PHOTO3Str are independent fields. No accessor derives one
     * from the other, so code that fills one of a pair must fill the other itself.
     */
    private String PHOTO1;
    private String PHOTO2;
    private String PHOTO3;

    private String PHOTO1Str;
    private String PHOTO2Str;
    private String PHOTO3Str;
    /**
     * The setter keeps the caller's list reference, not a copy, so later changes to that list show
     * through getHome_Securitymaclist. It stays null until set.
     */
    private List<Home_Securitymac> Home_Securitymaclist;


    /**
     * This is stored as a String, like the other counts, so callers must parse it before doing
     * arithmetic. An unset length reads as null, not zero.
     */
    private String NETWORKCABLELENGTH; //网线长度

    public String getNETWORKCABLELENGTH() {
        return NETWORKCABLELENGTH;
    }

    public void setNETWORKCABLELENGTH(String value) {
        this.NETWORKCABLELENGTH = value;
    }

    private String CRYSTALHEADSNUM; //水晶头

    public String getCRYSTALHEADSNUM() {
        return CRYSTALHEADSNUM;
    }

    public void setCRYSTALHEADSNUM(String value) {
        this.CRYSTALHEADSNUM = value;
    }

    private String CRMNO;

    public String getCRMNO() {
        return CRMNO;
    }

    public void setCRMNO(String value) {
        this.CRMNO = value;
    }

    /**
     * The flag is held as a String rather than a boolean, and the class does not restrict which
     * values it takes.
     */
    private String ISUPLOADIMAGE; //上传标志

    public String getISUPLOADIMAGE() {
        return ISUPLOADIMAGE;
    }

    public void setISUPLOADIMAGE(String value) {
        this.ISUPLOADIMAGE = value;
    }

    private String COMPLETE_acct;
    public String getCOMPLETE_acct() {
        return COMPLETE_acct;
    }

    public void setCOMPLETE_acct(String value) {
        this.COMPLETE_acct = value;
    }


    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }
    private String ORDER_NO; //工单号

    public String getEOMS_NO() {
        return EOMS_NO;
    }

    public void setEOMS_NO(String EOMS_NO) {
        this.EOMS_NO = EOMS_NO;
    }

    public String getEXPANSION_DESC() {
        return EXPANSION_DESC;
    }

    public void setEXPANSION_DESC(String EXPANSION_DESC) {
        this.EXPANSION_DESC = EXPANSION_DESC;
    }

    private String EXPANSION_DESC; //扩展字段

    public String getAVISO_TIME() {
        return AVISO_TIME;
    }

    public void setAVISO_TIME(String AVISO_TIME) {
        this.AVISO_TIME = AVISO_TIME;
    }

    private String AVISO_TIME; //预约时间

    public String getCOMPLETE_MAN() {
        return COMPLETE_MAN;
    }

    public void setCOMPLETE_MAN(String COMPLETE_MAN) {
        this.COMPLETE_MAN = COMPLETE_MAN;
    }

    private String COMPLETE_MAN;

    public String getContact_Num() {
        return Contact_Num;
    }

    public void setContact_Num(String Contact_Num) {
        this.Contact_Num = Contact_Num;
    }

    public String getEQP_ID() {
        return EQP_ID;
    }

    public void setEQP_ID(String EQP_ID) {
        this.EQP_ID = EQP_ID;
    }

    private String CONFIRM_RESULT;

    public String getCONFIRM_RESULT() {
        return CONFIRM_RESULT;
    }

    public void setCONFIRM_RESULT(String CONFIRM_RESULT) {
        this.CONFIRM_RESULT = CONFIRM_RESULT;
    }

    public String getEquType() {
        return equType;
    }

    public void setEquType(String equType) {
        this.equType = equType;
    }

    public String getEquSN() {
        return equSN;
    }

    public void setEquSN(String equSN) {
        this.equSN = equSN;
    }

    private String ottTvEqutype;

    public String getOttTvEqutype() {
        return ottTvEqutype;
    }

    public void setOttTvEqutype(String ottTvEqutype) {
        this.ottTvEqutype = ottTvEqutype;
    }

    public String getOttSN() {
        return ottSN;
    }

    public void setOttSN(String ottSN) {
        this.ottSN = ottSN;
    }

    private String ottSN;





    public String getIPTVPhone1() {
        return IPTVPhone1;
    }

    public void setIPTVPhone1(String IPTVPhone1) {
        this.IPTVPhone1 = IPTVPhone1;
    }

    public String getIPTVSN1() {
        return IPTVSN1;
    }

    public void setIPTVSN1(String IPTVSN1) {
        this.IPTVSN1 = IPTVSN1;
    }

    public String getIPTvEqutype1() {
        return IPTvEqutype1;
    }

    public void setIPTvEqutype1(String IPTvEqutype1) {
        this.IPTvEqutype1 = IPTvEqutype1;
    }

    private String IPTvEqutype1;

    public String getIPTVPhone2() {
        return IPTVPhone2;
    }

    public void setIPTVPhone2(String IPTVPhone2) {
        this.IPTVPhone2 = IPTVPhone2;
    }

    public String getIPTVSN2() {
        return IPTVSN2;
    }

    public void setIPTVSN2(String IPTVSN2) {
        this.IPTVSN2 = IPTVSN2;
    }

    public String getIPTvEqutype2() {
        return IPTvEqutype2;
    }

    public void setIPTvEqutype2(String IPTvEqutype2) {
        this.IPTvEqutype2 = IPTvEqutype2;
    }

    /**
     * IPTV slots 1 and 2 are parallel triples of phone, serial and type. Each field is set on its
     * own, so a slot may be only partly filled.
     */
    private String IPTVPhone2;
    private String IPTVSN2;
    private String IPTvEqutype2;

    public String getAItelecontrolSN() {
        return AItelecontrolSN;
    }

    public void setAItelecontrolSN(String AItelecontrolSN) {
        this.AItelecontrolSN = AItelecontrolSN;
    }

    public String getAItelecontroltype() {
        return AItelecontroltype;
    }

    public void setAItelecontroltype(String AItelecontroltype) {
        this.AItelecontroltype = AItelecontroltype;
    }

    private String AItelecontrolSN;
    private String AItelecontroltype;

    public String getSmartfamilyEquMAC() {
        return smartfamilyEquMAC;
    }

    public void setSmartfamilyEquMAC(String smartfamilyEquMAC) {
        this.smartfamilyEquMAC = smartfamilyEquMAC;
    }

    public String getSmartfamilyEqu() {
        return smartfamilyEqu;
    }

    public void setSmartfamilyEqu(String smartfamilyEqu) {
        this.smartfamilyEqu = smartfamilyEqu;
    }

    private String smartfamilyEqu;


    public String getHome_Securitymac() {
        return Home_Securitymac;
    }

    public void setHome_Securitymac(String home_Securitymac) {
        this.Home_Securitymac = home_Securitymac;
    }

    public String getHome_Securitysn() {
        return Home_Securitysn;
    }

    public void setHome_Securitysn(String home_Securitysn) {
        this.Home_Securitysn = home_Securitysn;
    }

    public String getHomeExtended_mac() {
        return homeExtended_mac;
    }

    public void setHomeExtended_mac(String homeExtended_mac) {
        this.homeExtended_mac = homeExtended_mac;
    }

    public String getHomeExtended_sn() {
        return homeExtended_sn;
    }

    public void setHomeExtended_sn(String homeExtended_sn) {
        this.homeExtended_sn =homeExtended_sn ;
    }

    public String getPHOTO1() {
        return PHOTO1;
    }

    public void setPHOTO1(String value) {
        this.PHOTO1 = value;
    }

    public String getPHOTO2() {
        return PHOTO2;
    }

    public void setPHOTO2(String value) {
        this.PHOTO2 = value;
    }

    public String getPHOTO3() {
        return PHOTO3;
    }

    public void setPHOTO3(String value) {
        this.PHOTO3 = value;
    }
    public String getPHOTO1Str() {
        return PHOTO1Str;
    }

    public void setPHOTO1Str(String value) {
        this.PHOTO1Str = value;
    }

    public String getPHOTO2Str() {
        return PHOTO2Str;
    }

    public void setPHOTO2Str(String value) {
        this.PHOTO2Str = value;
    }

    public String getPHOTO3Str() {
        return PHOTO3Str;
    }

    public void setPHOTO3Str(String value) {
        this.PHOTO3Str = value;
    }
    public List<Home_Securitymac> getHome_Securitymaclist() {
        return Home_Securitymaclist;
    }

    public void setHome_Securitymaclist(List<Home_Securitymac> value) {

        this.Home_Securitymaclist = value;
    }

}
