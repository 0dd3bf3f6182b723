/*
 * Activity that only supplies its layout resource; initView is empty, so it binds no views and
 * loads no data.
 */
package cn.com.teltator.livesdk.qly;

import android.view.View;

import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.parent.ParentActivity;

public class ZhjtOrderLIstActivity extends ParentActivity {

    @Override
    protected Object getLayout() {
        return LayoutRes.activity_zhjt_order_l_ist;
    }

    @Override
    protected void initView(View view) {

    }
}
