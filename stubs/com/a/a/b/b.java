/*
 * Stand-in for the outside time picker's TimePickerBuilder (Android-PickerView, obfuscated b.b):
 * b(context, listener), a(change listener), a(Calendar) = setDate, a(boolean[6]) = setType (y M d H m s),
 * a(boolean) = isDialog, a(OnClickListener) = addOnCancelClickListener, a(int) = setItemVisibleCount,
 * a(float) = setLineSpacingMultiplier, b(boolean) = isAlphaGradient (the last three only style the wheels,
 * which the stand-in's plain NumberPickers don't use), a() = build.
 */
package com.a.a.b;

import android.content.Context;
import android.view.View;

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
    private View.OnClickListener cancelListener;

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

    public b a(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public b a(int count) {
        return this;
    }

    public b a(float multiplier) {
        return this;
    }

    public b b(boolean gradient) {
        return this;
    }

    public c a() {
        return new c(context, listener, changeListener, date, type, dialog, cancelListener);
    }
}
