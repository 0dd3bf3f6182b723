/*
 * A click listener that opens a single-choice list dialog over options and writes the chosen
 * string into textView; tapping an item closes the dialog.
 */
package cn.com.teltator.livesdk.spiner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 点击后从 options 中单选一项，写入 textView
 */
public class OptionPicker implements View.OnClickListener {
    private final Activity activity;
    private final TextView textView;
    private final String[] options;

    public OptionPicker(Activity activity, TextView textView, String[] options) {
        this.activity = activity;
        this.textView = textView;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into the same options array passed to setItems, so the
                        // text written always matches the tapped row.
                        textView.setText(options[which]);
                    }
                })
                .show();
    }
}
