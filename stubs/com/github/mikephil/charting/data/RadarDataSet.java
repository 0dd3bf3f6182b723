/*
 * Stand-in for the outside chart library's RadarDataSet (MPAndroidChart): setColor(int), setFillColor(int),
 * setDrawFilled(boolean), setFillAlpha(int), setLineWidth(float), setDrawHighlightCircleEnabled(boolean),
 * setDrawHighlightIndicators(boolean), setDrawValues(boolean).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet implements IRadarDataSet {
    public final List<RadarEntry> entries;
    public final String label;
    public int color = Color.BLUE;
    public int fillColor = Color.BLUE;
    public boolean drawFilled;
    public int fillAlpha = 85;
    public float lineWidth = 1f;
    public boolean highlightCircle;
    public boolean highlightIndicators = true;
    public boolean drawValues = true;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    /**
     * Stored as given; MPAndroidChart clamps the width to between 0 and 10 and converts it from dp
     * to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawHighlightCircleEnabled(boolean enabled) {
        highlightCircle = enabled;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        highlightIndicators = enabled;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
