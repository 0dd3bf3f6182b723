/*
 * Holds one work order as a flat set of text values that other code fills through setters and
 * reads back through getters; no method here computes, checks or converts anything. Every field is
 * a String except limitTime, which is a java.util.Date, and every field is null until its setter
 * is called. The class implements Serializable, so all fields, none being transient or static, go
 * into the serialized form under their exact field names. Fields and accessors appear in no fixed
 * order, and several fields are declared below the methods that use them.
 */
package cn.com.teltator.livesdk.zhjt;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or renaming a field or accessor changes it, and bytes written before such a change then
 * fail to read back with InvalidClassException. With no constructor declared, the compiler
 * supplies a public no-argument one, so a new instance starts with every field null.
 */
public class OrderBean implements Serializable {
    /**
     * Kept separately from id, title and crm_no; nothing in this class links or compares these
     * values, so keeping them consistent is left to the callers that set them.
     */
    private String orderNo;          //流程订单号
    private String orderAction;      //流程类型
    private String serviceCity;      //地市
    private String regionName;       //区县
    private String cellId;
    private String cellName;         //小区名称
    private String posName;
    /**
     * Unlike its neighbours this field starts with a capital letter, and serialization records it
     * under that exact spelling, so renaming it changes the stored form even though the getter and
     * setter names stay the same.
     */
    private String UpposName;
    private String prodName;
    private String qrcode;
    private String loid;            //loid
    private String accessType;
    /**
     * Paired with oldAccNbr further down; the two are independent fields and setting one never
     * changes the other.
     */
    private String newAccNbr;
    private String customerName;
    private String customerLevel;
    private String isProvide;
    private String contactName;
    private String relaPhone;
    private String prodAddr;           //用户地址

    private String businessOffice;
    private String installRemark;
    /**
     * A String rather than a Date like limitTime, so no format is enforced here; any text,
     * including an empty string, is stored as given.
     */
    private String bespokeTime;
    /**
     * Stored next to prodAddr but never filled from it, so a caller that sets only prodAddr leaves
     * this null, and the same holds for oldProdName against prodName.
     */
    private String oldProdAddr;
    private String oldProdName;



    private String modemType;           //modem类型
    private String ottTvEqutype;//ottTV猫型号
    /**
     * The all-capital name is used as is by the getOTTSN and setOTTSN pair below and by
     * serialization.
     */
    private String OTTSN;//OTT猫sn号



    private String mastercustomerContact;//大客户联系人姓名
    private String mastercustomerContactPhone;//大客户联系人电话

    /**
     * Like the other capitalised fields in this group, its setter assigns without this., which
     * compiles only because the parameter name differs from the field in the case of its first
     * letter.
     */
    private String Include_Ims_Business;
    private String ReclaimOTT;
    private String IPTV_EQU_TYPE;//IPTV猫型号
    private String IPTV_SN;//IPTV猫sn号
    private String IPTV_REL_ACCOUNT;//耀我生活账号
    private String IPTV_REL_ACCOUNT_TYPE;//账号类型
    private String NEED_VISIT;//是否需要IPTV机顶盒上门服务
    private String IPTV_EQU_MAC;//终端MAC

    private String smart_family_equdesc;//智慧家庭设备型号
    private String smart_family_type;
    private String Intention_smart_family;
    private String Whether_smart_family;//是否修改为智慧家庭用途
    /**
     * These account and password values, like sipUserPwd and newPWD below, are plain Strings
     * without the transient modifier, so they are written out with the rest of the object on
     * serialization and returned unchanged by their getters.
     */
    private String IPTVpassword2;//耀我生活密码
    private String IPTVaccount2;//耀我生活账号
    private String IPTVpassword1;//IPTV密码
    private String IPTVaccount1;//IPTV账号

    private String ReclaimIPTV;//是否退订IPTV
    private String Ne_Install_Type;//是否IPTV待装机为新装
    private String is_chunchai;//是否纯拆机
    private String is_Business_Express;//是否为必备快线政企业务
    private String isSameAddress;//是否同地址新装
    private String Home_Securitydesc;//是否加装家庭安防
    private String Home_Security_remark;//家庭安防备注
    private String homeExtended_services;//是否加装家庭延伸服务
    private String homeExtended_remark;//家庭延伸备注
    private String ReLicenseshop;//业务分配类型-是否小微商户
    private String AccountManager;
    private String AdministrativeLevel;
    private String SignificantCustomerID;
    private String UserUnit;
    private String related_suboffice;
    private String related_suboffs_id;
    /**
     * Named like yes-or-no flags but typed String, so nothing limits them to two values; null,
     * empty and any other text are all accepted and kept.
     */
    private String whether_charge_ONT;
    private String Is_recovery_ONT;
    private String Is_recovery_IPTV;
    private String Is_recovery_OTT;
    private String whether_charge_IPTV;

    private String whether_charge_OTT;
    private String whether_charge_OTHERFEE;
    /**
     * box_name and box_qrcode are independent of posName and qrcode declared above; no method
     * copies between them.
     */
    private String box_name;
    private String box_qrcode;

    /**
     * Every getter in this class returns the field exactly as stored: null until its setter runs,
     * and no trimming, defaulting or conversion is applied.
     */
    public String getWhether_charge_ONT() {
        return whether_charge_ONT;
    }

    /**
     * Every setter in this class overwrites the previous value without checking it, so null or an
     * empty string replaces whatever was there.
     */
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
        // The field Is_recovery_ONT and the parameter is_recovery_ONT differ only in the case of
        // their first letter, so this bare name refers to the field; if the parameter were renamed
        // to match the field exactly, this line would assign the parameter to itself and the field
        // would stay unchanged.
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

    public String getReclaimIPTV() {
        return ReclaimIPTV;
    }

