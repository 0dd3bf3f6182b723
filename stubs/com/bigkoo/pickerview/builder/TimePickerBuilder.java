/*
 * Stand-in for the outside time picker's TimePickerBuilder (Android-PickerView 4.1.x):
 * TimePickerBuilder(context, listener), setTimeSelectChangeListener, setDate(Calendar),
 * setType(boolean[6]) (y M d H m s), isDialog, addOnCancelClickListener, setItemVisibleCount,
 * setLineSpacingMultiplier, isAlphaGradient (the last three only style the wheels, which the stand-in's
 * plain NumberPickers don't use), build().
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private OnTimeSelectChangeListener changeListener;
    private Calendar date = Calendar.getInstance();
    private boolean[] type = {true, true, true, false, false, false};
    private boolean dialog;
    private View.OnClickListener cancelListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * This stub ignores this setter and the next two. The library uses the visible count, the line
     * spacing and the alpha fade to style its wheels.
     */
    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean gradient) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, changeListener, date, type, dialog, cancelListener);
    }
}
