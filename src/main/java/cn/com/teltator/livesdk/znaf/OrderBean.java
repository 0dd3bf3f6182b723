/*
 * Holds one work order as a flat record of mostly String values, two int counts and one Date, with
 * a getter and a setter for each field and no other logic. No setter checks, converts or derives
 * anything, and no field depends on another, so calls can come in any order and a getter simply
 * returns the last value set. An instance made by the implicit no-arg constructor starts with
 * every reference field null and both int fields zero. Because the class implements Serializable,
 * standard Java serialization writes out all of these instance fields, since none is marked
 * transient.
 */
package cn.com.teltator.livesdk.znaf;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization computes the class version from the
 * class's shape, including its fields and non-private methods. Adding, removing or renaming such a
 * member changes that version, and bytes written under the old shape then fail to read back with
 * an InvalidClassException.
 */
public class OrderBean implements Serializable {

    /**
     * Stored apart from orderNo and crmNo. Nothing in this class ties these values together or
     * requires any of them, so a bean can hold null in all three.
     */
    private String id;

    private String orderNo;//工单编号

    /**
     * Free text. Any value is accepted, not only the three listed in the note, and no other field
     * in this class changes based on it.
     */
    private String orderAction;//新装、 拆机、 移机

    private String serviceCity;//本地网

    private String regionName;//区县

    /**
     * Separate from uptownId, which carries the same note. Each has its own setter, so writing one
     * leaves the other as it was.
     */
    private String cellId;//小区Id

    private String cellName;//小区名称

    private String goodsName;//产品包名称

    private String newAccNbr; //业务号码

    private String sipUserName; //手机号码

    private String sipUserPwd; //手机密码

    private String sipUserPN;

    private String newPWD; //新密码密文

    private String oldAccNbr; //原业务号码

    private String customerName; //客户名称

    private String prodName; //产品名称

    private String customerLevel;   //顾客等级

    /**
     * Yes/no values such as this one are Strings, not booleans, so they have a third state, null,
     * whenever the setter was never called. Readers must handle null as well as whatever values
     * the writers use.
     */
    private String isProvide;   //是否需要放号

    private String contactName; //联系人

    private String relaPhone;  //联系人电话

    private String prodAddr;   // 详细地址

    /**
     * Kept as text and never parsed here, unlike limitTime, which is a Date. A time string in any
     * format, or a malformed one, is stored without error.
     */
    private String bespokeTime;   // 预约时间

    /**
     * Old and new values are separate fields: oldProdAddr and prodAddr, oldProdName and prodName,
     * oldAccNbr and newAccNbr. No setter copies one into the other, so both must be set explicitly
     * when an order carries both.
     */
    private String oldProdAddr;   // 原详细地址

    private String oldProdName;   // 原产品名称

    private String acceptWorkerCode;    //受理员工工号

    private String acceptWorkerName;    //受理员工名称

    private String callUserPhone;   //派单人电话

    private String businessOffice;  //营业厅

    private String installRemark; //工单备注

    private String  maintainteam; //维护区域

    private String  threepartyteam; //代维区域

    private String  teleService; //远程维护

    private String qrcode;  //二维码扫描结果

    private String areaRange;    //贵宾区

    /**
     * Field names that start with a capital, like this one, differ from their setters' parameters
     * only in the case of the first letter. Java names are case-sensitive, so those setters can
     * assign the field without writing this.
     */
    private String Business_hall_city;

    private String Business_hall_county;

    private String Whether_smart_family;    //是否需要智慧家庭套餐

    private String Intention_smart_family;  //意向智能产品

    private String  smart_family_type; //智能产品类型

    private String  smart_family_equdesc; //设备回装要求

    private String  send_time;

    private String WhetherSchoolband;    //是否校园宽带

    private String whetherVoicecontroller;    //是否开通声控设备

    private String AItelecontrolequType;    //设备类别

    private String AItelecontrolequSN;    //设备SN

