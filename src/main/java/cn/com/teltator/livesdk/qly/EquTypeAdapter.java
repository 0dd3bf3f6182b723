package cn.com.teltator.livesdk.qly;

import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.zhjt.ZhjtEquType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.b.a.a.a.b_2;

public class EquTypeAdapter extends BaseQuickAdapter<ZhjtEquType, b_2> {


    public EquTypeAdapter() {
        super(LayoutRes.item_equtype_list);
    }


    @Override
    protected void convert(b_2 helper, ZhjtEquType status) {
        // Concatenating with "" yields the text "null" when the SKU name is null.
        helper.a(IdRes.tv_title,"" + status.getSkuName());
        if(status.isSelected()) {
            helper.a(IdRes.iv_selected, true);
        }else {

            helper.a(IdRes.iv_selected, false);
        }
    }
}
