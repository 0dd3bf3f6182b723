/*
 * Stand-in for the outside chart library's RadarData (MPAndroidChart): setValueTypeface(Typeface),
 * setValueTextSize(float), setDrawValues(boolean), setValueTextColor(int), getDataSets().
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData {
    private final List<IRadarDataSet> sets;
    public Typeface typeface;
    public float valueTextSize = 8f;
    public int valueTextColor = Color.BLACK;

    public RadarData(List<IRadarDataSet> sets) {
        this.sets = sets;
    }

    public void setValueTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        for (IRadarDataSet set : sets) set.setDrawValues(enabled);
    }

    /**
     * Kept only on this object; MPAndroidChart's ChartData also passes value text colour, size and
     * typeface on to every data set.
     */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public List<IRadarDataSet> getDataSets() {
        return sets;
    }
}
