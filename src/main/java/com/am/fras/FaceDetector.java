/*
 * Detects faces in a BGR byte image through native methods. createDetector loads the model file,
 * setParam passes tuning values, and detectFace returns an opaque FaceDetectResult of the kind the
 * ISpoofAnti scorers accept.
 */
package com.am.fras;

/**
 * 彩色人脸检测，全部在本地库中完成（与 RedSpoofAnti 一样不自行加载库）；没有本地库时 createDetector 抛出
 * UnsatisfiedLinkError
 */
public class FaceDetector {
    private long handle;

    private native void nativeCreate(String modelFile);

    private native void nativeSetParam(FaceDetectorParam param);

    private native FaceDetectResult nativeDetectFace(byte[] bgr, int width, int height);

    public static FaceDetector createDetector(String modelFile) {
        FaceDetector detector = new FaceDetector();
        detector.nativeCreate(modelFile);
        return detector;
    }

    public void setParam(FaceDetectorParam param) {
        nativeSetParam(param);
    }

    public FaceDetectResult detectFace(byte[] bgr, int width, int height) {
        return nativeDetectFace(bgr, width, height);
    }
}
