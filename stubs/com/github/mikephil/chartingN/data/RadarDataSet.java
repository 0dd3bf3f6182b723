/*
 * Stand-in for the outside chart library's RadarDataSet (MPAndroidChart) under the obfuscated names the SDK
 * calls: b(int) [setColor], g(int) [setFillColor], b(boolean) [setDrawFilled], h(int) [setFillAlpha],
 * c(float) [setLineWidth], f(boolean) [setDrawHighlightCircleEnabled], e(boolean) [setDrawHighlightIndicators],
 * a(boolean) [setDrawValues].
 */
package com.github.mikephil.chartingN.data;

import android.graphics.Color;

import com.github.mikephil.chartingN.e.b.j;

import java.util.List;

public class RadarDataSet implements j {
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

    public void b(int color) {
        this.color = color;
    }

    public void g(int color) {
        fillColor = color;
    }

    public void b(boolean filled) {
        drawFilled = filled;
    }

    public void h(int alpha) {
        fillAlpha = alpha;
    }

    public void c(float width) {
        lineWidth = width;
    }

    public void f(boolean enabled) {
        highlightCircle = enabled;
    }

    public void e(boolean enabled) {
        highlightIndicators = enabled;
    }

    @Override
    public void a(boolean enabled) {
        drawValues = enabled;
    }
}