    private String AItelecontroldesc;    //设备描述

    private String uptownId;   //小区Id

    private String business_type;   //业务类型

    private String is_Business_Express;   //是否快速开机

    private String Ne_Install_Type;   //安装类型

    private String Is_recovery_ONT;

    private String Is_recovery_IPTV;

    private String Is_recovery_OTT;

    private String Home_Securitydesc;

    private String homeExtended_services;

    private String Home_Security_remark;

    /**
     * An int, so it reads 0 when never set and can never be null. A real count of zero and a count
     * that was never supplied look the same to callers.
     */
    private int Home_SecuritymacNum;

    private String homeExtended_remark;

    private String ReLicenseshop;



    private String related_suboffice; //工单归属营业部

    private String related_suboffs_id; //营业部CODE

    private String recName;

    private String UserUnit;

    private String AccountManager;

    private String AdministrativeLevel;

    private String SignificantCustomerID;

    private String OTTSN;

    /**
     * Each of the four whether_charge_ fields is set on its own. The class keeps no combined flag
     * or total derived from them.
     */
    private String whether_charge_ONT;

    private String whether_charge_IPTV;

    private String whether_charge_OTT;

    private String whether_charge_OTHERFEE;

    private String box_name;

    private String box_qrcode;

    private String is_chunchai;

    private String IPTV_SN;

    private String modemType;

    /**
     * Stored independently of prodAddr and oldProdAddr. The class never compares the two
     * addresses, so this value can disagree with them.
     */
    private String isSameAddress; //是否同一地址

    private String ottTvEqutype; //IPTV机顶盒类型

    /**
     * Its IPTV counterpart, ReclaimIPTV, is declared near the end of the class, among the
     * accessors. Where a field is declared has no effect on access from methods, and default
     * serialization does not follow declaration order.
     */
    private String ReclaimOTT;

    private String stealthLineHome; //意向家家壁插

    private String mastercustomerContact; //主客户联系人

    private String mastercustomerContactPhone; //主客户联系人电话

    private String Include_Ims_Business; //是否需要语音服务

    /**
     * The two account/password pairs are independent fields. Setting the first pair does not fill
     * the second, and nothing checks that an account comes with its matching password.
     */
    private String IPTVaccount1;

    private String IPTVpassword1;

    private String IPTVaccount2;

    private String IPTVpassword2;

    private String IPTV_EQU_TYPE;

    private String IPTV_EQU_MAC;

    private String IPTV_REL_ACCOUNT;

    private String IPTV_REL_ACCOUNT_TYPE;

    /**
     * Under JavaBeans introspection, getNEED_VISIT keeps the property name NEED_VISIT, because the
     * name after get starts with two capitals and so is not lower-cased.
     */
    private String NEED_VISIT;

    private String cameraType; //摄像头类型

    /**
     * 接入类型
     */
    private String accessType;

    /**
     * 网元名称
     */
    private String oltName;

    /**
     * 设备厂家
     */
    private String oltFactory;

    /**
     * 地址
     */
    private String oltIp;

    /**
     * 端口
     */
    private String oltPort;

    private String posName;

    private String UpposName;


    private String loid;

    /**
     * 带宽
     */
    private String bandWidth;

    /**
     * 代办公司
     */

    private String behalfCompany;

    private String crmNo;

    /**
     * 是否酒店
     */

    private String whether_hotel;

    private String title;

    /**
     * The only Date field. Its getter and setter pass the same mutable object in and out without
     * copying it, so a caller that later changes the Date it passed in or got back also changes
     * this bean's value.
     */
    private Date limitTime;

    /**
     * Any String is accepted. The class defines no allowed states or transitions, so any check on
     * the order state has to happen before setOrderState is called.
     */
    private  String orderState;

    /**
     * Held as one raw String. This class never parses or checks its content; it is stored and
     * returned exactly as given.
     */
    private String hdXml;

    /**
     * Like Home_SecuritymacNum, an int that defaults to 0 and accepts any value, including
     * negative ones, with no range check.
     */
    private int devicenum;

