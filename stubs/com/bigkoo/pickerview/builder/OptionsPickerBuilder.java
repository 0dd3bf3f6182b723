/*
 * Stand-in for the outside option picker's OptionsPickerBuilder (Android-PickerView, readable name):
 * OptionsPickerBuilder(context, listener), build(). Hands on to the obfuscated stand-in com.a.a.f.b.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.a.a.d.e;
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
        return new OptionsPickerView(context, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                listener.onOptionsSelect(options1, options2, options3, v);
            }
        });
    }
}
