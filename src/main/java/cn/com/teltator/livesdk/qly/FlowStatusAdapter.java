/*
 * Binds order-flow status entries to timeline rows. Each row gets a node background, a Chinese
 * label chosen from the node id, the operator name, the formatted start time and an optional
 * remark. Only the row whose id equals the first item's id gets the blue circle background; every
 * other row gets the plain node colour.
 */
package cn.com.teltator.livesdk.qly;

import cn.com.teltator.livesdk.ResourceIds.ColorRes;
import cn.com.teltator.livesdk.ResourceIds.DrawableRes2;
import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.util.StringUtil;
import cn.com.teltator.livesdk.zhjt.ZhjtFlowStatus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

public class FlowStatusAdapter extends BaseQuickAdapter<ZhjtFlowStatus, BaseViewHolder> {


    public FlowStatusAdapter() {
        super(LayoutRes.item_order_flow);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhjtFlowStatus status) {
        // The first entry is highlighted
        if (getItem(0).getId().equals(status.getId())) {
            helper.setBackgroundRes(IdRes.center,DrawableRes2.circle_order_flow_blue);
        } else {
            helper.setBackgroundRes(IdRes.center, ColorRes.order_flow_node);
        }
        // Stays empty for node ids with no case below, such as 11, 14 or anything above 15, so
        // those rows show a blank operation label.
        String s = "";
        switch (status.getNodeId()) {
            case 1:
                s = "开始";
                break;
           case 2:
                s = "派单";
                break;
            case 3:
                s = "受理";
                break;
            case 4:
                s = "电话预约";
                break;
            case 5:
                s = "现场开通";
                break;
            case 6:
                s = "归档";
                break;
            case 7:
                s = "改约";
                break;
            case 8:
                s = "退单申请";
                break;
            case 9:
                s = "退单审核";
                break;

            case 10:
                s = "结束";
                break;
            case 12:
                s = "预约失败，待改约";
                break;
            case 13:
                s = "已退单";
                break;
            case 15:
                s = "缓装";
                break;
        }
        // A new formatter is built on every bind; the pattern gives, for example, "2020-01-02
        // 13:04:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        helper.setText(IdRes.tv_op,s);
        // The prefix is always shown, so a null operator name appears as "操作人：null".
        helper.setText(IdRes.tv_opUser,"操作人："+status.getOpUserName());
        helper.setText(IdRes.tv_time,"操作时间："+format.format(status.getStartTime()));
        // The remark is set only when non-empty; otherwise tv_remark is cleared.
        if (StringUtil.isNotEmpty(status.getRemark())) {

            helper.setText(IdRes.tv_remark, "备注：" + status.getRemark());

        } else {
            helper.setText(IdRes.tv_remark, "");
        }
    }
}