    /**
     * A String, unlike limitTime, so no date format is enforced. It is not derived from, or
     * compared with, send_time, bespokeTime or limitTime.
     */
    private String creattime;

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Accepts null or empty input and overwrites any earlier value. Nothing stops the order number
     * from being changed after it is first set.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderAction() {
        return orderAction;
    }

    public void setOrderAction(String orderAction) {
        this.orderAction = orderAction;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNewAccNbr() {
        return newAccNbr;
    }

    public void setNewAccNbr(String newAccNbr) {
        this.newAccNbr = newAccNbr;
    }

    public String getSipUserName() {
        return sipUserName;
    }

    public void setSipUserName(String sipUserName) {
        this.sipUserName = sipUserName;
    }

    public String getSipUserPwd() {
        return sipUserPwd;
    }

    public void setSipUserPwd(String sipUserPwd) {
        this.sipUserPwd = sipUserPwd;
    }

    public String getSipUserPN() {
        return sipUserPN;
    }

    public void setSipUserPN(String sipUserPN) {
        this.sipUserPN = sipUserPN;
    }

    public String getNewPWD() {
        return newPWD;
    }

    public void setNewPWD(String newPWD) {
        this.newPWD = newPWD;
    }

    public String getOldAccNbr() {
        return oldAccNbr;
    }

    public void setOldAccNbr(String oldAccNbr) {
        this.oldAccNbr = oldAccNbr;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    /**
     * Because this returns a String, JavaBeans introspection treats it as an ordinary property
     * named isProvide. The is prefix marks a getter only for boolean properties, so this is not
     * read as a flag named provide.
     */
    public String getIsProvide() {
        return isProvide;
    }

    public void setIsProvide(String isProvide) {
        this.isProvide = isProvide;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getRelaPhone() {
        return relaPhone;
    }

    public void setRelaPhone(String relaPhone) {
        this.relaPhone = relaPhone;
    }

    public String getProdAddr() {
        return prodAddr;
    }

    public void setProdAddr(String prodAddr) {
        this.prodAddr = prodAddr;
    }

    public String getAcceptWorkerCode() {
        return acceptWorkerCode;
    }

    public void setAcceptWorkerCode(String acceptWorkerCode) {
        this.acceptWorkerCode = acceptWorkerCode;
    }

    public String getAcceptWorkerName() {
        return acceptWorkerName;
    }

    public void setAcceptWorkerName(String acceptWorkerName) {
        this.acceptWorkerName = acceptWorkerName;
    }

    public String getCallUserPhone() {
        return callUserPhone;
    }

    public void setCallUserPhone(String callUserPhone) {
        this.callUserPhone = callUserPhone;
    }

    public String getBusinessOffice() {
        return businessOffice;
    }

    public void setBusinessOffice(String businessOffice) {
        this.businessOffice = businessOffice;
    }

    public String getInstallRemark() {
        return installRemark;
    }

    public void setInstallRemark(String installRemark) {
        this.installRemark = installRemark;
    }

    public String getBespokeTime() {
        return bespokeTime;
    }

    public void setBespokeTime(String bespokeTime) {
        this.bespokeTime = bespokeTime;
    }

    public String getOldProdAddr() {
        return oldProdAddr;
    }

    public void setOldProdAddr(String oldProdAddr) {
        this.oldProdAddr = oldProdAddr;
    }

    public String getOldProdName() {
        return oldProdName;
    }

    public void setOldProdName(String oldProdName) {
        this.oldProdName = oldProdName;
    }

    public String getModemType() {
        return modemType;
    }

    public void setModemType(String modemType) {
        this.modemType = modemType;
    }

    public String getOttTvEqutype() {
        return ottTvEqutype;
    }

    public void setOttTvEqutype(String ottTvEqutype) {
        this.ottTvEqutype = ottTvEqutype;
    }

    /**
     * The name after get starts with two capitals, so JavaBeans introspection names this property
     * OTTSN, which matches the field exactly.
     */
    public String getOTTSN() {
        return OTTSN;
    }

    /**
     * The parameter has the same name as the field, so this is required here. A bare OTTSN = OTTSN
     * would assign the parameter to itself and leave the field null.
     */
    public void setOTTSN(String OTTSN) {
        this.OTTSN = OTTSN;
    }

    public String getStealthLineHome() {
        return stealthLineHome;
    }

    public void setStealthLineHome(String stealthLineHome) {
        this.stealthLineHome = stealthLineHome;
    }

    public String getMastercustomerContact() {
        return mastercustomerContact;
    }

    public void setMastercustomerContact(String mastercustomerContact) {
        this.mastercustomerContact = mastercustomerContact;
    }

    public String getMastercustomerContactPhone() {
        return mastercustomerContactPhone;
    }

    public void setMastercustomerContactPhone(String mastercustomerContactPhone) {
        this.mastercustomerContactPhone = mastercustomerContactPhone;
    }

    public String getInclude_Ims_Business() {
        return Include_Ims_Business;
    }

    /**
     * Works without this only because the parameter include_Ims_Business and the field
     * Include_Ims_Business differ in the case of their first letter. If the parameter were renamed
     * to Include_Ims_Business, the line would assign the parameter to itself and the field would
     * keep its old value. For example, calling setInclude_Ims_Business("x") would then leave
     * getInclude_Ims_Business() returning null on a fresh bean.
     */
    public void setInclude_Ims_Business(String include_Ims_Business) {
        Include_Ims_Business = include_Ims_Business;
    }

    public String getReclaimOTT() {
        return ReclaimOTT;
    }

    public void setReclaimOTT(String reclaimOTT) {
        ReclaimOTT = reclaimOTT;
    }

    public String getIPTVaccount1() {
        return IPTVaccount1;
    }

    public void setIPTVaccount1(String IPTVaccount1) {
        this.IPTVaccount1 = IPTVaccount1;
    }

    public String getIPTVpassword1() {
        return IPTVpassword1;
    }

    public void setIPTVpassword1(String IPTVpassword1) {
        this.IPTVpassword1 = IPTVpassword1;
    }

    public String getIPTVaccount2() {
        return IPTVaccount2;
    }

    public void setIPTVaccount2(String IPTVaccount2) {
        this.IPTVaccount2 = IPTVaccount2;
    }

    public String getIPTVpassword2() {
        return IPTVpassword2;
    }

    public void setIPTVpassword2(String IPTVpassword2) {
        this.IPTVpassword2 = IPTVpassword2;
    }

    public String getIPTV_EQU_TYPE() {
        return IPTV_EQU_TYPE;
    }

    public void setIPTV_EQU_TYPE(String IPTV_EQU_TYPE) {
        this.IPTV_EQU_TYPE = IPTV_EQU_TYPE;
    }

    public String getIPTV_EQU_MAC() {
        return IPTV_EQU_MAC;
    }

    public void setIPTV_EQU_MAC(String IPTV_EQU_MAC) {
        this.IPTV_EQU_MAC = IPTV_EQU_MAC;
    }

    public String getIPTV_REL_ACCOUNT() {
        return IPTV_REL_ACCOUNT;
    }

    public void setIPTV_REL_ACCOUNT(String IPTV_REL_ACCOUNT) {
        this.IPTV_REL_ACCOUNT = IPTV_REL_ACCOUNT;
    }

    public String getIPTV_REL_ACCOUNT_TYPE() {
        return IPTV_REL_ACCOUNT_TYPE;
    }

    public void setIPTV_REL_ACCOUNT_TYPE(String IPTV_REL_ACCOUNT_TYPE) {
        this.IPTV_REL_ACCOUNT_TYPE = IPTV_REL_ACCOUNT_TYPE;
    }

    public String getNEED_VISIT() {
        return NEED_VISIT;
    }

    public void setNEED_VISIT(String NEED_VISIT) {
        this.NEED_VISIT = NEED_VISIT;
    }

    public String getIPTV_SN() {
        return IPTV_SN;
    }

    public void setIPTV_SN(String IPTV_SN) {
        this.IPTV_SN = IPTV_SN;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getOltName() {
        return oltName;
    }

    public void setOltName(String oltName) {
        this.oltName = oltName;
    }

    public String getOltFactory() {
        return oltFactory;
    }

    public void setOltFactory(String oltFactory) {
        this.oltFactory = oltFactory;
    }

    public String getOltIp() {
        return oltIp;
    }

    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    public String getOltPort() {
        return oltPort;
    }

    public void setOltPort(String oltPort) {
        this.oltPort = oltPort;
    }

    /**
     * Only the first letter after get is a capital, so JavaBeans introspection lower-cases it and
     * names the property upposName, while the field is UpposName. Tools that match property names
     * to field names case-sensitively will see these as different.
     */
    public String getUpposName() {
        return UpposName;
    }

    public void setUpposName(String upposName) {
        UpposName = upposName;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public String getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(String bandWidth) {
        this.bandWidth = bandWidth;
    }

    public String getMaintainteam() {
        return maintainteam;
    }

    public void setMaintainteam(String maintainteam) {
        this.maintainteam = maintainteam;
    }

    public String getThreepartyteam() {
        return threepartyteam;
    }

    public void setThreepartyteam(String threepartyteam) {
        this.threepartyteam = threepartyteam;
    }

    public String getTeleService() {
        return teleService;
    }

    public void setTeleService(String teleService) {
        this.teleService = teleService;
    }

    public String getBehalfCompany() {
        return behalfCompany;
    }

    public void setBehalfCompany(String behalfCompany) {
        this.behalfCompany = behalfCompany;
    }

    public String getCrmNo() {
        return crmNo;
    }

    public void setCrmNo(String crmNo) {
        this.crmNo = crmNo;
    }

    public String getWhether_hotel() {
        return whether_hotel;
    }

    public void setWhether_hotel(String whether_hotel) {
        this.whether_hotel = whether_hotel;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getAreaRange() {
        return areaRange;
    }

    public void setAreaRange(String areaRange) {
        this.areaRange = areaRange;
    }

    public String getBusiness_hall_city() {
        return Business_hall_city;
    }

    public void setBusiness_hall_city(String business_hall_city) {
        Business_hall_city = business_hall_city;
    }

    public String getBusiness_hall_county() {
        return Business_hall_county;
    }

    public void setBusiness_hall_county(String business_hall_county) {
        Business_hall_county = business_hall_county;
    }

    public String getWhether_smart_family() {
        return Whether_smart_family;
    }

    public void setWhether_smart_family(String whether_smart_family) {
        Whether_smart_family = whether_smart_family;
    }

    public String getIntention_smart_family() {
        return Intention_smart_family;
    }

    public void setIntention_smart_family(String intention_smart_family) {
        Intention_smart_family = intention_smart_family;
    }

    public String getSmart_family_type() {
        return smart_family_type;
    }

    public void setSmart_family_type(String smart_family_type) {
        this.smart_family_type = smart_family_type;
    }

    public String getSmart_family_equdesc() {
        return smart_family_equdesc;
    }

    public void setSmart_family_equdesc(String smart_family_equdesc) {
        this.smart_family_equdesc = smart_family_equdesc;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getWhetherSchoolband() {
        return WhetherSchoolband;
    }

    public void setWhetherSchoolband(String whetherSchoolband) {
        WhetherSchoolband = whetherSchoolband;
    }

    public String getWhetherVoicecontroller() {
        return whetherVoicecontroller;
    }

    public void setWhetherVoicecontroller(String whetherVoicecontroller) {
        this.whetherVoicecontroller = whetherVoicecontroller;
    }

    /**
     * Here the first two letters after get are capitals, so the bean property keeps the name
     * AItelecontrolequType unchanged, unlike getUpposName, whose property becomes upposName.
     */
    public String getAItelecontrolequType() {
        return AItelecontrolequType;
    }

    public void setAItelecontrolequType(String AItelecontrolequType) {
        this.AItelecontrolequType = AItelecontrolequType;
    }

    public String getAItelecontrolequSN() {
        return AItelecontrolequSN;
    }

    public void setAItelecontrolequSN(String AItelecontrolequSN) {
        this.AItelecontrolequSN = AItelecontrolequSN;
    }

    public String getAItelecontroldesc() {
        return AItelecontroldesc;
    }

    public void setAItelecontroldesc(String AItelecontroldesc) {
        this.AItelecontroldesc = AItelecontroldesc;
    }

    public String getUptownId() {
        return uptownId;
    }

    public void setUptownId(String uptownId) {
        this.uptownId = uptownId;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getReLicenseshop() {
        return ReLicenseshop;
    }

    public void setReLicenseshop(String reLicenseshop) {
        ReLicenseshop = reLicenseshop;
    }

    public String getRelated_suboffice() {
        return related_suboffice;
    }

    public void setRelated_suboffice(String related_suboffice) {
        this.related_suboffice = related_suboffice;
    }

    public String getRelated_suboffs_id() {
        return related_suboffs_id;
    }

    public void setRelated_suboffs_id(String related_suboffs_id) {
        this.related_suboffs_id = related_suboffs_id;
    }

    public String getUserUnit() {
        return UserUnit;
    }

    public void setUserUnit(String userUnit) {
        UserUnit = userUnit;
    }

    public String getAccountManager() {
        return AccountManager;
    }

    public void setAccountManager(String accountManager) {
        AccountManager = accountManager;
    }

    public String getAdministrativeLevel() {
        return AdministrativeLevel;
    }

    public void setAdministrativeLevel(String administrativeLevel) {
        AdministrativeLevel = administrativeLevel;
    }

    public String getSignificantCustomerID() {
        return SignificantCustomerID;
    }

    public void setSignificantCustomerID(String significantCustomerID) {
        SignificantCustomerID = significantCustomerID;
    }

    public String getWhether_charge_ONT() {
        return whether_charge_ONT;
    }

    public void setWhether_charge_ONT(String whether_charge_ONT) {
        this.whether_charge_ONT = whether_charge_ONT;
    }

    public String getWhether_charge_IPTV() {
        return whether_charge_IPTV;
    }

    public void setWhether_charge_IPTV(String whether_charge_IPTV) {
        this.whether_charge_IPTV = whether_charge_IPTV;
    }

    public String getWhether_charge_OTT() {
        return whether_charge_OTT;
    }

    public void setWhether_charge_OTT(String whether_charge_OTT) {
        this.whether_charge_OTT = whether_charge_OTT;
    }

    public String getIs_recovery_ONT() {
        return Is_recovery_ONT;
    }

    public void setIs_recovery_ONT(String is_recovery_ONT) {
        Is_recovery_ONT = is_recovery_ONT;
    }

    public String getIs_recovery_IPTV() {
        return Is_recovery_IPTV;
    }

    public void setIs_recovery_IPTV(String is_recovery_IPTV) {
        Is_recovery_IPTV = is_recovery_IPTV;
    }

    public String getIs_recovery_OTT() {
        return Is_recovery_OTT;
    }

    public void setIs_recovery_OTT(String is_recovery_OTT) {
        Is_recovery_OTT = is_recovery_OTT;
    }

    public String getWhether_charge_OTHERFEE() {
        return whether_charge_OTHERFEE;
    }

    public void setWhether_charge_OTHERFEE(String whether_charge_OTHERFEE) {
        this.whether_charge_OTHERFEE = whether_charge_OTHERFEE;
    }

    public String getBox_name() {
        return box_name;
    }

    public void setBox_name(String box_name) {
        this.box_name = box_name;
    }

    public String getBox_qrcode() {
        return box_qrcode;
    }

    public void setBox_qrcode(String box_qrcode) {
        this.box_qrcode = box_qrcode;
    }

    public String getIsSameAddress() {
        return isSameAddress;
    }

    public void setIsSameAddress(String isSameAddress) {
        this.isSameAddress = isSameAddress;
    }

    public String getIs_chunchai() {
        return is_chunchai;
    }

    public void setIs_chunchai(String is_chunchai) {
        this.is_chunchai = is_chunchai;
    }

    /**
     * Reads a field that is declared further down the class. Java lets methods use instance fields
     * wherever they are declared, so this compiles and returns null until setReclaimIPTV runs.
     */
    public String getReclaimIPTV() {
        return ReclaimIPTV;
    }

    /**
     * The parameter reclaimIPTV differs from the field ReclaimIPTV only in the case of its first
     * letter, so the unqualified name on the left resolves to the field.
     */
    public void setReclaimIPTV(String reclaimIPTV) {
        ReclaimIPTV = reclaimIPTV;
    }

    public String getNe_Install_Type() {
        return Ne_Install_Type;
    }

    public void setNe_Install_Type(String ne_Install_Type) {
        Ne_Install_Type = ne_Install_Type;
    }

    public String getIs_Business_Express() {
        return is_Business_Express;
    }

    public void setIs_Business_Express(String is_Business_Express) {
        this.is_Business_Express = is_Business_Express;
    }

    public String getHome_Securitydesc() {
        return Home_Securitydesc;
    }

    public void setHome_Securitydesc(String home_Securitydesc) {
        Home_Securitydesc = home_Securitydesc;
    }

    public String getHome_Security_remark() {
        return Home_Security_remark;
    }

    public void setHome_Security_remark(String home_Security_remark) {
        Home_Security_remark = home_Security_remark;
    }

    public String getHomeExtended_services() {
        return homeExtended_services;
    }

    public void setHomeExtended_services(String homeExtended_services) {
        this.homeExtended_services = homeExtended_services;
    }

    public String getHomeExtended_remark() {
        return homeExtended_remark;
    }

    public void setHomeExtended_remark(String homeExtended_remark) {
        this.homeExtended_remark = homeExtended_remark;
    }

    /**
     * Its position among the methods makes no difference. It is an ordinary instance field that
     * starts as null and is serialized like the rest.
     */
    private String ReclaimIPTV;

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public Date getLimitTime() {
        return limitTime;
    }

    /**
     * Keeps the caller's own Date reference. Passing null stores null, and getLimitTime then
     * returns null.
     */
    public void setLimitTime(Date limitTime) {
        this.limitTime = limitTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null until setId is called, because nothing in this class assigns an id on its own.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHdXml() {
        return hdXml;
    }

    public void setHdXml(String hdXml) {
        this.hdXml = hdXml;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * A fresh bean returns 0 here. After setHome_SecuritymacNum(3) it returns 3, and after
     * setHome_SecuritymacNum(-1) it returns -1, since no range is checked.
     */
    public int getHome_SecuritymacNum() {
        return Home_SecuritymacNum;
    }

    public void setHome_SecuritymacNum(int home_SecuritymacNum) {
        Home_SecuritymacNum = home_SecuritymacNum;
    }

    public int getDevicenum() {
        return devicenum;
    }

    /**
     * Stores any int exactly as passed, so 0 can mean either a real count of zero or a count that
     * was never set.
     */
    public void setDevicenum(int devicenum) {
        this.devicenum = devicenum;
    }

    public String getCreattime() {
        return creattime;
    }

    /**
     * Stored exactly as passed, with no format check and no link to the other time fields.
     */
    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public String getRecName() {
        return recName;
    }

    /**
     * Independent of customerName, contactName and the other name fields. Setting one never
     * changes another.
     */
    public void setRecName(String recName) {
        this.recName = recName;
    }
}
