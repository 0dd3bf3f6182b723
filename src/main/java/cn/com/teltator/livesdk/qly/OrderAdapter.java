/*
 * Binds work orders to list rows: title, serial number, a deadline line and a status label. The
 * deadline text is coloured by how close the limit time is, but only for orders in an open state.
 * Colours are reset on every bind from a colour list captured from the first bound view, so
 * recycled rows do not keep a warning colour.
 */
package cn.com.teltator.livesdk.qly;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.util.view.MyTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * Captured once from the first tv_clsx view bound; it serves as the baseline colour that each
     * bind restores.
     */
    private ColorStateList defaultClsxColors;


    public OrderAdapter() {
        super(LayoutRes.item_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean order) {
        ((MyTextView)helper.getView(IdRes.tv_title)).setText(order.getTitle());
        helper.setText(IdRes.tv_num,"工单流水号："+order.getId());
        TextView clsx = helper.getView(IdRes.tv_clsx);
        if (defaultClsxColors == null) {
            defaultClsxColors = clsx.getTextColors();
        }
        // Restoring the default before the checks below matters because a recycled view may still
        // carry red or the warning colour from another order.
        clsx.setTextColor(defaultClsxColors);
        if (order.getLimitTime() != null) {
            // Only states 1, 2, 3, 4, 7 and 12 get deadline colouring; other states keep the
            // default colour even when overdue.
            if (order.getOrderState().equals("1") || order.getOrderState().equals("2") || order.getOrderState().equals("3")
                    || order.getOrderState().equals("4") || order.getOrderState().equals("7")|| order.getOrderState().equals("12")) {
                // Within the next two minutes (2*60*1000 ms) gives the warning colour; already
                // past gives red. Example: a limit 90 s ahead matches the first branch, while a
                // limit 5 min ahead matches neither and stays default. A limit exactly equal to
                // now also matches neither.
                if (order.getLimitTime().getTime()-new Date().getTime()<2*60*1000
                        &&order.getLimitTime().getTime() > new Date().getTime()) {
                    helper.setTextColor(IdRes.tv_clsx, Color.parseColor("#F57365"));
                }else if(order.getLimitTime().getTime() < new Date().getTime()){
                    helper.setTextColor(IdRes.tv_clsx, Color.RED);
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(order.getLimitTime());
            helper.setText(IdRes.tv_clsx,"处理时限："+time);
        } else {
            // Without a limit time the deadline line is blanked.
            helper.setText(IdRes.tv_clsx, "");
        }
        // States with no case below leave the label empty, so the row shows only the "工单状态："
        // prefix.
        String statusStr = "";
        switch (order.getOrderState()){
            // Several state codes share one label: 1 and 2, 3 and 12, 4 and 7, 6 and 10, 8 and 9.
            case "1":
                statusStr = "待受理";
                break;
            case "2":
                statusStr = "待受理";
                break;
            case "3":
                statusStr = "待预约";
                break;
            case "4":
                statusStr = "现场开通";
                break;
            case "5":
                statusStr = "已处理";
                break;
            case "13":
                statusStr = "已退单";
                break;
            case "10":
                statusStr = "归档";
                break;
            case "6":
                statusStr = "归档";
                break;
            case "12":
                statusStr = "待预约";
                break;
            case "8":
                statusStr = "待退单审批";
                break;
            case "9":
                statusStr = "待退单审批";
                break;
            case "7":
                statusStr = "现场开通";
                break;
            case "15":
                statusStr = "缓装中";
                break;
        }
        // The image view is hidden for every row.
        helper.setVisible(IdRes.iv_image, false);
        helper.setText(IdRes.tv_dqzt,"工单状态："+ statusStr);
    }
}
