/*
 * Stand-in for the outside chart library's axis value formatter (MPAndroidChart IAxisValueFormatter):
 * getFormattedValue(value, axis) gives the label text for an axis value.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
