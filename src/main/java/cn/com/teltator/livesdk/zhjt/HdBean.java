/*
 * Serializable holder of string fields for one order record, with plain getters and setters and no
 * other logic. The fields include upper-case identifier and text fields, device model, serial and
 * MAC fields described beside each declaration, and three photo fields each paired with a Str
 * field. Every field stays null until its setter is called.
 */
package cn.com.teltator.livesdk.zhjt;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel in an Intent extra, as OrderBean does in these
 * screens. With no serialVersionUID declared, Java derives one from the class shape, so adding or
 * removing fields can make older serialized copies unreadable.
 */
public class HdBean implements Serializable{
    /**
     * Field names keep their mixed casing and underscores as declared. The accessor names are
     * built from them, so renaming a field also means renaming its getter and setter.
     */
    private String ORDER_NO;
    private String EOMS_NO;
    private String EXPANSION_DESC;
    private String AVISO_TIME;
    private String COMPLETE_MAN;
    private String Contact_Num;
    private String EQP_ID;
    private String CONFIRM_RESULT;
    private String equType;//智能终端设备型号
    private String equSN;//智能视频终端序列号
    private String ottTvEqutype;//OTTTV设备型号
    private String ottSN;//OTTTV设备序列号
    /**
     * The fields ending in 1 and in 2 form two parallel sets with the same comments. Nothing in
     * the class ties them together or requires the second set to be filled.
     */
    private String IPTVPhone1;//IPTV手机号
    private String IPTVSN1;//IPTV机顶盒序列号
    private String IPTvEqutype1;//IPTV机顶盒型号
    private String IPTVPhone2;//IPTV手机号
    private String IPTVSN2;//IPTV机顶盒序列号
    private String IPTvEqutype2;//IPTV机顶盒型号
    private String AItelecontrolSN;//AI遥控器号
    private String AItelecontroltype;//AI遥控器类型
    private String smartfamilyEquMAC;//智能家庭网关MAC
    private String smartfamilyEqu;//智能家庭网关序列号
    private String Home_Securitymac;//家庭安防MAC
    private String Home_Securitysn;//家庭安防序列号
    private String homeExtended_mac ;//家庭网络增强MAC
    private String homeExtended_sn;//家庭网络增强序列号
    //照片说明
    private String PHOTO1;
    /**
     * Each PHOTOn has a PHOTOnStr partner. The class does not link them, so a caller that sets one
     * must set the other itself.
     */
    private String PHOTO1Str;
    private String PHOTO2;
    private String PHOTO2Str;
    private String PHOTO3;
    private String PHOTO3Str;

    public String getORDER_NO() {
        return ORDER_NO;
    }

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

    public void setContact_Num(String contact_Num) {
        // No this. is needed because the parameter differs from the field only in letter case.
        // Java names are case-sensitive, so the assignment targets the field.
        Contact_Num = contact_Num;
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

    public void setAItelecontrolSN(String aItelecontrolSN) {
        // Same case-only difference as in setContact_Num: the parameter starts with a lowercase a,
        // and the assignment goes to the field starting with a capital A.
        AItelecontrolSN = aItelecontrolSN;
    }

    public String getAItelecontroltype() {
        return AItelecontroltype;
    }

    public void setAItelecontroltype(String aItelecontroltype) {
        // Same rule again: the lowercase parameter assigns the capitalised field.
        AItelecontroltype = aItelecontroltype;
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

    public void setHome_Securitymac(String home_Securitymac) {
        // Parameter home_Securitymac differs from field Home_Securitymac only in case, so this
        // assigns the field.
        Home_Securitymac = home_Securitymac;
    }

    public String getHome_Securitysn() {
        return Home_Securitysn;
    }

    public void setHome_Securitysn(String home_Securitysn) {
        // Same case rule as the setter above, for the serial field.
        Home_Securitysn = home_Securitysn;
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

    /**
     * The plain photo accessors come first and the Str ones follow at the end, each group running
     * in order from 1 to 3.
     */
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
