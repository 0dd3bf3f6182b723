package cn.com.teltator.livesdk.activity.star;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.b.a.a.a.b_2;

import java.text.SimpleDateFormat;

import cn.com.teltator.livesdk.ResourceIds;

/**
 * Fills a report row with people number, two flag columns and remark.
 */
public class PunishmentReportAdapter extends BaseQuickAdapter<Punishment, b_2> {

    public PunishmentReportAdapter() {
        super(ResourceIds.LayoutRes.item_star_report);
    }

    @Override
    protected void convert(b_2 helper, Punishment item) {
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        helper.a(ResourceIds.IdRes.tv_name,item.getPeopleNo());

        // Only the exact value "是" sets and colours tv_hd. Any other value clears it, as a reused
        // row may still show an earlier one.
        if("是".equals(item.getBlackSpot())){
            helper.a(ResourceIds.IdRes.tv_hd,item.getBlackSpot())
                    .c(ResourceIds.IdRes.tv_hd, Color.RED);
        } else {
            helper.a(ResourceIds.IdRes.tv_hd,"");
        }

        // Same rule for tv_mw: only "是" sets the text and colour.
        if("是".equals(item.getLastPlace())){
            helper.a(ResourceIds.IdRes.tv_mw,item.getLastPlace())
                    .c(ResourceIds.IdRes.tv_mw,Color.RED);
        } else {
            helper.a(ResourceIds.IdRes.tv_mw,"");
        }

        helper.a(ResourceIds.IdRes.tv_org,item.getRemark());
    }
}
