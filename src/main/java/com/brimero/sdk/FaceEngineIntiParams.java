/*
 * Mutable bundle of engine setup values, with one getter and one setter per field and no checks.
 * The arrays and the list are stored and returned as the same references, so changes made to them
 * after setting are seen here.
 */
package com.brimero.sdk;

import java.io.InputStream;
import java.util.List;

/**
 * 引擎初始化参数：人脸框（4 个值）、单个动作超时秒数、5 个模型输入流（检测、关键点、眨眼、张嘴、鼻子）、
 * 动作列表、摄像头类型、授权 key、预览宽高
 */
public class FaceEngineIntiParams {
    private float[] faceRect;
    /**
     * Only the per-action timeout in seconds is described; nothing here checks the array length.
     */
    private int[] timeController;
    /**
     * The streams are only held here; reading and closing them is left to the code that consumes
     * them.
     */
    private InputStream[] modelInput;
    private List<Integer> actionList;
    private int cameraType;
    private String key;
    /**
     * Width and height stay 0 until they are set.
     */
    private int width;
    private int height;

    public float[] getFaceRect() {
        return faceRect;
    }

    public void setFaceRect(float[] faceRect) {
        this.faceRect = faceRect;
    }

    public int[] getTimeController() {
        return timeController;
    }

    public void setTimeController(int[] timeController) {
        this.timeController = timeController;
    }

    public InputStream[] getModelInput() {
        return modelInput;
    }

    public void setModelInput(InputStream[] modelInput) {
        this.modelInput = modelInput;
    }

    public List<Integer> getActionList() {
        return actionList;
    }

    public void setActionList(List<Integer> actionList) {
        this.actionList = actionList;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
