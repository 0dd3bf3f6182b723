package cn.com.teltator.livesdk.zhjt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.b.a.a.a.b_2;

import cn.com.teltator.livesdk.R;

public class ZhjtEquTypeAdapter extends BaseQuickAdapter<ZhjtEquType, b_2> {
    public ZhjtEquTypeAdapter() {
        super(R.layout.item_equtype_list);
    }

    @Override
    protected void convert(b_2 helper, ZhjtEquType item) {
        // Concatenating with "" turns a null SKU name into the text "null" instead of passing
        // null.
        helper.a(R.id.tv_title, item.getSkuName()+"");
        if (item.isSelected()){
            helper.a(R.id.iv_selected, true);
        }else {
            helper.a(R.id.iv_selected, false);
        }

    }
}
