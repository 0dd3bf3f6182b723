/*
 * Gson-mapped update response: a code, plus an info object and a URL for the app package and for
 * the weex bundle, where each info object holds a file name. @SerializedName ties each field to
 * its JSON key, and @Expose marks it for a Gson built with excludeFieldsWithoutExposeAnnotation.
 */
package cn.com.teltator.livesdk.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    @SerializedName("code")
    @Expose
    int code;

    @SerializedName("apkInfo")
    @Expose
    ApkUpdateInfo apkInfo;

    @SerializedName("apkUrl")
    @Expose
    String apkUrl;

    @SerializedName("weexInfo")
    @Expose
    WeexUpdateInfo weexInfo;

    @SerializedName("weexUrl")
    @Expose
    String weexUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ApkUpdateInfo getApkInfo() {
        return apkInfo;
    }

    public void setApkInfo(ApkUpdateInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public WeexUpdateInfo getWeexInfo() {
        return weexInfo;
    }

    public void setWeexInfo(WeexUpdateInfo weexInfo) {
        this.weexInfo = weexInfo;
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public void setWeexUrl(String weexUrl) {
        this.weexUrl = weexUrl;
    }

    /**
     * Both nested classes have the same shape and are static, so Gson can build them without an
     * outer instance.
     */
    public static class ApkUpdateInfo implements Serializable {
        @SerializedName("fileName")
        @Expose
        String fileName;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public static class WeexUpdateInfo implements Serializable {

        @SerializedName("fileName")
        @Expose
        String fileName;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
