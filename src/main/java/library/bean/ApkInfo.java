/*
 * Write-only holder for APK details. The file comes from the constructor; package name, version,
 * icon and signature values come through setters. There are no getters or checks here.
 */
package library.bean;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * APK文件信息
 */
public class ApkInfo
{
    private File file;
    private String packageName;
    private String versionName;
    private int versionCode;
    private Drawable icon;
    /**
     * sign and signSHA1 are separate strings; nothing here computes or compares them.
     */
    private String sign;
    private String signSHA1;

    public ApkInfo(File file)
    {
        this.file = file;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public void setIcon(Drawable icon)
    {
        this.icon = icon;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setSignSHA1(String signSHA1)
    {
        this.signSHA1 = signSHA1;
    }
}
