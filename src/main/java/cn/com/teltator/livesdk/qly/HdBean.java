/*
 * Serializable holder of string values, with one getter and one setter per field and no logic
 * between them. Each accessor reads or writes its field directly, so every value is null until set
 * and any string, including an empty one, is accepted unchanged.
 */
package cn.com.teltator.livesdk.qly;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing,
 * renaming or retyping any field changes it, and objects serialized with the earlier shape then
 * fail to deserialize with InvalidClassException.
 */
public class HdBean implements Serializable {
    /**
     * Field names mix upper case, underscores and camel case; default Java serialization records
     * each field by name, so changing the spelling changes the serialized form. The getters and
     * setters keep the same spelling.
     */
    private String AVISO_TIME;
    private String COMPLETE_MAN;
    private String Contact_Num;
    private String CONFIRM_RESULT;
    private String ORDER_NO;
    private String EOMS_NO;
    private String EQP_ID;
    private String equSN;
    private String EXPANSION_DESC;
    private String equType;
    private String ottTvEqutype;
    private String ottSN;
    private String IPTVPhone1;
    private String IPTVSN1;
    private String IPTvEqutype1;
    private String IPTVPhone2;
    private String IPTVSN2;
    private String IPTvEqutype2;
    private String AItelecontrolSN;
    private String AItelecontroltype;
    private String smartfamilyEquMAC;
    private String smartfamilyEqu;
    private String Home_Securitymac;
    private String Home_Securitysn;
    private String homeExtended_mac;
    private String homeExtended_sn;
    /**
     * Each numbered PHOTO field has its own separate Str field; the two are stored independently,
     * and setting one never updates the other.
     */
    private String PHOTO1;
    private String PHOTO1Str;
    private String PHOTO2;
    private String PHOTO2Str;
    private String PHOTO3;
    private String PHOTO3Str;

    /**
     * The accessors follow a different order from the field declarations; order has no effect on
     * behaviour or serialization.
     */
    public String getORDER_NO() {
        return ORDER_NO;
    }

    /**
     * Setter parameters share their field's name, so the this. prefix is what makes the assignment
     * reach the field; without it, the parameter would be assigned to itself and the field would
     * keep its old value.
     */
    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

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

    public String getAVISO_TIME() {
        return AVISO_TIME;
    }

    public void setAVISO_TIME(String AVISO_TIME) {
        this.AVISO_TIME = AVISO_TIME;
    }

    public String getCOMPLETE_MAN() {
        return COMPLETE_MAN;
    }

    public void setCOMPLETE_MAN(String COMPLETE_MAN) {
        this.COMPLETE_MAN = COMPLETE_MAN;
    }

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

    public String getHome_Securitymac() {
        return Home_Securitymac;
    }

    public void setHome_Securitymac(String Home_Securitymac) {
        this.Home_Securitymac = Home_Securitymac;
    }

    public String getHome_Securitysn() {
        return Home_Securitysn;
    }

    public void setHome_Securitysn(String Home_Securitysn) {
        this.Home_Securitysn = Home_Securitysn;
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
        this.homeExtended_sn = homeExtended_sn;
    }

    public String getPHOTO1() {
        return PHOTO1;
    }

    public void setPHOTO1(String PHOTO1) {
        this.PHOTO1 = PHOTO1;
    }

    public String getPHOTO2() {
        return PHOTO2;
    }

    public void setPHOTO2(String PHOTO2) {
        this.PHOTO2 = PHOTO2;
    }

    public String getPHOTO3() {
        return PHOTO3;
    }

    public void setPHOTO3(String PHOTO3) {
        this.PHOTO3 = PHOTO3;
    }

    /**
     * Returns the stored string as set, null if never set; no conversion is made between it and
     * the matching PHOTO1 value.
     */
    public String getPHOTO1Str() {
        return PHOTO1Str;
    }

    public void setPHOTO1Str(String PHOTO1Str) {
        this.PHOTO1Str = PHOTO1Str;
    }

    public String getPHOTO2Str() {
        return PHOTO2Str;
    }

    public void setPHOTO2Str(String PHOTO2Str) {
        this.PHOTO2Str = PHOTO2Str;
    }

    public String getPHOTO3Str() {
        return PHOTO3Str;
    }

    public void setPHOTO3Str(String PHOTO3Str) {
        this.PHOTO3Str = PHOTO3Str;
    }
}
