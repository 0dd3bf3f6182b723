/*
 * Carries the text and styling for a photo watermark. Only name and orgname can be set from code,
 * and lat and lon are boxed Double so a missing position stays null.
 */
package cn.com.teltator.livesdk.zhjt;

/**
 * 水印内容：名称、时间、颜色、阴影、字号、经纬度、组织机构、编号
 */
public class WaterMarkBean {
    private String name;
    private String date;
    private String color;
    private String shadow;
    /**
     * A primitive float, so an absent size reads as 0.
     */
    private float size;
    /**
     * Unboxing a null lat or lon into a double throws, so callers must check for null first.
     */
    private Double lat;
    private Double lon;
    private String orgname;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public String getColor() {
        return color;
    }

    public String getShadow() {
        return shadow;
    }

    public float getSize() {
        return size;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getCode() {
        return code;
    }
}
