/*
 * Stand-in for the outside option picker's OnOptionsSelectListener (Android-PickerView, readable name; the
 * obfuscated copy is com.a.a.d.e).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
