/*
 * A TextView that acts as a multi-select field: a click opens a checkbox dialog of options and, on
 * confirm, writes the checked names as comma-separated text. The selection list is rebuilt from
 * the text inside setText, so text and list stay in step whichever way the text is set. That list
 * is static, so every instance shares it, and the last setText on any instance wins.
 */
package cn.com.teltator.livesdk.spiner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动作顺序的多选框：点击后多选动作名称，选中的名称按勾选顺序以","分隔显示。
 * 选中的动作即显示的动作（包括代码设置的文字），由 getSpinnerOptionParams 取出。
 */
public class MultOrderSpinner extends TextView {

    /**
     * Shared by all instances and replaced, not mutated, on every setText; getSpinnerOptionParams
     * hands out this live reference.
     */
    private static List<String> spinnerOptionParams = new ArrayList<String>();

    public MultOrderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Empty text gives an empty list instead of the single empty string that split would
        // produce; e.g. "A,B" becomes [A, B].
        spinnerOptionParams = TextUtils.isEmpty(text) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(text.toString().split(",")));
    }

    public static List<String> getSpinnerOptionParams() {
        return spinnerOptionParams;
    }

    /**
     * @param dialog  所在的对话框
     * @param options 可选的动作名称
     * @param spinner 显示选中结果的控件
     */
    public void setOptions(final Dialog dialog, final String[] options, final MultOrderSpinner spinner) {
        // The listener goes on the spinner argument, not on this view.
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy so that cancelling the dialog leaves the stored selection
                // untouched; the shared list changes only through setText on confirm.
                final List<String> checked = new ArrayList<String>(spinnerOptionParams);
                boolean[] states = new boolean[options.length];
                for (int i = 0; i < options.length; i++) {
                    // Stored names that are not among options keep no checkbox but stay in
                    // checked, so they survive a confirm.
                    states[i] = checked.contains(options[i]);
                }
                new AlertDialog.Builder(dialog.getContext())
                        .setMultiChoiceItems(options, states, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which, boolean isChecked) {
                                // Removing before re-adding moves a re-checked name to the end,
                                // keeping names in the order they were checked; e.g. checking B
                                // then A gives "B,A".
                                checked.remove(options[which]);
                                if (isChecked) {
                                    checked.add(options[which]);
                                }
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Going through setText also refreshes the shared list.
                                spinner.setText(TextUtils.join(",", checked));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
