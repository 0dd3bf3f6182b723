/*
 * Scores a colour image for spoofing entirely in native code, and each Java method forwards its
 * arguments unchanged to a native counterpart. createSpoofAnti constructs an instance and
 * initializes it with a model file path. After that the three score methods can be called, and
 * destroy ends use of the native side.
 */
package com.am.fras;

/**
 * 彩色图防伪打分，全部在本地库中完成（与 RedSpoofAnti 一样不自行加载库）；没有本地库时 createSpoofAnti 抛出
 * UnsatisfiedLinkError
 */
public class ColorSpoofAnti implements ISpoofAnti {
    /**
     * No Java code here reads or writes this field; only the native methods could use it.
     */
    private long handle;

    private native void nativeInitialize(String file);

    private native void nativeDestroy();

    private native float nativeGetAntiScore(byte[] src, int width, int height, FaceDetectResult faceResult);

    private native float nativeGetBlackAndWhiteScore(byte[] src, int nWidth, int nHeight, float fScale,
                                                     FaceDetectResult faceResult);

    private native float nativeGetEyeScore(byte[] src, int width, int height, FaceDetectResult faceResult);

    /**
     * Runs initialize before returning, so callers get an instance whose model load has already
     * been attempted.
     */
    public static ColorSpoofAnti createSpoofAnti(String modelFile) {
        ColorSpoofAnti spoof = new ColorSpoofAnti();
        spoof.initialize(modelFile);
        return spoof;
    }

    @Override
    public void initialize(String file) {
        nativeInitialize(file);
    }

    @Override
    public void destroy() {
        nativeDestroy();
    }

    /**
     * fScale is passed through unchanged; its meaning is decided in native code.
     */
    @Override
    public float getBlackAndWhiteScore(byte[] src, int nWidth, int nHeight, float fScale, FaceDetectResult faceResult) {
        return nativeGetBlackAndWhiteScore(src, nWidth, nHeight, fScale, faceResult);
    }

    @Override
    public float getAntiScore(byte[] src, int width, int height, FaceDetectResult faceResult) {
        return nativeGetAntiScore(src, width, height, faceResult);
    }

    @Override
    public float getEyeScore(byte[] src, int width, int height, FaceDetectResult faceResult) {
        return nativeGetEyeScore(src, width, height, faceResult);
    }
}
