/*
 * Stand-in for the outside chart library's RadarData (MPAndroidChart) under the obfuscated names the SDK calls:
 * a(Typeface) [setValueTypeface], a(float) [setValueTextSize], a(boolean) [setDrawValues],
 * b(int) [setValueTextColor], i() [getDataSets].
 */
package com.github.mikephil.chartingN.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.chartingN.e.b.j;

import java.util.List;

public class RadarData {
    private final List<j> sets;
    public Typeface typeface;
    public float valueTextSize = 8f;
    public int valueTextColor = Color.BLACK;

    public RadarData(List<j> sets) {
        this.sets = sets;
    }

    public void a(Typeface typeface) {
        this.typeface = typeface;
    }

    public void a(float size) {
        valueTextSize = size;
    }

    public void a(boolean enabled) {
        for (j set : sets) set.a(enabled);
    }

    public void b(int color) {
        valueTextColor = color;
    }

    public List<j> i() {
        return sets;
    }
}
