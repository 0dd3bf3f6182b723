/*
 * Stand-in for the outside chart library's axis value formatter (MPAndroidChart IAxisValueFormatter) under the
 * obfuscated name the SDK calls: a(value, axis) gives the label text for an axis value.
 */
package com.github.mikephil.chartingN.c;

import com.github.mikephil.chartingN.components.a_2;

public interface c {
    String a(float value, a_2 axis);
}
