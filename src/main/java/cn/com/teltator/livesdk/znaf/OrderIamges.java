/*
 * Models one image record that Gson maps to and from JSON, with SerializedName annotations binding
 * upper-case keys such as URL and UPTIME to these fields, which plain getters and setters expose.
 */
package cn.com.teltator.livesdk.znaf;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderIamges implements Serializable {
    /**
     * Gson reads and writes the key UPTIME for this field, so renaming the Java field leaves the
     * JSON unchanged, while changing the annotation changes which key is used.
     */
    @SerializedName("UPTIME")
    private String uptime;

    @SerializedName("TABLENAME")
    private String tablename;

    /**
     * If the key is absent, this int stays at 0. A JSON value that is not a number makes Gson fail
     * with a JsonSyntaxException.
     */
    @SerializedName("PAGEHELPER_ROW_ID")
    private int pagehelper_row_id;

    @SerializedName("UPUSERID")
    private String upuserid;

    @SerializedName("ID")
    private String id;

    @SerializedName("IDOFTABLE")
    private String idoftable;

    @SerializedName("UPUSER")
    private String upuser;

    @SerializedName("URL")
    private String url;

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public int getPagehelper_row_id() {
        return pagehelper_row_id;
    }

    public void setPagehelper_row_id(int pagehelper_row_id) {
        this.pagehelper_row_id = pagehelper_row_id;
    }

    public String getUpuserid() {
        return upuserid;
    }

    public void setUpuserid(String upuserid) {
        this.upuserid = upuserid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdoftable() {
        return idoftable;
    }

    public void setIdoftable(String idoftable) {
        this.idoftable = idoftable;
    }

    public String getUpuser() {
        return upuser;
    }

    public void setUpuser(String upuser) {
        this.upuser = upuser;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
