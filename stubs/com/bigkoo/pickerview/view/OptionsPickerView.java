/*
 * Stand-in for the outside option picker's OptionsPickerView (Android-PickerView, readable name):
 * setPicker(List), setSelectOptions(int), show(). The obfuscated stand-in com.a.a.f.b does the work.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.a.a.d.e;
import com.a.a.f.b;

import java.util.List;

public class OptionsPickerView extends b {

    public OptionsPickerView(Context context, e listener) {
        super(context, listener);
    }

    public void setPicker(List<?> options1) {
        a(options1);
    }

    public void setSelectOptions(int option1) {
        b(option1);
    }

    public void show() {
        d();
    }
}
