/*
 * Binds each ZhjtFlowStatus record into an item_order_flow row. The row whose id matches the first
 * list item gets a highlighted node drawable, the node id picks a step title, and the operator,
 * start time and optional remark fill the text views. The whole bind happens in convert, which the
 * adapter base class calls for each visible row, so every view is set on both branches to
 * overwrite what a recycled row held.
 */
package cn.com.teltator.livesdk.zhjt;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

public class FlowListAdapter extends BaseQuickAdapter<ZhjtFlowStatus, BaseViewHolder> {
    public FlowListAdapter() {
        super(R.layout.item_order_flow);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhjtFlowStatus item) {
        // Rows whose id equals that of getItem(0) get the blue circle drawable; a reused row gets the
        // plain node back.
        if (getItem(0).getId().equals(item.getId())) {
            helper.setBackgroundRes(R.id.center, R.drawable.circle_order_flow_blue);
        } else {
            helper.setBackgroundRes(R.id.center, R.color.order_flow_node);
        }
        String op = "";
        // Node ids 1 to 10 and 12 each pick a title. Any other id, 11 included, leaves op empty,
        // so the step title shows blank.
        switch (item.getNodeId()) {
            case 1:
                op = "开始";
                break;
            case 2:
                op = "派单";
                break;
            case 3:
                op = "受理";
                break;
            case 4:
                op = "电话预约";
                break;
            case 5:
                op = "现场开通";
                break;
            case 6:
                op = "归档";
                break;
            case 7:
                op = "改约";
                break;
            case 8:
                op = "退单申请";
                break;
            case 9:
                op = "退单审核";
                break;
            case 10:
                op = "结束";
                break;
            case 12:
                op = "预约失败，待改约";
                break;
        }

        // HH is the 24-hour field, so an afternoon start time shows as 15 rather than 03.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        helper.setText(R.id.tv_op, op);
        helper.setText(R.id.tv_opUser, "操作人：" + item.getOpUserName());
        helper.setText(R.id.tv_time, "操作时间：" + format.format(item.getStartTime()));
        // The remark line is filled only when a remark exists, and cleared otherwise.
        if (StringUtil.isNotEmpty(item.getRemark())){
            helper.setText(R.id.tv_remark, "备注：" + item.getRemark());
        } else {
            helper.setText(R.id.tv_remark, "");
        }
    }
}
