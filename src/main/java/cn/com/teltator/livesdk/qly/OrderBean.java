/*
 * Holds one work order as a flat record of String fields plus a single Date, carrying order,
 * customer, line, device, fee and equipment-recovery data between other parts of the program.
 * Nothing here computes, checks or converts a value: each setter stores its argument as given and
 * each getter returns the stored reference, so null, empty or badly formed input passes straight
 * through. Every field has exactly one getter and one setter, and no accessor reads or writes any
 * other field, so calls can come in any order. There is no synchronization, so an instance shared
 * across threads needs outside coordination.
 */
package cn.com.teltator.livesdk.qly;

import java.io.Serializable;
import java.util.Date;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * as null until its setter runs. No serialVersionUID is declared either, so Java serialization
 * derives one from the class shape; adding, removing or retyping a field changes it, and forms
 * written before the change will no longer read back. No equals or hashCode is declared either, so
 * two beans holding the same order number are still unequal and sit apart in hash-based
 * collections.
 */
public class OrderBean implements Serializable {

	//工单编号
	private String orderNo;
	//工单流转
	private String orderAction;
	/**
	 * From here down, every value is a plain String with no format, length or range enforced in
	 * this class, so an empty string and null are different values to callers that test them. For
	 * example, a caller checking getServiceCity() != null treats "" as set.
	 */
	private String serviceCity;
	//区域
	private String regionName;
	private String cellId;
	private String cellName;
	private String goodsName;
	private String newAccNbr;
	private String sipUserName;
	private String sipUserPwd;
	private String sipUserPN;
	private String newPWD;
	private String oldAccNbr;
	//客户名称
	private String customerName;
	//产品名称
	private String prodName;
	//营账客户级别
	private String customerLevel;
	//是否提供预开户资料
	private String isProvide;
	//联系人
	private String contactName;
	//联系电话
	private String relaPhone;
	//安装地址
	private String prodAddr;
	//受理人员工号
	private String acceptWorkerCode;
	//受理人员工名称
	private String acceptWorkerName;
	//客户预约电话
	private String callUserPhone;
	//SVIP维护联系人
	private String mastercustomerContact;
	//SVIP维护联系人电话
	private String mastercustomerContactPhone;
	/**
	 * Fields whose names start with a capital letter are set by assigning to the bare field name,
	 * which works only because each setter's parameter differs from the field in case, such as
	 * include_Ims_Business against Include_Ims_Business. Renaming a parameter to match its field
	 * exactly would turn that assignment into a self-assignment, and the field would stay null.
	 */
	private String Include_Ims_Business;//是否包含IMS拨号业务
	private String ReclaimIPTV;//IPTV回收
	private String ReclaimOTT;//机顶盒回收
	/**
	 * The order holds two fixed account and password slots rather than a list, so a third set
	 * would need new fields and accessors; a caller with only one set leaves the second pair null.
	 */
	private String IPTVaccount1;//IPTV账号1
	private String IPTVpassword1;//IPTV密码1
	private String IPTVaccount2;//IPTV账号2
	private String IPTVpassword2;
	//		IPTV设备类型
	private String IPTV_EQU_TYPE;
	//		IPTV设备MAC
	private String IPTV_EQU_MAC;
	private String IPTV_REL_ACCOUNT;

