/*
 * Stand-in for the outside chart library's XAxis (MPAndroidChart); on a radar chart it labels the spokes:
 * setValueFormatter(formatter).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    public IAxisValueFormatter formatter;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** Label of spoke i: the formatter's text, else the index. */
    public String label(int i) {
        return formatter != null ? formatter.getFormattedValue(i, this) : String.valueOf(i);
    }
}
