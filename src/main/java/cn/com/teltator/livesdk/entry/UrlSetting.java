/*
 * Serializable record of a URL setting with id, name, type, url and an update marker, all held as
 * strings; every setter trims surrounding whitespace and keeps null as null.
 */
package cn.com.teltator.livesdk.entry;

import java.io.Serializable;

public class UrlSetting implements Serializable {
    private String id;

    private String name;

    private String type;

    private String url;

    private String isupdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Null passes through untouched and only non-null input is trimmed, so "  a1 " is stored
        // as "a1".
        this.id = id == null ? null : id.trim();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? null : type.trim();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? null : url.trim();
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate == null ? null : isupdate.trim();
    }
}
