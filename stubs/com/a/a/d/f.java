/*
 * Stand-in for the outside time picker's OnTimeSelectChangeListener (Android-PickerView, obfuscated d.f).
 */
package com.a.a.d;

import java.util.Date;

public interface f {
    void a(Date date);
}
