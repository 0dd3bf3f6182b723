/*
 * Screen that only inflates activity_zhjt_order_l_ist; initView sets up nothing, so it shows the
 * layout alone.
 */
package cn.com.teltator.livesdk.zhjt;

import android.view.View;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.parent.ParentActivity;

public class ZhjtOrderLIstActivity extends ParentActivity {

    @Override
    protected Object getLayout() {
        return R.layout.activity_zhjt_order_l_ist;
    }

    @Override
    protected void initView(View self) {

    }
}
