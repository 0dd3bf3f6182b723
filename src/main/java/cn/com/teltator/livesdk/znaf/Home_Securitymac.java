/*
 * A serializable entry for one security device, holding its MAC, serial and type strings plus a
 * result string. Instances of this class make up HdBean's Home_Securitymaclist.
 */
package cn.com.teltator.livesdk.znaf;

import java.io.Serializable;

public class Home_Securitymac implements Serializable {

    /**
     * Keeping this value unchanged lets previously serialized entries still deserialize after
     * fields are edited.
     */
    private static final long serialVersionUID = 153488554L;

    public String getHome_Securitymac() {
        return Home_Securitymac;
    }

    public void setHome_Securitymac(String value) {
        this.Home_Securitymac = value;
    }

    public String getHome_Securitysn() {
        return Home_Securitysn;
    }

    public void setHome_Securitysn(String value) {
        this.Home_Securitysn =value;
    }
    public String getHome_Securitytype() {
        return Home_Securitytype;
    }

    public void setHome_Securitytype(String value) {
        this.Home_Securitytype = value;
    }

    private String Home_Securitymac;

    private String Home_Securitysn;

    private String Home_Securitytype;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * An entry whose result was never set reads "-1" rather than null; setResult(null) still
     * stores null.
     */
    private String result="-1";//默认值-1

}
