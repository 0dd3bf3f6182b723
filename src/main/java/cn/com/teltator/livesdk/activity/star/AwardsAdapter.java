/*
 * Binds each award record into the shared item_star_common_adapter row: the match name after a
 * fixed prefix goes in tv_name, and the stat date goes in tv_name3.
 */
package cn.com.teltator.livesdk.activity.star;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.com.teltator.livesdk.ResourceIds;

public class AwardsAdapter extends BaseQuickAdapter<StarDetail.AwardsListBean, BaseViewHolder> {

    public AwardsAdapter() {
        super(ResourceIds.LayoutRes.item_star_common_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarDetail.AwardsListBean item) {
        String matchName = "奖励内容：" + item.getMatchName();
        helper.setText(ResourceIds.IdRes.tv_name,matchName);
        // Award rows have no second field, so tv_name2 is hidden here; ProblemOrderAdapter fills
        // that same view in the same layout.
        helper.setVisible(ResourceIds.IdRes.tv_name2,false);
        helper.setText(ResourceIds.IdRes.tv_name3,item.getStatDate());
    }
}
