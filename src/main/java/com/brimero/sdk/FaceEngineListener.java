/*
 * Callbacks that receive tips, slide values, anti-spoofing results, landmarks and face-count
 * warnings.
 */
package com.brimero.sdk;

public interface FaceEngineListener {

    void onProcessingTips(int flag);

    void onSlipde(float confidence);

    void onAnti_Spoofing(Anti_SpoofingResult result);

    void onfaceLandMarks(LandMarks landMarks);

    void onfaceCountWarning(boolean result);
}
