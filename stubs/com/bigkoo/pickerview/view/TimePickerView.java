/*
 * Stand-in for the outside time picker's TimePickerView (Android-PickerView 4.1.x): show(),
 * getDialog() (null unless built as a dialog), getDialogContainerLayout(). One wheel (NumberPicker,
 * tags "year", "month", "day", "hour", "minute", "second") per field the type turns on, a cancel button
 * (取消, calls the cancel listener) and a confirm button (确定, tag "submit") that hands the chosen time
 * to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar date;
    private final boolean[] type;
    private final boolean isDialog;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          Calendar date, boolean[] type, boolean isDialog, final View.OnClickListener cancelListener) {
        this.listener = listener;
        this.changeListener = changeListener;
        this.date = (Calendar) date.clone();
        this.type = type;
        this.isDialog = isDialog;
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (TimePickerView.this.changeListener != null) TimePickerView.this.changeListener.onTimeSelectChanged(chosen().getTime());
            }
        };
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setTag(TAGS[i]);
            int value = this.date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            // The year wheel spans ten years either side of the start date here. The library's
            // year range defaults to 1900 through 2100.
            wheel.setMinValue(i == 0 ? value - 10 : (i == 1 || i == 2 ? 1 : 0));
            // The day wheel always offers 31 days here, while the library fits it to the chosen
            // month. This stub clamps in chosen() instead, so day 31 with February chosen gives 28
            // or 29.
            wheel.setMaxValue(i == 0 ? value + 10 : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59);
            wheel.setValue(value);
            wheel.setOnValueChangedListener(onChange);
            wheels[i] = wheel;
            row.addView(wheel);
        }
        container.addView(row);
        Button cancel = new Button(context);
        cancel.setText("取消");
        container.addView(cancel);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        container.addView(submit);
        root.addView(container);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(v);
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                TimePickerView.this.listener.onTimeSelect(chosen().getTime(), v);
            }
        });
    }

    private Calendar chosen() {
        Calendar out = (Calendar) date.clone();
        out.set(Calendar.MILLISECOND, 0);
        if (wheels[2] != null) out.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                if (i >= 3) out.set(FIELDS[i], 0);
                continue;
            }
            int value = wheels[i].getValue() - (i == 1 ? 1 : 0);
            if (i == 2) value = Math.min(value, out.getActualMaximum(Calendar.DAY_OF_MONTH));
            out.set(FIELDS[i], value);
        }
        return out;
    }

    public void show() {
        // This shows the Dialog even when the picker was not built as a dialog. In that case the
        // library adds the picker to the activity's content instead.
        dialog.show();
    }

    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
