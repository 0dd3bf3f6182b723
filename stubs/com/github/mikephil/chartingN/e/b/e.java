/*
 * Stand-in for the outside chart library's IDataSet (MPAndroidChart) under the obfuscated name the SDK calls:
 * a(boolean) [setDrawValues].
 */
package com.github.mikephil.chartingN.e.b;

public interface e {
    void a(boolean enabled);
}
