package com.wintone.plateid;

/**
 * Stand-in for the Wintone plate recogniser's plate-format switches (com.wintone.plateid.ConfigArgument):
 * one value per plate format, handed to PlateIDAPI.TH_SetEnabledPlateFormat. 1 = the format is on.
 */
public class ConfigArgument {

    public int individual = 1;
    public int tworowyellow = 1;
    public int armpolice = 1;
    public int tworowarmy = 1;
    public int tractor = 1;
    public int onlytworowyellow = 1;
    public int embassy = 1;
    public int onlylocation = 1;
    public int armpolice2 = 1;
}