    public void setReclaimIPTV(String reclaimIPTV) {
        // Same pattern as setIs_recovery_ONT: the capital R makes the bare name on the left
        // resolve to the field, not the parameter.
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

    public String getOrderNo() {
        return orderNo;
    }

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

    /**
     * goodsName is declared further down the class; Java resolves a field name from inside a
     * method wherever the field is declared in the class body, so moving declarations never breaks
     * these accessors.
     */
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

    /**
     * These fields sit between accessor groups instead of with the declarations at the top; their
     * position has no effect on behaviour or on serialization.
     */
    private String goodsName;       //套包名称
    private String sipUserName;     //sip号码
    private String sipUserPwd;
    private String sipUserPN;
    /**
     * Held next to the SIP values but independent of them; no method relates newPWD to sipUserPwd.
     */
    private String newPWD;
    /**
     * The counterpart of newAccNbr; an order can carry both, one or neither, since nothing
     * requires either to be set.
     */
    private String oldAccNbr;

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

    /**
     * Reads a field declared just below its setter pair; the same forward reference applies to
     * acceptWorkerName and callUserPhone.
     */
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

    private String acceptWorkerCode;

    private String acceptWorkerName;
    /**
     * callUserPhone is declared after this accessor pair; it is separate from relaPhone and
     * mastercustomerContactPhone, and no method chooses between them.
     */
    public String getCallUserPhone() {
        return callUserPhone;
    }

    public void setCallUserPhone(String callUserPhone) {
        this.callUserPhone = callUserPhone;
    }

    private String callUserPhone;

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

    public String getOTTSN() {
        return OTTSN;
    }

    public void setOTTSN(String OTTSN) {
        this.OTTSN = OTTSN;
    }

    /**
     * Declared directly above its accessors, unlike most fields, which are grouped at the top or
     * in the block further down.
     */
    private String stealthLineHome;

    public String getStealthLineHome() {
        return stealthLineHome;
    }

    /**
     * Stores the value as given, with no check on its content.
     */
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

    /**
     * The four olt values are declared in the block further down and are set and read
     * independently; setting oltIp does not require oltPort or any other of them.
     */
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

    public String getUpposName() {
        return UpposName;
    }

    /**
     * Assigns without this. because UpposName and the parameter upposName differ only in the case
     * of their first letter; keeping that difference is what makes the assignment reach the field.
     */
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

    public String getCrm_no() {
        return crm_no;
    }

    public void setCrm_no(String crm_no) {
        this.crm_no = crm_no;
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

    /**
     * areaRange, like the Business_hall fields after it, is declared in the block further down and
     * holds free text.
     */
    public String getAreaRange() {
        return areaRange;
    }

    public void setAreaRange(String areaRange) {
        this.areaRange = areaRange;
    }

    public String getBusiness_hall_city() {
        return Business_hall_city;
    }

    /**
     * Business_hall_city and Business_hall_county are separate from serviceCity and regionName; no
     * method copies between these pairs.
     */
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

    /**
     * Intention_smart_family and Whether_smart_family are set separately; the class never derives
     * one from the other or from smart_family_type.
     */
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

    /**
     * send_time is a String like bespokeTime, so no parsing or ordering by time happens in this
     * class.
     */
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
     * The three AItelecontrol values are independent fields; setting the SN does not require the
     * type or the description.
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

    /**
     * business_type is separate from orderAction and accessType; this class does not compare or
     * check them against each other.
     */
    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getReLicenseshop() {
        return ReLicenseshop;
    }

    /**
     * Same capital-letter pattern as setIs_recovery_ONT; the bare field name on the left is what
     * stores the value.
     */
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

    /**
     * Every field in this block is read and written only through the accessors above; moving the
     * block changes nothing, but renaming any field changes the serialized form.
     */
    private String areaRange;
    private String Business_hall_city;
    private String Business_hall_county;
    private String send_time;
    private String WhetherSchoolband;
    private String whetherVoicecontroller;
    private String AItelecontrolequType;
    private String AItelecontrolequSN;
    private String AItelecontroldesc;
    private String uptownId;
    private String business_type;
    private String crm_no;
    private String whether_hotel;
    private String behalfCompany;
    private String bandWidth;
    private String maintainteam;
    private String threepartyteam;
    private String teleService;
    private String oltName;
    private String oltFactory;
    private String oltIp;
    private String oltPort;

    /**
     * title is declared just below this pair and is independent of orderNo and id.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;          //流程编号
    /**
     * hdXml is declared below; it is held as a single String, and nothing here parses or validates
     * it, so malformed content is kept exactly as given.
     */
    public String getHdXml() {
        return hdXml;
    }

    public void setHdXml(String hdXml) {
        this.hdXml = hdXml;
    }

    /**
     * The only field that is not a String. setLimitTime keeps the caller's Date object itself and
     * getLimitTime hands back that same object, so a later setTime call on it, by either side,
     * changes this order's value as well.
     */
    private Date limitTime;        //工单时长
    /**
     * equals and hashCode are not overridden, so two OrderBean objects with the same id are still
     * unequal under Object.equals and count as distinct keys in a HashSet or HashMap.
     */
    private String id;
    private String hdXml;
    /**
     * Free text rather than an enum, so a value is never checked against a fixed set of states and
     * any spelling or case is stored as given.
     */
    private String orderState;    //工单状态

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * Returns the stored Date reference itself, or null if setLimitTime was never called or was
     * given null.
     */
    public Date getLimitTime() {
        return limitTime;
    }

    /**
     * Accepts null, which clears the value; no copy of the argument is made.
     */
    public void setLimitTime(Date limitTime) {
        this.limitTime = limitTime;
    }

    /**
     * Returns null until setId is called; the class never generates an id on its own.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
