/*
 * Carries one registered user as eight strings that are only set and never read back here, so
 * values leave the object only through serialization by field name. The class comment ties those
 * names to multipart part names, so renaming a field changes the request. Serializable lets an
 * instance go into an Intent or Bundle.
 */
package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;

/**
 * A user registered for an exam business. Field names are the multipart part names.
 */
public class DwUser implements Serializable {
    private String business;
    private String cardno;
    private String name;
    private String orgid;
    private String orgname;
    private String regionid;
    private String regionname;
    private String status;

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setRegionid(String regionid) {
        this.regionid = regionid;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
