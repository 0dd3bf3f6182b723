/*
 * Fills the base-information page for one person from the shared StarDetail: personal and
 * organisation fields, a month-portrait score, current and previous star ratings, and a masked ID
 * number. initView copies StarDetailActivity's static detail and initData reads it, so initView
 * must run first. Text fields go through setTextIfNotEmpty, which leaves the layout's own text in
 * place when a value is empty.
 */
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

public class BaseInfoFragment extends ActivityFragment {

    private StarDetail detail;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.stat_detail_frgm_base_info,container,false);
    }

    @Override
    protected void initView(View view) {
        detail = StarDetailActivity.detail;
    }

    public static BaseInfoFragment newInstance(StarDetail detail) {
        return new BaseInfoFragment();
    }

    public BaseInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void initData() {

        // detail.getPeople() must be non-null, since every field below and the card number are
        // read from it.
        PeopleBean people = detail.getPeople();
        setTextIfNotEmpty(ResourceIds.IdRes.tv_gl,people.getSeniority()+"");
        setTextIfNotEmpty(ResourceIds.IdRes.tv_xm,people.getFullName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_gh,people.getPeopleNo());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_dwgs,people.getMaintenceName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_nl,people.getAge());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_xl,people.getEducation());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_mm,people.getPoliticCountenance());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_mz,people.getEthnic());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_jg,people.getNativePlace());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_rzsj,people.getEntryTime());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_ds,people.getCityName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_qx,people.getRegionName());

        setTextIfNotEmpty(ResourceIds.IdRes.tv_gswg,people.getSubOrgName());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_zw,people.getPosition());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_dhhm,people.getTelPhone());
        setTextIfNotEmpty(ResourceIds.IdRes.tv_zsxx,people.getCredentials());

        // Shows subitem 7 of the month portrait only when both the portrait and that subitem
        // exist; otherwise tv_fj reads "0". After that, the two rating bars take the current and
        // previous star values.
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
        String cardNo = people.getCardNo()+"";

        if (cardNo.length() >= 6) {
            // keep the first and last six characters, mask the middle
            cardNo = cardNo.substring(0,6)+"*****"+
                    cardNo.substring(cardNo.length()-6,cardNo.length());

            ((TextView)findView(ResourceIds.IdRes.tv_sfzh)).setText(cardNo);
        }
    }

    /**
     * Writes the text into the TextView with the given id only when StringUtils.isNotEmpty accepts
     * it; otherwise the view keeps what the layout gave it. Callers turn non-string values into
     * text with +"" before passing them in.
     */
    public void setTextIfNotEmpty(int id,String text) {
        if (StringUtils.isNotEmpty(text)) {
            ((TextView) findView(id)).setText(text);
        }
    }
}
