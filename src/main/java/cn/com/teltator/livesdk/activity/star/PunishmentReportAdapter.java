/*
 * Binds Punishment records into item_star_report rows: the person number, two flags that are shown
 * in red only when set to "是", and a remark.
 */
package cn.com.teltator.livesdk.activity.star;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.com.teltator.livesdk.ResourceIds;

public class PunishmentReportAdapter extends BaseQuickAdapter<Punishment, BaseViewHolder> {

    public PunishmentReportAdapter() {
        super(ResourceIds.LayoutRes.item_star_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, Punishment item) {
        helper.setText(ResourceIds.IdRes.tv_name,item.getPeopleNo());

        // Only the exact value "是" sets and colours tv_hd. Any other value clears it, as a reused
        // row may still show an earlier one.
        if("是".equals(item.getBlackSpot())){
            helper.setText(ResourceIds.IdRes.tv_hd,item.getBlackSpot())
                    .setTextColor(ResourceIds.IdRes.tv_hd, Color.RED);
        } else {
            // Only the text is cleared here; a red colour left over from an earlier bind stays on
            // the view but has no text to show.
            helper.setText(ResourceIds.IdRes.tv_hd,"");
        }

        // tv_mw follows the same rule as tv_hd above: shown in red only for "是", and cleared
        // otherwise.
        if("是".equals(item.getLastPlace())){
            helper.setText(ResourceIds.IdRes.tv_mw,item.getLastPlace())
                    .setTextColor(ResourceIds.IdRes.tv_mw,Color.RED);
        } else {
            helper.setText(ResourceIds.IdRes.tv_mw,"");
        }

        // The remark goes into tv_org as returned, with no check for empty values.
        helper.setText(ResourceIds.IdRes.tv_org,item.getRemark());
    }
}
