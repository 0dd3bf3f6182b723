/*
 * Binds Punishment records to a shared row layout: the first text joins a fixed label with the
 * record's reason fields, the second text is hidden and the third shows the stat date.
 */
package cn.com.teltator.livesdk.activity.star;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.renyuan.StringUtils;

public class PunishmentAdapter extends BaseQuickAdapter<Punishment, BaseViewHolder> {


    public PunishmentAdapter() {
        super(ResourceIds.LayoutRes.item_star_common_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, Punishment item) {
        String text = "惩罚原因：";
        if (StringUtils.isNotEmpty(item.getUpgradeComplaints())) {
            text += " " + item.getUpgradeComplaints();
        }
        if (StringUtils.isNotEmpty(item.getBlackSpot())) {
            text += " " + item.getBlackSpot();
        }
        // lastPlace and reportCriticism are alternatives: a non-empty lastPlace is appended,
        // otherwise reportCriticism is appended as is. Complaints "A", no black spot and lastPlace
        // "B" give the label followed by " A B".
        if (StringUtils.isNotEmpty(item.getLastPlace())) {
            text += " " +  item.getLastPlace();
        }else {
            text += " " +item.getReportCriticism();
        }
        helper.setText(ResourceIds.IdRes.tv_name, text);
        helper.setVisible(ResourceIds.IdRes.tv_name2, false);
        helper.setText(ResourceIds.IdRes.tv_name3, item.getStatDate());

    }
}
