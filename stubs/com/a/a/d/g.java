/*
 * Stand-in for the outside option/time picker library (Android-PickerView's OnTimeSelectListener) under the
 * obfuscated name the SDK calls: a(date, view) when the user confirms a time.
 */
package com.a.a.d;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View v);
}
