/*
 * Stand-in for the outside chart library's Legend (MPAndroidChart) under the obfuscated names the SDK calls:
 * a(alignment/orientation), a(boolean) [setDrawInside], a(float) [setXEntrySpace], b(float) [setYEntrySpace],
 * c(int) [setTextColor]. The nested enums keep their real names.
 */
package com.github.mikephil.chartingN.components;

public class Legend extends a_2 {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    public LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public boolean drawInside;
    public float xEntrySpace = 6f;
    public float yEntrySpace;

    public void a(LegendVerticalAlignment a) {
        verticalAlignment = a;
    }

    public void a(LegendHorizontalAlignment a) {
        horizontalAlignment = a;
    }

    public void a(LegendOrientation o) {
        orientation = o;
    }

    public void a(boolean inside) {
        drawInside = inside;
    }

    public void a(float space) {
        xEntrySpace = space;
    }

    public void b(float space) {
        yEntrySpace = space;
    }
}