	private String IPTV_REL_ACCOUNT_TYPE;
	//		是否需要上门
	private String NEED_VISIT;
	//		IPTV设备序列号
	private String IPTV_SN;
	//接入方式
	private String accessType;
	//所属OLT局向
	private String oltName;
	//所属OLT设备厂家
	private String oltFactory;
	//所属OLT设备IP
	private String oltIp;
	//所属OLT设备PORT
	private String oltPort;
	//所属配线局向
	private String UpposName;
	//配线POS名称
	private String posName;
	//LOID
	private String loid;
	//带宽
	private String bandWidth;
	//			维护组
	private String maintainteam;
	//			第三方维护组
	private String threepartyteam;
	//			是否有电话业务
	private String teleService;
	//			代理公司
	private String behalfCompany;
	//			CRM订单号
	private String crm_no;
	//			是否酒店
	private String whether_hotel;
	//电子凭证二维码
	private String qrcode;
	//所属营业分局
	private String areaRange;
	//所属营业站
	private String Business_hall_city;
	//所属街道办
	private String Business_hall_county;
	//光猫类型
	private String modemType;
	//是否智能家居
	private String Whether_smart_family;
	//智慧家庭意向
	private String Intention_smart_family;
	/**
	 * limitTime is the only non-String field. Its getter and setter pass the same Date object in
	 * and out, so a caller that changes the returned Date changes this bean's value too.
	 */
	private Date limitTime;
	/**
	 * orderState is a free String; no transition between states is checked here, so any value can
	 * replace any other in any order.
	 */
	private String orderState;
	private String title;
	private String id;
	/**
	 * hdXml is held as an opaque String; nothing in this class parses or checks it, so malformed
	 * content is stored and returned unchanged.
	 */
	private String hdXml;
	//		智能家居设备类型
	private String smart_family_type;
	//		设备描述
	private String smart_family_equdesc;
	//		发送时间
	private String send_time;
	//		是否校园宽带
	private String WhetherSchoolband;
	//	是否需要设置智能语控器
	private String whetherVoicecontroller;
	//智能语控器类型
	private String AItelecontrolequType;
	//智能语控器SN
	private String AItelecontrolequSN;
	//	智能语控器描述
	private String AItelecontroldesc;
	/**
	 * uptownId has no existing comment; its accessors follow it directly rather than sitting with
	 * the block of accessors further down.
	 */
	private String uptownId;

	public String getUptownId() {
		return uptownId;
	}

	public void setUptownId(String uptownId) {
		this.uptownId = uptownId;
	}

