/*
 * Stand-in for the outside time picker's OnTimeSelectListener (Android-PickerView 4.1.x).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
