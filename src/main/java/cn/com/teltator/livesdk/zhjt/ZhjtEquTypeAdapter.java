/*
 * Binds each ZhjtEquType as a row showing its sku name, with a check mark visible only when the
 * item is selected. Visibility is set on both branches so that recycled rows show the correct
 * state.
 */
package cn.com.teltator.livesdk.zhjt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.com.teltator.livesdk.R;

public class ZhjtEquTypeAdapter extends BaseQuickAdapter<ZhjtEquType, BaseViewHolder> {
    public ZhjtEquTypeAdapter() {
        super(R.layout.item_equtype_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhjtEquType item) {
        helper.setText(R.id.tv_title, item.getSkuName()+"");
        if (item.isSelected()){
            helper.setVisible(R.id.iv_selected, true);
        }else {
            helper.setVisible(R.id.iv_selected, false);
        }

    }
}
