/*
 * Stand-in for the outside option picker's OnOptionsSelectListener (Android-PickerView, obfuscated d.e).
 */
package com.a.a.d;

import android.view.View;

public interface e {
    void a(int options1, int options2, int options3, View v);
}
