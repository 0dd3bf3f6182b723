/*
 * Shows ButtonItem objects as fixed-size, centered TextView buttons for TabViewAdapter. getView
 * builds each TextView with a white background and a click listener that forwards position and
 * item to an optional OnButtonClickListener. bindView sets the text and picks the background and
 * text color from the item's selected flag.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.utils.TabViewAdapter;
import cn.com.teltator.livesdk.renyuan.DensityUtils;

import java.util.List;

public class ButtonGridAdapter extends TabViewAdapter<ButtonItem> {

    private Context context;

    /**
     * While null, button taps are ignored.
     */
    private OnButtonClickListener listener;

    public ButtonGridAdapter(List<ButtonItem> items, Context context) {
        super(items);
        this.context = context;
        init();
    }

    private void init() {

    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void bindView(View v, int position) {
        TextView textView = (TextView) v;

        ButtonItem item = items.get(position);

        textView.setText(item.getText());
        // Both background and text color are set in each branch, so a rebind fully replaces the
        // previous selection look.
        if (item.isSelected()) {
            textView.setBackgroundResource(R.drawable.background_button_blue);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.background_button_white);
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // 36 by 32 dp, converted to pixels for the screen density.
        textView.setWidth(DensityUtils.dp2px(context, 36));
        textView.setHeight(DensityUtils.dp2px(context, 32));
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * 获取每一个Item的view
     */
    @Override
    public View getView(Context context, final int position, ButtonItem item) {

        TextView textView = new TextView(context);

        final ButtonItem buttonItem = item;

        // position and item are captured when the view is created, so a tap reports those values.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调
                if (listener != null) {
                    listener.onButtonClick(v, position, buttonItem);
                }
            }
        });
        textView.setBackgroundResource(R.drawable.background_button_white);

        return textView;
    }

    public interface OnButtonClickListener {
        void onButtonClick(View v, int position, ButtonItem item);
    }
}
