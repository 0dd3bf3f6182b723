/*
 * Factory that returns a new LivenessDetector for FACE_ANTI_SPOOFING (1) and null for any other
 * type.
 */
package com.brimero.sdk;

public class FaceProductionIndustory {

    //静默活体
    public static final int FACE_ANTI_SPOOFING = 1;

    public static FaceProduction createFaceProduction(int FACE_PRODUCTION_TYPE) {
        FaceProduction faceProduction = null;

        if (FACE_ANTI_SPOOFING == FACE_PRODUCTION_TYPE) {
            faceProduction = new LivenessDetector();
        }
        return faceProduction;

    }


}
