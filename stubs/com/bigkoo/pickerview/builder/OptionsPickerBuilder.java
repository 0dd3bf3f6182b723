/*
 * Stand-in for the outside option picker's OptionsPickerBuilder (Android-PickerView 4.1.x):
 * OptionsPickerBuilder(context, listener), build().
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener);
    }
}
