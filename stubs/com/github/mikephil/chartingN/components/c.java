/*
 * Stand-in for the outside chart library's Description (MPAndroidChart) under the obfuscated name the SDK
 * calls: b(boolean) [setEnabled]. The stand-in chart draws no description text, so it only keeps the flag.
 */
package com.github.mikephil.chartingN.components;

public class c {
    boolean enabled = true;

    public void b(boolean enabled) {
        this.enabled = enabled;
    }
}
