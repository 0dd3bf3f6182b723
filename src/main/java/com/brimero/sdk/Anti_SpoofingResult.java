/*
 * Mutable value object that the engine fills and then hands to a callback. Its fields are the tips
 * code, the current action, the pass flag and, on a pass, the face bitmap. No field is validated,
 * so tipsCode can hold any int, and image stays null until it is set.
 */
package com.brimero.sdk;

import android.graphics.Bitmap;

/**
 * 活体检测结果：提示码（110 成功，102/107/108/109 失败）、当前动作、是否通过、通过时的正脸图
 */
public class Anti_SpoofingResult {
    private int tipsCode;
    private int faceEngineConstants;
    private boolean antiSpoofingResult;
    private Bitmap image;

    public int getTipsCode() {
        return tipsCode;
    }

    public void setTipsCode(int tipsCode) {
        this.tipsCode = tipsCode;
    }

    public int getFaceEngineConstants() {
        return faceEngineConstants;
    }

    public void setFaceEngineConstants(int faceEngineConstants) {
        this.faceEngineConstants = faceEngineConstants;
    }

    public boolean isAntiSpoofingResult() {
        return antiSpoofingResult;
    }

    public void setAntiSpoofingResult(boolean antiSpoofingResult) {
        this.antiSpoofingResult = antiSpoofingResult;
    }

    /**
     * 引擎在回调返回后即回收该图，需要时在回调内复制
     */
    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
