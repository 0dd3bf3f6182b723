/*
 * Contract for a face-action engine: init configures it with parameters, engine type and versions;
 * listeners receive results; prepare and startAction take raw frame bytes with their width and
 * height; stop and destroy end the work.
 */
package com.brimero.sdk;

import android.content.Context;

import com.brimero.baihe.LivenessEngine;

public interface FaceProduction {
    /**
     * 初始化引擎算法参数
     */
    void init(Context context, FaceEngineIntiParams faceEngineIntiParams, int faceEngineType,
              int engineVersion, int algorithmVersion);

    /**
     * 注册监听器
     */
    void registListener(FaceEngineListener faceEngineListener);

    /**
     * 取消监听器
     */
    void unRegistListener(FaceEngineListener faceEngineListener);

    /**
     * 开始人脸识别
     */
    void startAction(byte[] src, int frameWidth, int frameHeight);

    /**
     * 停止人脸识别
     */
    void stop();

    /**
     * 摧毁引擎
     */
    void destroy();

    /**
     * 准备工作接口
     */
    void prepare(byte[] src, int frameWidth, int frameHeight);

    /**
     * 显示关键点接口
     */
    LivenessEngine.LandMarkResult showLandMarks();
}
