/*
 * Stand-in for the outside option picker's OptionsPickerBuilder (Android-PickerView, obfuscated b.a_2):
 * a_2(context, listener), a() = build.
 */
package com.a.a.b;

import android.content.Context;

import com.a.a.d.e;
import com.a.a.f.b;

public class a_2 {
    private final Context context;
    private final e listener;

    public a_2(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    public b a() {
        return new b(context, listener);
    }
}
