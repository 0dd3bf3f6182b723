/*
 * Stand-in for the outside option picker's OptionsPickerView (Android-PickerView 4.1.x):
 * setPicker(List) / setPicker(List, List), setSelectOptions(int), show(). A dialog with one wheel per
 * level (NumberPicker, tags "options1"/"options2") and a confirm button (tag "submit") that hands the
 * chosen indexes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<?> items1 = new ArrayList<>();
    private List<? extends List<?>> items2;
    private int selected1;
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<?> options1) {
        items1 = options1;
        items2 = null;
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        items1 = options1;
        items2 = options2;
    }

    public void setSelectOptions(int option1) {
        selected1 = option1;
    }

    private static String[] labels(List<?> items) {
        String[] out = new String[Math.max(1, items.size())];
        out[0] = "";
        for (int i = 0; i < items.size(); i++) out[i] = String.valueOf(items.get(i));
        return out;
    }

    private static void fill(NumberPicker picker, List<?> items, int value) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        picker.setDisplayedValues(labels(items));
        picker.setValue(Math.max(0, Math.min(value, picker.getMaxValue())));
    }

    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = new NumberPicker(context);
        wheel1.setTag("options1");
        fill(wheel1, items1, selected1);
        wheels.addView(wheel1);
        final NumberPicker wheel2 = items2 == null ? null : new NumberPicker(context);
        if (wheel2 != null) {
            wheel2.setTag("options2");
            fill(wheel2, items2.isEmpty() ? new ArrayList<>() : items2.get(wheel1.getValue()), 0);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, items2.get(newVal), 0);
                }
            });
            wheels.addView(wheel2);
        }
        root.addView(wheels);
        // This stub shows only a confirm button. The library's picker also has a cancel button.
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        root.addView(submit);
        // This stub always shows a Dialog. Unless the library's picker is built as a dialog, it
        // lays itself over the activity's own content instead.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int o1 = items1.isEmpty() ? -1 : wheel1.getValue();
                int o2 = wheel2 == null || o1 < 0 || items2.get(o1).isEmpty() ? (wheel2 == null ? 0 : -1) : wheel2.getValue();
                dialog.dismiss();
                listener.onOptionsSelect(o1, o2, 0, v);
            }
        });
        dialog.show();
    }
}
