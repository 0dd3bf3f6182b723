/*
 * Shows one person's monthly work-order quotas from the shared StarDetail. initView copies
 * StarDetailActivity's static detail. initData walks the current-month list and, for each
 * recognised quota name, writes two values into a fixed pair of TextViews.
 */
package cn.com.teltator.livesdk.activity.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.parent.ActivityFragment;

public class MonthlyQuotaFragment extends ActivityFragment {
    private StarDetail detail;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.stat_detail_frgm_gld_info,container,false);
    }

    @Override
    protected void initView(View view) {
        detail = StarDetailActivity.detail;
    }

    public static MonthlyQuotaFragment newInstance(StarDetail detail) {
        return new MonthlyQuotaFragment();
    }


    public MonthlyQuotaFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the detail that initView copied, so it depends on initView having run first.
     */
    @Override
    public void initData() {
        // Must be non-null, because the loop iterates it directly; an empty list leaves every
        // quota view as the layout has it.
        List<StarDetail.CurrentMonthListBean> currentMonthList = detail.getCurrentMonthList();

        // Rows are matched by exact quota name against a fixed set of names, and a row whose name
        // matches none is skipped. If two rows share a name, the later row's values overwrite the
        // earlier ones.
        for(StarDetail.CurrentMonthListBean cm : currentMonthList){
            // For each matched name, month1 goes to the view whose id ends in "nc" and month goes
            // to the one ending in "cs", both turned into text with +"". For example, a row named
            // "OTT工单量" with month1 3 and month 5 sets tv_ott_nc to "3" and tv_ott_cs to "5".
            if("宽带装机工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_kdzjgdlnc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_kdzjgdlcs)).setText(cm.getMonth()+"");
            }else if("宽带移机工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_kdyjgdlnc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_kdyjgdlcs)).setText(cm.getMonth()+"");
            }else if("OTT工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_ott_nc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_ott_cs)).setText(cm.getMonth()+"");
            }else if("IPTV工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_iptv_nc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_iptv_cs)).setText(cm.getMonth()+"");
            }else if("IMS工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_ims_nc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_ims_cs)).setText(cm.getMonth()+"");
            }else if("IMS工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_ims_nc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_ims_cs)).setText(cm.getMonth()+"");
            }else if("智能组网工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_znzwnc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_znzwcs)).setText(cm.getMonth()+"");
            }else if("投诉工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_tsgdlnc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_tsgdlcs)).setText(cm.getMonth()+"");
            }else if("质差工单量".equals(cm.getQuotaName())){
                ((TextView)findView(ResourceIds.IdRes.tv_zcgdlnc)).setText(cm.getMonth1()+"");
                ((TextView)findView(ResourceIds.IdRes.tv_zcgdlcs)).setText(cm.getMonth()+"");
            }
        }
    }
}
