/*
 * A serializable row for one device in an order's device list, filled from the paged JSON in
 * JhListActivity. All six fields are Strings with plain accessors. Under Gson's default naming the
 * fields are matched by name, so the upper-case names must equal the response keys. The list
 * screen reads HOME_SECURITYSN from this row to submit a check.
 */
package cn.com.teltator.livesdk.znaf;

import java.io.Serializable;

public class JHBean implements Serializable {
    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    private String ID;

    public String getORDERNO() {
        return ORDERNO;
    }

    public void setORDERNO(String value) {
        this.ORDERNO = value;
    }

    private String ORDERNO;

    public String getHOME_SECURITYMAC() {
        return HOME_SECURITYMAC;
    }

    public void setHOME_SECURITYMAC(String value) {
        this.HOME_SECURITYMAC = value;
    }

    private String HOME_SECURITYMAC;

    public String getHOME_SECURITYSN() {
        return HOME_SECURITYSN;
    }

    public void setHOME_SECURITYSN(String value) {
        this.HOME_SECURITYSN = value;
    }

    private String HOME_SECURITYSN;

    public String getHOME_SECURITYTYPE() {
        return HOME_SECURITYTYPE;
    }

    public void setHOME_SECURITYTYPE(String value) {
        this.HOME_SECURITYTYPE = value;
    }

    private String HOME_SECURITYTYPE;

    public String getISCHECK() {
        return ISCHECK;
    }

    public void setISCHECK(String value) {
        this.ISCHECK = value;
    }

    private String ISCHECK;
}
