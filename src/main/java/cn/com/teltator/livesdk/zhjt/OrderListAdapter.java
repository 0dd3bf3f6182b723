/*
 * Binds each OrderBean into an item_order_list row: title, serial number, processing deadline with
 * urgency colouring, a state label and an icon chosen by goods name. The deadline colouring works
 * only because the default text colours are restored first on every bind. They are then overridden
 * only for open states that are near or past their limit.
 */
package cn.com.teltator.livesdk.zhjt;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.util.view.MyTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    /**
     * Text colours the tv_clsx view had from the layout, captured from the first bound row. They
     * are reapplied on each bind so that a recycled row that was coloured red goes back to normal
     * before this item's state is checked.
     */
    private ColorStateList defaultClsxColors;

    public OrderListAdapter() {
        super(R.layout.item_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        ((MyTextView)helper.getView(R.id.tv_title)).setText(item.getTitle());
        helper.setText(R.id.tv_num, "工单流水号："+item.getId());
        TextView clsx = helper.getView(R.id.tv_clsx);
        if (defaultClsxColors == null) {
            defaultClsxColors = clsx.getTextColors();
        }
        clsx.setTextColor(defaultClsxColors);
        if (item.getLimitTime() != null){
            // Only states 1, 2, 3, 4, 7 and 12 are coloured. States 5, 6, 8, 9 and 10 keep the
            // default colour even when their limit has passed.
            if (item.getOrderState().equals("1") || item.getOrderState().equals("2") || item.getOrderState().equals("3")
                    || item.getOrderState().equals("4") || item.getOrderState().equals("7")|| item.getOrderState().equals("12")) {
                // Within two minutes (120000 ms) before the limit the text turns #F57365; for
                // example, 90000 ms left passes 90000 < 120000 with the limit still ahead. Once
                // the limit has passed the text turns pure red. Exactly at the limit neither
                // branch matches and the default colour stays.
                if (item.getLimitTime().getTime() - new Date().getTime() < 2 * 60 * 1000 && (item.getLimitTime().getTime() > new Date().getTime())){
                    helper.setTextColor(R.id.tv_clsx, Color.parseColor("#F57365"));
                }else if (item.getLimitTime().getTime() < new Date().getTime()){
                    helper.setTextColor(R.id.tv_clsx,Color.RED);
                }
            }
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            helper.setText(R.id.tv_clsx, "处理时限："+format.format(item.getLimitTime()));
        } else {
            helper.setText(R.id.tv_clsx, "");
        }
        String orderStateString = "";
        // States without a case, 11 included, leave the label empty, so only the prefix text
        // shows.
        switch (item.getOrderState()) {
            case "1":
                orderStateString = "待受理";
                break;
            case "2":
                orderStateString = "待受理";
                break;
            case "3":
                orderStateString = "待预约";
                break;
            case "4":
                orderStateString = "待现场处理";
                break;
            case "5":
                orderStateString = "已处理";
                break;
            case "6":
                orderStateString = "归档";
                break;
            case "7":
                orderStateString = "待现场处理";
                break;
            case "8":
                orderStateString = "待退单审批";
                break;
            case "9":
                orderStateString = "待退单审批";
                break;
            case "10":
                orderStateString = "归档";
                break;
            case "12":
                orderStateString = "待预约";
                break;
        }
        // Only a goods name of exactly "28" gets ic_ys. Any other value, null included, gets
        // ic_af, because equals is called on the literal.
        if ("28".equals(item.getGoodsName())){
            helper.setImageResource(R.id.iv_image, R.mipmap.ic_ys);
        }else {
            helper.setImageResource(R.id.iv_image, R.mipmap.ic_af);
        }
        helper.setText(R.id.tv_dqzt, "工单状态："+orderStateString);
    }
}
