/*
 * A Serializable record of one person's compensation for a given year and month. It holds identity
 * strings, cost and deduction amounts, order and maintenance counts, payable and paid totals, and
 * check status, all read and written through plain getters and setters. Setters store values as
 * given, except that several String setters trim. None of them checks ranges or recomputes totals
 * from their parts.
 */
package cn.com.teltator.livesdk.activity.compensation;

import java.io.Serializable;

public class Compensation implements Serializable {
    /**
     * 补偿工资主键
     */
    private String id;

    /**
     * 归属组织主键
     */
    private String orgid;

    /**
     * 姓名
     */
    private String userName;

    /**
     * 人员编号
     */
    private String peopleNo;

    /**
     * 订单金额总额
     */
    private double orderInstallTotal;

    /**
     * 市区维护费
     */
    private double maintainCityCost;

    /**
     * 乡镇维护费
     */
    private double maintainCountryCost;

    /**
     * 维护费合计
     */
    private double maintainTotalCost;

    /**
     * 特殊项目费用
     */
    private double specialProjectCost;

    /**
     * 营销补助
     */
    private double marketingCost;

    /**
     * 奖励费用
     */
    private double bonus;

    /**
     * 补贴费用
     */
    private double subsidy;

    /**
     * 设备个人部标
     */
    private double facilityPersonage;

    /**
     * 设备公司部标
     */
    private double facilityCompany;

    /**
     * 保险个人部标
     */
    private double insurancePersonage;

    /**
     * 保险公司部标
     */
    private double insuranceCompany;

    /**
     * 扣款
     */
    private double withhold;

    /**
     * 扣款备注
     */
    private String withholdRemark;

    /**
     * 应发合计
     */
    private double supposedTotal;

    /**
     * 实发合计
     */
    private double practicalTotal;

    /**
     * 数据状态
     */
    private String status;

    /**
     * 核对结果
     */
    private String result;

    /**
     * 压单结果备注
     */
    private String resultMark;

    /**
     * 月份
     */
    private int month;

    /**
     * 年份
     */
    private int year;

    /**
     * ott数量
     */
    private double orderNumOtt;
    /**
     * 拆机数量
     */
    private double orderNumRemove;
    /**
     * 新安装数量
     */
    private double orderNumNew;

    /**
     * 市区维护数量
     */
    private double maintainCityNum;

    /**
     * 乡镇维护数量
     */
    private double maintainCountryNum;



    /**
     * 创建日期
     */
    private String createTime;

    public String getId() {
        return id;
    }

