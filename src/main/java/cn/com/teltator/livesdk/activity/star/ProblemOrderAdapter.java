package cn.com.teltator.livesdk.activity.star;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.b.a.a.a.b_2;

import cn.com.teltator.livesdk.ResourceIds;

/**
 * Fills the common row with order id, problem and statistics date.
 */
public class ProblemOrderAdapter extends BaseQuickAdapter<StarDetail.ProblemOrderListBean, b_2> {

    public ProblemOrderAdapter() {
        super(ResourceIds.LayoutRes.item_star_common_adapter);
    }

    @Override
    protected void convert(b_2 helper, StarDetail.ProblemOrderListBean item) {
        helper.a(ResourceIds.IdRes.tv_name,item.getOrderId());
        helper.a(ResourceIds.IdRes.tv_name2,item.getProblem());
        helper.a(ResourceIds.IdRes.tv_name3,item.getStatDate());
    }
}
