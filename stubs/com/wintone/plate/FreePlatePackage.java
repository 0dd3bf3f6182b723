package com.wintone.plate;

/**
 * Stand-in for the Wintone plate recogniser's edition setting (com.wintone.plate.FreePlatePackage):
 * the package name of the edition the caller asks for. PlateIDAPI.TH_InitPlateIDSDK reads it.
 */
public class FreePlatePackage {

    public static String FreePlatePackageName;
}