	/**
	 * These accessors appear before the business_type field they use. Java resolves fields across
	 * the whole class body, so declaration order within the class does not affect them.
	 */
	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}

	private String business_type;
	//合同授权专营店
	private String ReLicenseshop;
	//关联支局信息
	private String related_suboffice;
	/**
	 * related_suboffs_id is stored independently of related_suboffice; nothing here keeps the two
	 * consistent, so setting one leaves the other unchanged.
	 */
	private String related_suboffs_id;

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



	/**
	 * These four fields carry their meaning in trailing comments. Each name starts with a capital
	 * letter, so their setters assign without this, and the JavaBeans property names taken from
	 * the getters, such as userUnit from getUserUnit, differ in case from the fields.
	 */
	private String UserUnit;//	集团单位名称
	private String AccountManager;//	集团客户经理名称
	private String AdministrativeLevel;//	客户单位级别
	private String SignificantCustomerID;//	集团重要客户ID
	//是否收取ONT设备费用 0：免费1：收费
	private String whether_charge_ONT;
	//是否收取IPTV机顶盒费用 0：免费1：收费
	private String whether_charge_IPTV;
	//是否收取OTT费用
	private String whether_charge_OTT;
	//是否回收ONT设备
	private String Is_recovery_ONT;
	//是否回收IPTV设备
	private String Is_recovery_IPTV;
	//	是否回收OTT设备
	private String Is_recovery_OTT;
	//是否收取其他费用 0：免费1：收费
	private String whether_charge_OTHERFEE;
	/**
	 * cameraType has no existing comment and, like its neighbours, is set and read only through
	 * its plain accessor pair near the end of the class.
	 */
	private String cameraType;
	//机顶盒型号
	private String ottTvEqutype;
	//机顶盒SN
	private String OTTSN;
	//机顶盒二维码
	private String box_qrcode;
	//机顶盒名称
	private String box_name;
	//是否与上门地址一致
	private String isSameAddress;
	/**
	 * is_chunchai is a String with no existing comment; its accessors keep the underscore in their
	 * names, getIs_chunchai and setIs_chunchai.
	 */
	private String is_chunchai;
	//是否商务直通车
	private String is_Business_Express;
	//安装类型
	private String Ne_Install_Type;
	/**
	 * The two home-security fields begin with a capital letter, so their setters take
	 * lowercase-first parameters and assign without this.
	 */
	private String Home_Securitydesc;//	家居安防-描述
	private String Home_Security_remark;//	家居安防-备注
	private String homeExtended_services;//家居扩展-类型

	private String homeExtended_remark;//家居扩展-备注

	/**
	 * The homeExtended accessors sit just below their fields rather than with the other accessors;
	 * their order in the class body changes nothing at run time.
	 */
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

	/**
	 * businessOffice, installRemark and bespokeTime are declared after their accessors.
	 * bespokeTime is a String, unlike limitTime, so no date format is kept here and a caller must
	 * parse it.
	 */
	private String businessOffice;

	private String installRemark;

	private String bespokeTime;

	/**
	 * oldProdAddr and oldProdName are separate from prodAddr and prodName; setting the new values
	 * leaves the old ones as they were.
	 */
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

	private String oldProdAddr;

	private String oldProdName;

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
	 * Because the getter name after "get" starts with two capital letters, the standard JavaBeans
	 * decapitalization keeps the property name OTTSN as is, while for getOttTvEqutype it yields
	 * ottTvEqutype.
	 */
	public String getOTTSN() {
		return OTTSN;
	}

	public void setOTTSN(String OTTSN) {
		this.OTTSN = OTTSN;
	}

	/**
	 * stealthLineHome is declared just below its accessors and is not grouped with the other
	 * fields at the top of the class.
	 */
	public String getStealthLineHome() {
		return stealthLineHome;
	}

	public void setStealthLineHome(String stealthLineHome) {
		this.stealthLineHome = stealthLineHome;
	}

	private String stealthLineHome;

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
	 * The parameter is include_Ims_Business and the field is Include_Ims_Business; this assignment
	 * without this works only because the two differ in case.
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
	 * JavaBeans introspection derives the property name upposName from this getter, while the
	 * field is named UpposName, so code that maps by field name and code that maps by property
	 * name see different keys for the same value.
	 */
	public String getUpposName() {
		return UpposName;
	}

	/**
	 * The parameter upposName and the field UpposName differ only by the first letter's case,
	 * which is what lets this bare assignment reach the field.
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
	 * The getter name after "get" starts with two capitals, so JavaBeans keeps
	 * AItelecontrolequType as the property name unchanged, matching the field; the setter
	 * parameter starts with a lowercase a, which lets the bare assignment reach the field.
	 */
	public String getAItelecontrolequType() {
		return AItelecontrolequType;
	}

	public void setAItelecontrolequType(String aItelecontrolequType) {
		AItelecontrolequType = aItelecontrolequType;
	}

	public String getAItelecontrolequSN() {
		return AItelecontrolequSN;
	}

	public void setAItelecontrolequSN(String aItelecontrolequSN) {
		AItelecontrolequSN = aItelecontrolequSN;
	}

	public String getAItelecontroldesc() {
		return AItelecontroldesc;
	}

	public void setAItelecontroldesc(String aItelecontroldesc) {
		AItelecontroldesc = aItelecontroldesc;
	}

	public String getReLicenseshop() {
		return ReLicenseshop;
	}

	public void setReLicenseshop(String reLicenseshop) {
		ReLicenseshop = reLicenseshop;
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
	 * The fee flag setters store whatever text they get; no check limits them to the documented
	 * "0" or "1" codes.
	 */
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

	public String getReclaimIPTV() {
		return ReclaimIPTV;
	}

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

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	/**
	 * The stored Date is returned directly, not copied, so calling setTime on the result changes
	 * the deadline this bean holds.
	 */
	public Date getLimitTime() {
		return limitTime;
	}

	/**
	 * The argument is stored as the same object the caller holds, so later changes to that Date by
	 * the caller also show up through getLimitTime; passing null clears the value.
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the same String that setHdXml stored, or null if it was never set; no decoding
	 * happens here.
	 */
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
}
