/*
 * A single-column wheel picker built on NumberPicker that shows a list of strings by mapping each
 * index to a displayed value.
 */
package cn.com.teltator.livesdk.renyuan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择控件
 */
public class WheelView extends NumberPicker {

    /**
     * 选择回调：选中位置、选中文字、选中位置列表、全部选项
     */
    public interface WheelSelectListener {
        void onClick(View view, int pos, String key, List<Integer> posList, List<String> wheelList);
    }

    private List<String> items = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置选项，并选中与 current 相同的一项（没有则第一项）
     */
    public void setItems(List<String> items, String current) {
        this.items = items;
        // Displayed values are cleared before the range changes, because NumberPicker can fail
        // when its displayed-values array is shorter than the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
        // indexOf gives -1 when current is absent or items is empty, and Math.max lifts that to 0;
        // e.g. items [A, B] with current C selects A.
        setValue(Math.max(0, items.indexOf(current)));
    }

    public int getSelectedPosition() {
        // -1 signals no items, even though the picker itself still holds value 0.
        return items.isEmpty() ? -1 : getValue();
    }
}
