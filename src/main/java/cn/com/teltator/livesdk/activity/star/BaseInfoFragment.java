package cn.com.teltator.livesdk.activity.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.parent.ActivityFragment;
import cn.com.teltator.livesdk.renyuan.StringUtils;

/**
 * Shows the person's profile fields from the detail shared by StarDetailActivity.
 */
public class BaseInfoFragment extends ActivityFragment {

    private StarDetail detail;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.stat_detail_frgm_base_info,container,false);
    }

    @Override
    protected void initView(View view) {
        // Reads the activity's static detail, so it must be set before this view is created.
        // initData uses it without a null check.
        detail = StarDetailActivity.detail;
    }

    /**
     * The detail argument is not kept. The fragment always reads StarDetailActivity.detail
     * instead.
     */
    public static BaseInfoFragment newInstance(StarDetail detail) {
        return new BaseInfoFragment();
    }

    public BaseInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void initData() {

        PeopleBean people_new = detail.getPeople();
        // Concatenation makes this text non-empty even when seniority is null, so tv_gl is always
        // set.
        setTextIfNotEmpty(ResourceIds.IdRes.tv_gl,people_new.getSeniority()+"");
        setTextIfNotEmpty(ResourceIds.IdRes.tv_xm,people_new.getFullName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_gh,people_new.getPeopleNo());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_dwgs,people_new.getMaintenceName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_nl,people_new.getAge());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_xl,people_new.getEducation());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_mm,people_new.getPoliticCountenance());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_mz,people_new.getEthnic());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_jg,people_new.getNativePlace());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_rzsj,people_new.getEntryTime());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_ds,people_new.getCityName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_qx,people_new.getRegionName());

        setTextIfNotEmpty(ResourceIds.IdRes.tv_gswg,people_new.getSubOrgName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_zw,people_new.getPosition());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_dhhm,people_new.getTelPhone());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_zsxx,people_new.getCredentials());

        // Falls back to "0" when there is no month portrait or no subitem7.
        if(detail.getMonthPortrait() != null && detail.getMonthPortrait().getSubitem7() != null){
            ((TextView)findView(ResourceIds.IdRes.tv_fj)).setText(detail.getMonthPortrait().getSubitem7()+"");
        }else{
            ((TextView)findView(ResourceIds.IdRes.tv_fj)).setText("0");
        }

        ((RatingBar)findView(ResourceIds.IdRes.tv_dqxj)).setRating(detail.getStar());
        ((RatingBar)findView(ResourceIds.IdRes.tv_sjdxj)).setRating(detail.getPreStar());
        // The masking below needs at least six characters; a missing or shorter number leaves
        // the view as the layout shows it. An
        // 18-character number becomes 6 + "*****" + 6 = 17 characters.
        String cardNo = people_new.getCardNo()+"";

        if (cardNo.length() >= 6) {
            // keep the first and last six characters, mask the middle
            cardNo = cardNo.substring(0,6)+"*****"+
                    cardNo.substring(cardNo.length()-6,cardNo.length());

            ((TextView)findView(ResourceIds.IdRes.tv_sfzh)).setText(cardNo);
        }
    }

    /**
     * Empty or null text leaves the view with whatever the layout already shows.
     */
    public void setTextIfNotEmpty(int id,String text) {
        if (StringUtils.isNotEmpty(text)) {
            ((TextView) findView(id)).setText(text);
        }
    }
}
