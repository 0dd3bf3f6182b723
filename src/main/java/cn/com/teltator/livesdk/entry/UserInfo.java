/*
 * Process-wide holder for the result of a liveness run: a success flag, a message, the saved
 * liveness image path and the scene bitmap. getUserInfo lazily creates one shared instance, so
 * every caller reads and writes the same fields.
 */
package cn.com.teltator.livesdk.entry;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean isSuccess = false;
    private String infoMessage;
    private static volatile UserInfo instance;

    /**
     * The check-and-create runs inside the class lock, so two threads calling at once still get
     * one instance, and the read after the block sees it through the volatile field.
     */
    public static UserInfo getUserInfo() {
        synchronized (UserInfo.class) {
            if (instance == null) {
                instance = new UserInfo();
            }
        }
        return instance;
    }

    private String livenessImgPath;// 活体图片保存路径
    private Bitmap livenessSceneImg;// 人脸获取到时的原图


    public String getLivenessImgPath() {
        return livenessImgPath;
    }

    public void setLivenessImgPath(String livenessImgPath) {
        this.livenessImgPath = livenessImgPath;
    }

    public Bitmap getLivenessSceneImg() {
        return livenessSceneImg;
    }

    public void setLivenessSceneImg(Bitmap livenessSceneImg) {
        this.livenessSceneImg = livenessSceneImg;
    }

    public void resetData() {
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }
}
