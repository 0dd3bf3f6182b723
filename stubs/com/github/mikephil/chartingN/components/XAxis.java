/*
 * Stand-in for the outside chart library's XAxis (MPAndroidChart) under the obfuscated names the SDK calls;
 * on a radar chart it labels the spokes: a(formatter) [setValueFormatter].
 */
package com.github.mikephil.chartingN.components;

import com.github.mikephil.chartingN.c.c;

public class XAxis extends a_2 {
    public c formatter;

    public void a(c formatter) {
        this.formatter = formatter;
    }

    /** Label of spoke i: the formatter's text, else the index. */
    public String label(int i) {
        return formatter != null ? formatter.a(i, this) : String.valueOf(i);
    }
}
