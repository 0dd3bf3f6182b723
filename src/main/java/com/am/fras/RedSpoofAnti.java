/*
 * Implements ISpoofAnti by forwarding each scoring call to a native method on the same object,
 * passing the frame and a FaceDetectResult. createSpoofAnti builds the object and runs initialize
 * with the model file path before returning it, so the scoring methods are meant to be called
 * after that and before destroy.
 */
package com.am.fras;

public class RedSpoofAnti implements ISpoofAnti {
    /**
     * No Java code here assigns it, so getHandle returns 0 unless it is set outside this class's
     * Java code.
     */
    private int handle;

    private native void nativeDestroy();

    private native float nativeGetAntiScore(byte[] nv21_src, int width,
                                            int height, FaceDetectResult faceResult);

    private native float nativeGetBlackAndWhiteScore(byte[] src, int nWidth,
                                                     int nHeight, float fScale, FaceDetectResult faceResult);

    private native float nativeGetEyeScore(byte[] nv21_src, int width,
                                           int height, FaceDetectResult faceResult);

    private native void nativeInitialize(String file);

    /**
     * Initialization happens before the object is returned; a caller using the plain constructor
     * has to call initialize itself.
     */
    public static RedSpoofAnti createSpoofAnti(String modelFile) {
        RedSpoofAnti spoof = new RedSpoofAnti();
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

    @Override
    public float getBlackAndWhiteScore(byte[] src, int nWidth, int nHeight,
                                       float fScale, FaceDetectResult faceResult) {
        return nativeGetBlackAndWhiteScore(src, nWidth, nHeight, fScale,
                faceResult);
    }

    @Override
    public float getAntiScore(byte[] nv21_src, int width, int height,
                              FaceDetectResult faceResult) {
        return nativeGetAntiScore(nv21_src, width, height, faceResult);
    }

    @Override
    public float getEyeScore(byte[] nv21_src, int width, int height,
                             FaceDetectResult faceResult) {
        return nativeGetEyeScore(nv21_src, width, height, faceResult);
    }

    public int getHandle() {
        return handle;
    }
}
