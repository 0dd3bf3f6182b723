/*
 * Stand-in for the outside chart library's YAxis (MPAndroidChart); on a radar chart it is the radial scale:
 * setLabelCount(int, boolean), setAxisMinimum(float), setAxisMaximum(float), setDrawLabels(boolean).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public int labelCount = 6;
    public float min = Float.NaN;
    public float max = Float.NaN;
    public boolean drawLabels = true;

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }
}
