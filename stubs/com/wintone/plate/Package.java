package com.wintone.plate;

/**
 * Stand-in for the Wintone plate recogniser's package descriptor (com.wintone.plate.Package),
 * passed to PlateIDAPI.TH_InitPlateIDSDK; the callers only construct it.
 */
public class Package {

    public Package() {
    }
}
