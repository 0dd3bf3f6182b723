/*
 * Binds each problem-order record into the shared item_star_common_adapter row, putting the order
 * id, the problem text and the stat date into tv_name, tv_name2 and tv_name3 in that order.
 */
package cn.com.teltator.livesdk.activity.star;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.com.teltator.livesdk.ResourceIds;

public class ProblemOrderAdapter extends BaseQuickAdapter<StarDetail.ProblemOrderListBean, BaseViewHolder> {

    public ProblemOrderAdapter() {
        super(ResourceIds.LayoutRes.item_star_common_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarDetail.ProblemOrderListBean item) {
        // Unlike AwardsAdapter, no prefix is added to tv_name.
        helper.setText(ResourceIds.IdRes.tv_name,item.getOrderId());
        helper.setText(ResourceIds.IdRes.tv_name2,item.getProblem());
        helper.setText(ResourceIds.IdRes.tv_name3,item.getStatDate());
    }
}
