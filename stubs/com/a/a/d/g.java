/*
 * Stand-in for the outside time picker's OnTimeSelectListener (Android-PickerView, obfuscated d.g).
 */
package com.a.a.d;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View v);
}
