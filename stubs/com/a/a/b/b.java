/*
 * Stand-in for the outside time picker's TimePickerBuilder (Android-PickerView, obfuscated b.b):
 * b(context, listener), a(change listener), a(Calendar) = setDate, a(boolean[6]) = setType (y M d H m s),
 * a(boolean) = isDialog, a() = build.
 */
package com.a.a.b;

import android.content.Context;

import com.a.a.d.f;
import com.a.a.d.g;
import com.a.a.f.c;

import java.util.Calendar;

public class b {
    private final Context context;
    private final g listener;
    private f changeListener;
    private Calendar date = Calendar.getInstance();
    private boolean[] type = {true, true, true, false, false, false};
    private boolean dialog;

    public b(Context context, g listener) {
        this.context = context;
        this.listener = listener;
    }

    public b a(f changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public b a(Calendar date) {
        this.date = date;
        return this;
    }

    public b a(boolean[] type) {
        this.type = type;
        return this;
    }

    public b a(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public c a() {
        return new c(context, listener, changeListener, date, type, dialog);
    }
}
