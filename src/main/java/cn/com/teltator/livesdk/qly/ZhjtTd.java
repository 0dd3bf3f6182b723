/*
 * Serializable value holder for a return-order record: private string fields with plain getters
 * and setters and no validation or derived values. Every field starts out null until it is set.
 */
package cn.com.teltator.livesdk.qly;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be passed as a serializable extra, provided all of
 * its fields stay serializable types, as the String fields here are.
 */
public class ZhjtTd implements Serializable {
    private String ORDER_NO;
    private String EOMS_NO;
    private String RETURN_TIME;
    /**
     * Declared between other members with its own accessors; it is lowercase, unlike most fields
     * here, and is set independently of RETURN_CODE.
     */
    private String return_reason_code;

    public String getReturn_reason_code() {
        return return_reason_code;
    }

    public void setReturn_reason_code(String return_reason_code) {
        this.return_reason_code = return_reason_code;
    }

    private String RETURN_CODE;
    private String RETURN_CONTENT;
    private String COMPLETE_MAN;
    /**
     * The setter takes a lowercase-initial parameter and assigns it directly, because the name
     * differs from the field's.
     */
    private String Contact_Num;
    /**
     * Has its own getter and setter like the rest; nothing links it to the other codes.
     */
    private String TD_CODE;

    public String getTD_CODE() {
        return TD_CODE;
    }

    public void setTD_CODE(String TD_CODE) {
        this.TD_CODE = TD_CODE;
    }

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

    public void setContact_Num(String contact_Num) {
        Contact_Num = contact_Num;
    }
}