    /**
     * Trims surrounding whitespace, so " 42 " is stored as "42". Null stays null instead of
     * throwing; orgid, userName, peopleNo, withholdRemark, result and resultMark follow the same
     * rule.
     */
    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid == null ? null : orgid.trim();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? null : userName.trim();
    }

    public String getPeopleNo() {
        return peopleNo;
    }

    public void setPeopleNo(String peopleNo) {
        this.peopleNo = peopleNo == null ? null : peopleNo.trim();
    }

    public double getOrderInstallTotal() {
        return orderInstallTotal;
    }

    /**
     * Amounts accept any double, including negative or NaN values.
     */
    public void setOrderInstallTotal(double orderInstallTotal) {
        this.orderInstallTotal = orderInstallTotal;
    }

    public double getMaintainCityCost() {
        return maintainCityCost;
    }

    public void setMaintainCityCost(double maintainCityCost) {
        this.maintainCityCost = maintainCityCost;
    }

    public double getMaintainCountryCost() {
        return maintainCountryCost;
    }

    public void setMaintainCountryCost(double maintainCountryCost) {
        this.maintainCountryCost = maintainCountryCost;
    }

    public double getMaintainTotalCost() {
        return maintainTotalCost;
    }

    /**
     * The total is stored separately; nothing here keeps it equal to the city cost plus the
     * country cost.
     */
    public void setMaintainTotalCost(double maintainTotalCost) {
        this.maintainTotalCost = maintainTotalCost;
    }

    public double getSpecialProjectCost() {
        return specialProjectCost;
    }

    public void setSpecialProjectCost(double specialProjectCost) {
        this.specialProjectCost = specialProjectCost;
    }

    public double getMarketingCost() {
        return marketingCost;
    }

    public void setMarketingCost(double marketingCost) {
        this.marketingCost = marketingCost;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public double getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(double subsidy) {
        this.subsidy = subsidy;
    }

    public double getFacilityPersonage() {
        return facilityPersonage;
    }

    public void setFacilityPersonage(double facilityPersonage) {
        this.facilityPersonage = facilityPersonage;
    }

    public double getFacilityCompany() {
        return facilityCompany;
    }

    public void setFacilityCompany(double facilityCompany) {
        this.facilityCompany = facilityCompany;
    }

    public double getInsurancePersonage() {
        return insurancePersonage;
    }

    public void setInsurancePersonage(double insurancePersonage) {
        this.insurancePersonage = insurancePersonage;
    }

    public double getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(double insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public double getWithhold() {
        return withhold;
    }

    /**
     * The deduction is stored as given; its sign and any subtraction from the totals are left to
     * the caller.
     */
    public void setWithhold(double withhold) {
        this.withhold = withhold;
    }

    public String getWithholdRemark() {
        return withholdRemark;
    }

    public void setWithholdRemark(String withholdRemark) {
        this.withholdRemark = withholdRemark == null ? null : withholdRemark.trim();
    }

    public double getSupposedTotal() {
        return supposedTotal;
    }

    /**
     * Set directly by the caller rather than derived from the cost, bonus and subsidy fields; the
     * same holds for practicalTotal.
     */
    public void setSupposedTotal(double supposedTotal) {
        this.supposedTotal = supposedTotal;
    }

    public double getPracticalTotal() {
        return practicalTotal;
    }

    public void setPracticalTotal(double practicalTotal) {
        this.practicalTotal = practicalTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Unlike result and resultMark, status is stored without trimming, so a padded value keeps
        // its spaces.
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result == null ? null : result.trim();
    }

    public String getResultMark() {
        return resultMark;
    }

    public void setResultMark(String resultMark) {
        this.resultMark = resultMark == null ? null : resultMark.trim();
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        // Any int is accepted; no 1–12 range check is made, and the same applies to setYear.
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * This int overload widens its argument into the double field. A call such as
     * setMaintainCountryNum(3) resolves here as the exact match, while setMaintainCountryNum(3.5)
     * goes to the double version further down; both store the same field.
     */
    public void setMaintainCountryNum(int maintainCountryNum) {
        this.maintainCountryNum = maintainCountryNum;
    }

    /**
     * The creation time is kept as an untrimmed String and is neither parsed nor validated.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;

    }

    public double getOrderNumRemove() {
        return orderNumRemove;
    }

    /**
     * Counts are held as doubles, so fractional values such as 2.5 are stored unchanged.
     */
    public void setOrderNumRemove(double orderNumRemove) {
        this.orderNumRemove = orderNumRemove;
    }

    public double getOrderNumOtt() {
        return orderNumOtt;
    }

    public void setOrderNumOtt(double orderNumOtt) {
        this.orderNumOtt = orderNumOtt;
    }

    public double getOrderNumNew() {
        return orderNumNew;
    }

    public void setOrderNumNew(double orderNumNew) {
        this.orderNumNew = orderNumNew;
    }

    public double getMaintainCityNum() {
        return maintainCityNum;
    }

    public void setMaintainCityNum(double maintainCityNum) {
        this.maintainCityNum = maintainCityNum;
    }

    public double getMaintainCountryNum() {
        return maintainCountryNum;
    }

    /**
     * The double overload; an int literal argument picks the int version above instead.
     */
    public void setMaintainCountryNum(double maintainCountryNum) {
        this.maintainCountryNum = maintainCountryNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
