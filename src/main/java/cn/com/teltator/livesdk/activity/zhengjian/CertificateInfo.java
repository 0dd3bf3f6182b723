/*
 * Plain data holder for one certificate record. Every field is a String with a public getter and
 * setter, and nothing is validated or converted, so dates and codes keep whatever text the caller
 * puts in. OrcActivity fills an instance from the recognized form and the login extras, then turns
 * it into JSON with GsonUtil as the body of the save request.
 */
package cn.com.teltator.livesdk.activity.zhengjian;

public class CertificateInfo {

    /**
     * Id
     */
    private String Id;

    /**
     * 录入员ID
     */
    private String maintenceUserId;

    /**
     * 证件类别
     */
    private String cardType;

    /**
     * 证件名称
     */
    private String cardName;

    /**
     * 证件编码
     */
    private String cardNo;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 业务等级
     */
    private String businessLevel;

    /**
     * 手机照片路径
     */
    private String phoneUrl;

    /**
     * 发证日期
     */
    private String startDate;

    /**
     * 录入员姓名
     */
    private String maintenceUserName;

    /**
     * 有效期
     */
    private String endDate;

    /**
     * 业务子类别
     */
    private String SubBusinessType;


    /**
     * Gson reads fields, not these accessors, so the JSON key for this value is the field name Id
     * with its capital letter.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMaintenceUserId() {
        return maintenceUserId;
    }

    public void setMaintenceUserId(String maintenceUserId) {
        this.maintenceUserId = maintenceUserId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * OrcActivity's submit never calls setBusinessType, setPhoneUrl, setEndDate,
     * setSubBusinessType or setId, so those values are still null when the record is sent.
     */
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessLevel() {
        return businessLevel;
    }

    /**
     * submit sets the level only when the level input is non-empty.
     */
    public void setBusinessLevel(String businessLevel) {
        this.businessLevel = businessLevel;
    }

    public String getPhoneUrl() {
        return phoneUrl;
    }

    public void setPhoneUrl(String phoneUrl) {
        this.phoneUrl = phoneUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * submit stores the first-issue date here when it has one, and otherwise the issue date from
     * the personnel table.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getMaintenceUserName() {
        return maintenceUserName;
    }

    public void setMaintenceUserName(String maintenceUserName) {
        this.maintenceUserName = maintenceUserName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Like Id, the JSON key for this value is the capitalised field name SubBusinessType.
     */
    public String getSubBusinessType() {
        return SubBusinessType;
    }

    public void setSubBusinessType(String subBusinessType) {
        SubBusinessType = subBusinessType;
    }


}
