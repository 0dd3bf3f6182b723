package com.wintone.plateid;

/**
 * Stand-in for the Wintone plate recogniser's configuration (com.wintone.plateid.TH_PlateIDCfg),
 * passed to PlateIDAPI.TH_InitPlateIDSDK; the callers only construct it.
 */
public class TH_PlateIDCfg {

    public TH_PlateIDCfg() {
    }
}
