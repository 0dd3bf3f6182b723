/*
 * Stand-in for the outside chart library's AxisBase (MPAndroidChart), the base of XAxis and YAxis.
 */
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
}
