/*
 * Stand-in for the outside chart library's RadarEntry (MPAndroidChart): one value on a spoke.
 */
package com.github.mikephil.charting.data;

public class RadarEntry {
    public final float value;

    public RadarEntry(float value) {
        this.value = value;
    }
}
