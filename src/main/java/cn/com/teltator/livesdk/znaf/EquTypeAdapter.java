package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.ZhjtEquType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.b.a.a.a.b_2;

import cn.com.teltator.livesdk.R;

public class EquTypeAdapter extends BaseQuickAdapter<ZhjtEquType, b_2> {
    public EquTypeAdapter() {
        super(R.layout.item_equtype_list);
    }

    @Override
    protected void convert(b_2 helper, ZhjtEquType item) {
        // Row text is the type, a dot, then the SKU name. For example, type A with name B shows
        // "A.B".
        helper.a(R.id.tv_title, item.getType()+"."+item.getSkuName());
         if (item.isSelected()){
             helper.a(R.id.iv_selected,true);
         }else {
             helper.a(R.id.iv_selected,false);
         }

    }

}
