/*
 * Stand-in for the outside chart library's ComponentBase (MPAndroidChart), the base of the axes and the legend:
 * setTextSize(float) [dp], setYOffset(float), setXOffset(float), setTextColor(int).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    public float textSize = 10f;
    public float xOffset = 5f;
    public float yOffset = 5f;
    public int textColor = Color.BLACK;

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
