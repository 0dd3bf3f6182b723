/*
 * Stand-in for the outside chart library's IDataSet (MPAndroidChart): setDrawValues(boolean).
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IDataSet {
    void setDrawValues(boolean enabled);
}
