/*
 * Serializable bean holding a result code and two lists of CerListInfo, a user list and a needed
 * list.
 */
package cn.com.teltator.livesdk.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IsLegalInfo implements Serializable {
    private String code;
    /**
     * Both lists start empty rather than null, but the setters store whatever is passed, including
     * null.
     */
    private List<CerListInfo> usercerlist = new ArrayList<>();
    private List<CerListInfo> needcerlist = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CerListInfo> getUsercerlist() {
        return usercerlist;
    }

    public void setUsercerlist(List<CerListInfo> usercerlist) {
        this.usercerlist = usercerlist;
    }

    public List<CerListInfo> getNeedcerlist() {
        return needcerlist;
    }

    public void setNeedcerlist(List<CerListInfo> needcerlist) {
        this.needcerlist = needcerlist;
    }
}
