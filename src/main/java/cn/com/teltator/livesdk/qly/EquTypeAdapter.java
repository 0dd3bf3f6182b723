/*
 * Binds equipment-type items to a list row: each row shows the item's SKU name and shows or hides
 * a selection marker according to the item's selected flag.
 */
package cn.com.teltator.livesdk.qly;

import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.zhjt.ZhjtEquType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EquTypeAdapter extends BaseQuickAdapter<ZhjtEquType, BaseViewHolder> {


    public EquTypeAdapter() {
        super(LayoutRes.item_equtype_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, ZhjtEquType status) {
        // Concatenating with "" turns a null SKU name into the text "null" rather than failing.
        helper.setText(IdRes.tv_title,"" + status.getSkuName());
        // Both branches set visibility, so a recycled row never keeps the marker from a previously
        // bound item.
        if(status.isSelected()) {
            helper.setVisible(IdRes.iv_selected, true);
        }else {

            helper.setVisible(IdRes.iv_selected, false);
        }
    }
}
