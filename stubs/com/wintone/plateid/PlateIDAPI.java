package com.wintone.plateid;

import com.wintone.plate.Package;

/**
 * Stand-in for the Wintone plate recogniser (com.wintone.plateid.PlateIDAPI), a Java wrapper over a
 * native engine and its licence check. Neither exists here, so the engine cannot be initialised:
 * TH_InitPlateIDSDK always refuses with a non-zero code, whatever edition or package is given, and
 * TH_RecogImage recognises nothing. With no engine the settings have nothing to configure.
 */
public class PlateIDAPI {

    /** Non-zero init result: no recogniser engine (and so no licence) on this device. */
    public static final int ERR_NO_ENGINE = 1;

    public static int TH_InitPlateIDSDK(TH_PlateIDCfg cfg, Package pkg) {
        return ERR_NO_ENGINE;
    }

    public static String TH_GetVersion() {
        return "";
    }

    public static void TH_UninitPlateIDSDK() {
    }

    public static void TH_SetImageFormat(int format, int bVertFlip, int bDwordAligned) {
    }

    public static void TH_SetEnabledPlateFormat(int format) {
    }

    public static void TH_SetRecogThreshold(int plateLocate, int recognition) {
    }

    public static void TH_SetContrast(int value) {
    }

    public static TH_PlateIDResult[] TH_RecogImage(String path, int width, int height, TH_PlateIDResult result,
                                                   int[] resultNum, int left, int top, int right, int bottom,
                                                   int[] carColor) {
        return null;
    }
}
