/*
 * Stand-in for the outside chart library's YAxis (MPAndroidChart) under the obfuscated names the SDK calls;
 * on a radar chart it is the radial scale: a(int, boolean) [setLabelCount], a(float) [setAxisMinimum],
 * b(float) [setAxisMaximum], a(boolean) [setDrawLabels].
 */
package com.github.mikephil.chartingN.components;

public class YAxis extends a_2 {
    public int labelCount = 6;
    public float min = Float.NaN;
    public float max = Float.NaN;
    public boolean drawLabels = true;

    public void a(int count, boolean force) {
        labelCount = count;
    }

    public void a(float min) {
        this.min = min;
    }

    public void b(float max) {
        this.max = max;
    }

    public void a(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
