/*
 * Stand-in for the outside time picker's OnTimeSelectChangeListener (Android-PickerView 4.1.x).
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
