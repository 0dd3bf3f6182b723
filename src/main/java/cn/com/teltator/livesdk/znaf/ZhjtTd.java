/*
 * Holds the nine string fields of a returned order, each with a getter and setter and no other
 * logic. Because it is Serializable, an instance can be put in an Intent extra or Bundle and read
 * back as the same type.
 */
package cn.com.teltator.livesdk.znaf;

import java.io.Serializable;

/**
 * 退单实体
 */

public class ZhjtTd implements Serializable{
    /**
     * Field names are kept exactly as written, and reflection-based mappers such as Gson use these
     * names as keys by default, so renaming one changes that key.
     */
    private String ORDER_NO;//oms订单号
    private String EOMS_NO;//eoms工单号
    private String RETURN_TIME;//订单退单时间
    private String RETURN_CODE;//退单原因代码
    private String RETURN_CONTENT;//退单原因内容
    private String COMPLETE_MAN;//退单处理人
    private String Contact_Num;//联系电话
    private String return_reason_code;//营销与销售原因
    private String TD_CODE;//退单去向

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

    public String getRETURN_TIME() {
        return RETURN_TIME;
    }

    public void setRETURN_TIME(String RETURN_TIME) {
        this.RETURN_TIME = RETURN_TIME;
    }

    public String getRETURN_CODE() {
        return RETURN_CODE;
    }

    public void setRETURN_CODE(String RETURN_CODE) {
        this.RETURN_CODE = RETURN_CODE;
    }

    public String getRETURN_CONTENT() {
        return RETURN_CONTENT;
    }

    public void setRETURN_CONTENT(String RETURN_CONTENT) {
        this.RETURN_CONTENT = RETURN_CONTENT;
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

    /**
     * The setter assigns the field without this, because the parameter's lower-case name differs
     * from the field's.
     */
    public void setContact_Num(String contact_Num) {
        Contact_Num = contact_Num;
    }

    public String getReturn_reason_code() {
        return return_reason_code;
    }

    public void setReturn_reason_code(String return_reason_code) {
        this.return_reason_code = return_reason_code;
    }

    public String getTD_CODE() {
        return TD_CODE;
    }

    public void setTD_CODE(String TD_CODE) {
        this.TD_CODE = TD_CODE;
    }
}
