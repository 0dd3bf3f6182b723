/*
 * Stand-in for the outside option/time picker library (Android-PickerView's TimePickerBuilder) under the
 * obfuscated names the SDK calls: b(context, onTimeSelect), a(onTimeSelectChange), a(boolean[6]) [setType:
 * year, month, day, hours, minutes, seconds], a(boolean) [isDialog], a(OnClickListener) [cancel listener],
 * a(int) [setItemVisibleCount], a(float) [setLineSpacingMultiplier], b(boolean) [isAlphaGradient], a() [build].
 */
package com.a.a.b;

import android.content.Context;
import android.view.View;

import com.a.a.d.f;
import com.a.a.d.g;
import com.a.a.f.c;

public class b {
    private final Context context;
    private final g selectListener;
    private f changeListener;
    private boolean[] type = {true, true, true, false, false, false};
    private boolean dialog;
    private View.OnClickListener cancelListener;

    public b(Context context, g listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public b a(f listener) {
        changeListener = listener;
        return this;
    }

    public b a(boolean[] type) {
        this.type = type;
        return this;
    }

    public b a(boolean isDialog) {
        dialog = isDialog;
        return this;
    }

    public b a(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** Visible rows of the wheels; the stand-in's NumberPickers show their own three. */
    public b a(int count) {
        return this;
    }

    /** Line spacing of the wheels; the stand-in's wheels are plain NumberPickers, so it is not used. */
    public b a(float multiplier) {
        return this;
    }

    /** Alpha gradient of the wheels; not used by the stand-in's NumberPickers. */
    public b b(boolean gradient) {
        return this;
    }

    public c a() {
        return new c(context, type, dialog, selectListener, changeListener, cancelListener);
    }
}
