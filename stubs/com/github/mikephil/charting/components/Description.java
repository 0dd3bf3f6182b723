/*
 * Stand-in for the outside chart library's Description (MPAndroidChart): setEnabled(boolean). The stand-in
 * chart draws no description text, so it only keeps the flag.
 */
package com.github.mikephil.charting.components;

public class Description {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
