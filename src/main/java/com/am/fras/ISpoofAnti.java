/*
 * Contract for anti-spoof scorers: initialize with a model file, score images against a detected
 * face, then destroy.
 */
package com.am.fras;

public interface ISpoofAnti {
    void initialize(String file);

    void destroy();

    float getBlackAndWhiteScore(byte[] src, int nWidth, int nHeight, float fScale, FaceDetectResult faceResult);

    float getAntiScore(byte[] nv21_src, int width, int height, FaceDetectResult faceResult);

    float getEyeScore(byte[] nv21_src, int width, int height, FaceDetectResult faceResult);
}
