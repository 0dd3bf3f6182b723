/*
 * Shows each ZhjtEquType as a row titled "type.skuName". The iv_selected marker appears only on
 * items whose selected flag is set, so callers move the marker by changing flags and refreshing
 * the adapter.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.ZhjtEquType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.com.teltator.livesdk.R;

public class EquTypeAdapter extends BaseQuickAdapter<ZhjtEquType, BaseViewHolder> {
    public EquTypeAdapter() {
        super(R.layout.item_equtype_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhjtEquType item) {
        helper.setText(R.id.tv_title, item.getType()+"."+item.getSkuName());
         if (item.isSelected()){
             helper.setVisible(R.id.iv_selected,true);
         }else {
             helper.setVisible(R.id.iv_selected,false);
         }

    }

}
