/*
 * Stand-in for the outside chart library's AxisBase (MPAndroidChart) under the obfuscated names the SDK calls:
 * g(float) [setTextSize, dp], f(float) [setYOffset], e(float) [setXOffset], c(int) [setTextColor].
 */
package com.github.mikephil.chartingN.components;

import android.graphics.Color;

public class a_2 {
    public float textSize = 10f;
    public float xOffset = 5f;
    public float yOffset = 5f;
    public int textColor = Color.BLACK;

    public void g(float size) {
        textSize = size;
    }

    public void f(float offset) {
        yOffset = offset;
    }

    public void e(float offset) {
        xOffset = offset;
    }

    public void c(int color) {
        textColor = color;
    }
}
