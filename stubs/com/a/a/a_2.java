/*
 * Stand-in for the outside picker library's resource class (Android-PickerView's R, obfuscated a_2):
 * e = R.style, picker_view_slide_anim = the window animation of its dialogs.
 */
package com.a.a;

public final class a_2 {
    public static final class e {
        public static final int picker_view_slide_anim = android.R.style.Animation_Dialog;
    }
}
