/*
 * Binds each OrderBean to an item_order_list row showing its title, its id as the order serial
 * number, its deadline and a state label taken from getOrderState. The deadline is colored by
 * comparing getLimitTime with the current clock. The layout's own color is cached in a view tag so
 * every bind can restore it first. The state label comes from a fixed switch over state strings.
 */
package cn.com.teltator.livesdk.znaf;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.util.view.MyTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 已接单列表adapter
 */

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    public OrderAdapter() {
        super(R.layout.item_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {

        MyTextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());
        helper.setText(R.id.tv_num, "工单流水号：" + item.getId());

        //处理时限过期提醒
        String orderState=item.getOrderState();

        // Only states 1, 2, 3, 4, 7 and 12 pass a color for tv_clsx. Other states show the
        // deadline in the layout's original color.
        TextView tv_clsx = helper.getView(R.id.tv_clsx);
        // The tag is keyed by R.id.tv_clsx and set only on the first bind of a view, so it holds
        // the layout's color and not a red left by an earlier item. Restoring it on the next line
        // keeps a recycled row from carrying that color over.
        if (tv_clsx.getTag(R.id.tv_clsx) == null) tv_clsx.setTag(R.id.tv_clsx, tv_clsx.getTextColors());
        tv_clsx.setTextColor((ColorStateList) tv_clsx.getTag(R.id.tv_clsx));
        if (item.getLimitTime()!=null){
            if (orderState.equals("1")||orderState.equals("2")||orderState.equals("3")||orderState.equals("4")||orderState.equals("7")||orderState.equals("12")){
                // dueWithinTwoMinutes and notYetDue together mean the deadline is still ahead but less than 2
                // minutes (120000 ms) away. For example, 90 s left gives #F57365, while a deadline
                // already passed gives Color.RED.
                boolean dueWithinTwoMinutes = item.getLimitTime().getTime() - new Date().getTime() < 2 * 60 * 1000;//少于两分钟过期
                // Each comparison reads a new Date, so the checks use slightly different instants.
                // With 5 minutes left, neither branch below runs and the restored color stays.
                boolean notYetDue = item.getLimitTime().getTime() > new Date().getTime();


                if (dueWithinTwoMinutes && notYetDue) {//少于2分钟过期
                    helper.setTextColor(R.id.tv_clsx, Color.parseColor("#F57365"));
                } else if (item.getLimitTime().getTime() < new Date().getTime()) {//已过期
                    helper.setTextColor(R.id.tv_clsx, Color.RED);
                }
            }
            // Formatted in the device's default time zone as a 24-hour timestamp with seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            helper.setText(R.id.tv_clsx, "处理时限："+ simpleDateFormat.format(item.getLimitTime()));
        } else {
            // A null deadline clears the whole text, prefix included.
            helper.setText(R.id.tv_clsx, "");
        }



        String str = "";
        // Some states share a label: "1" and "2", "3" and "12", "4" and "7", "6" and "10", "8" and
        // "9". Any other string, such as "11", leaves str empty, so the row shows only the 工单状态：
        // prefix.
        switch (orderState) {
            case "1":
                str = "待受理";
                break;
            case "2":
                str = "待受理";
                break;
            case "3":
                str = "待预约";
                break;
            case "4":
                str = "现场开通";
                break;
            case "5":
                str = "已处理";
                break;
            case "6":
                str = "归档";
                break;
            case "7":
                str = "现场开通";
                break;
            case "8":
                str = "待退单审批";
                break;
            case "9":
                str = "待退单审批";
                break;
            case "10":
                str = "归档";
                break;
            case "12":
                str = "待预约";
                break;
            case "13":
                str = "已退单";
                break;
            case "15":
                str="缓装中";
                break;
            default:
                break;
        }

        helper.setText(R.id.tv_dqzt, "工单状态：" + str);
    }


}
