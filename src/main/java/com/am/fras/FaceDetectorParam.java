/*
 * Plain tuning values, handed whole to FaceDetector.setParam and read only in native code.
 */
package com.am.fras;

public class FaceDetectorParam {
    public float scaleFactor;
    public int minObjSize;
    public int deviceId;
    public float stepFactor;
}
