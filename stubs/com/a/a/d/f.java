/*
 * Stand-in for the outside option/time picker library (Android-PickerView's OnTimeSelectChangeListener) under
 * the obfuscated name the SDK calls: a(date) each time the wheels change.
 */
package com.a.a.d;

import java.util.Date;

public interface f {
    void a(Date date);
}
