/*
 * Stand-in for the outside option/time picker library (Android-PickerView's TimePickerView) under the
 * obfuscated names the SDK calls: d() [show], k() [getDialog], j() [getDialogContainerLayout].
 * One NumberPicker per field the type array turns on (year, month, day, hour, minute, second), starting at
 * the current time, with 取消/确定; 确定 hands the chosen date to the select listener and closes the picker.
 * Without isDialog the picker is still shown in a Dialog, but k() answers null as the library's does.
 */
package com.a.a.f;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.a.a.d.f;
import com.a.a.d.g;

import java.util.Calendar;
import java.util.Date;

public class c {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final boolean isDialog;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final g selectListener;
    private final f changeListener;

    public c(Context context, boolean[] type, boolean isDialog, g selectListener,
             f changeListener, final View.OnClickListener cancelListener) {
        this.isDialog = isDialog;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        dialog = new Dialog(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(v);
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.this.selectListener.a(date(), v);
                dialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(buttons);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (type == null || i >= type.length || !type[i]) continue;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(RANGES[i][0]);
            wheel.setMaxValue(RANGES[i][1]);
            wheel.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (c.this.changeListener != null) c.this.changeListener.a(date());
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(row);
        dialog.setContentView(container);
    }

    /** The date the wheels show; fields without a wheel are the first of their range. */
    private Date date() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        for (int i = 0; i < 6; i++) {
            int v = wheels[i] != null ? wheels[i].getValue() : RANGES[i][0];
            cal.set(FIELDS[i], i == 1 ? v - 1 : v);
        }
        return cal.getTime();
    }

    public void d() {
        dialog.show();
    }

    public Dialog k() {
        return isDialog ? dialog : null;
    }

    public ViewGroup j() {
        return container;
    }
}
