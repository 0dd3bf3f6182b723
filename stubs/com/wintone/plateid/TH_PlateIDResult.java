package com.wintone.plateid;

/**
 * Stand-in for one result of the Wintone plate recogniser (com.wintone.plateid.TH_PlateIDResult):
 * the plate number and its colour; toString() gives "number;color" as the callers split it.
 */
public class TH_PlateIDResult {

    private String license;
    private String color;

    public TH_PlateIDResult() {
    }

    public String getLicense() {
        return license;
    }

    @Override
    public String toString() {
        return license + ";" + color;
    }
}
