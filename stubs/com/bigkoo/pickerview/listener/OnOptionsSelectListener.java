/*
 * Stand-in for the outside option picker's OnOptionsSelectListener (Android-PickerView 4.1.x).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
