/*
 * Supplies tab-style choice buttons from ChoiceItem objects. getView creates a plain TextView for
 * each item with a click hook, and bindView gives a view its item's text. It also sets a blue or
 * white look by selection state, a fixed 36×32 dp size and centered text. Clicks go to the
 * listener field, which is read at click time, so a listener set after the views exist still
 * receives them.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.utils.TabViewAdapter;
import cn.com.teltator.livesdk.renyuan.DensityUtils;

import java.util.List;

public class ChoiceAdapter extends TabViewAdapter<ChoiceItem> {
    private Context context;
    /**
     * May stay null, in which case clicks are dropped.
     */
    private ChoiceClickListener listener;

  public interface ChoiceClickListener {

    void onItemClick(View view, int position, ChoiceItem item);
  }

  /**
   * The context is kept because bindView needs it for colors and dp conversion.
   */
  public ChoiceAdapter(List<ChoiceItem> dataList, Context context) {
    super(dataList);
    this.context = context;

    initLayout();
  }

  private void initLayout() {

  }

  public void setOnItemClickListener(ChoiceClickListener listener) {
    this.listener = listener;
  }
    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void bindView(View view, int position) {
        TextView textView = (TextView) view;
        // position must be a valid index into items.
        ChoiceItem item = items.get(position);
        textView.setText(item.getText());
        if (item.getSelected()) {
            textView.setBackgroundResource(R.drawable.background_button_blue);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.background_button_white);
            textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        }
        textView.setWidth(DensityUtils.dp2px(context, 36));
        textView.setHeight(DensityUtils.dp2px(context, 32));
        textView.setGravity(Gravity.CENTER);
    }

    @Override
    public View getView(Context context, final int position, final ChoiceItem item) {
        // Position and item are captured when the view is made, so a click reports those values.
        final TextView view = new TextView(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, item);
                }
            }
        });

        view.setBackgroundResource(R.drawable.background_button_white);
        return view;
    }
}
