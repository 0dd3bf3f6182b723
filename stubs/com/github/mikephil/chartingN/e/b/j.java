/*
 * Stand-in for the outside chart library's IRadarDataSet (MPAndroidChart) under the obfuscated name the SDK calls.
 */
package com.github.mikephil.chartingN.e.b;

public interface j extends e {
}
