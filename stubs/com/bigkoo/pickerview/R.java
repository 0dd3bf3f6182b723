/*
 * Stand-in for the outside picker library's resource class (Android-PickerView 4.1.x's R):
 * R.style.picker_view_slide_anim = the window animation of its dialogs.
 */
package com.bigkoo.pickerview;

public final class R {
    public static final class style {
        public static final int picker_view_slide_anim = android.R.style.Animation_Dialog;
    }
}
