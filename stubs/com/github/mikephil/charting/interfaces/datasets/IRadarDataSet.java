/*
 * Stand-in for the outside chart library's IRadarDataSet (MPAndroidChart).
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IRadarDataSet extends IDataSet {
}
