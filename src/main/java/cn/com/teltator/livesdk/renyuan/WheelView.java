package cn.com.teltator.livesdk.renyuan;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择控件：一列文字选项
 */
public class WheelView extends NumberPicker {

    /**
     * 选中回调：index/value 为选中项，selectedIndex/selectedText 为全部选中项
     */
    public interface WheelSelectListener {
        void onClick(View view, int index, String value, List<Integer> selectedIndex, List<String> selectedText);
    }

    private List<String> items;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /**
     * 设置选项，currentText 在选项中时选中它，否则选中第一项
     */
    public void setItems(List<String> items, String currentText) {
        this.items = items;
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.size() - 1, 0));
        setDisplayedValues(items.toArray(new String[0]));
        int index = items.indexOf(currentText);
        setValue(index < 0 ? 0 : index);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public String getSelectedText() {
        return items.get(getValue());
    }
}
