/*
 * Loads one person's star detail and shows it in six scrollable tabs. initView passes the "data"
 * extra unchanged to the viewStar request and shows a progress dialog that onFinish dismisses. On
 * success the response is parsed as RequestResult<StarDetail> and stored in the static detail
 * field. A null people record closes the screen with a toast; otherwise setupTabs binds one
 * fragment per section to the pager and tab strip.
 */
package cn.com.teltator.livesdk.activity.star;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.RequestResult;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StarDetailActivity extends ParentActivity {
    /**
     * Empty until setupTabs runs; getPageTitle indexes it, so by then it must hold a title for
     * every fragment.
     */
    public static String[] pageTitles = {};
    /**
     * Static, so the last loaded detail is shared by every instance of this activity.
     */
    protected static StarDetail detail;
    TabLayout tabLayout;
    ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;


    @Override
    protected Object getLayout() {
        return ResourceIds.LayoutRes.activity_star_detail;
    }

    @Override
    protected void initView(View view) {
        String dataStr = getIntent().getStringExtra("data");

        tabLayout = findView(ResourceIds.IdRes.tablayout);
        viewPager = findView(ResourceIds.IdRes.viewpager);

        loadDetail(dataStr);
    }

    private void loadDetail(String dataStr) {
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi()
                .viewStar(BuildConfig.API_BASE_URL, dataStr)
                .callback(new HttpCallback() {

                    @Override
                    protected void onSuccess(Object entity) {
                        // The entity is cast to String, so the request must deliver raw JSON text.
                        handleResult((String) entity);
                    }

                    protected void handleResult(String entity) {
                        super.onSuccess(entity);
                        Type type = new TypeToken<RequestResult<StarDetail>>() {}.getType();
                        RequestResult<StarDetail> result = GsonUtil.fromJson(entity, type);
                        // With a null value nothing more happens here: no tabs are built and the
                        // screen stays open.
                        if (result.getValue() != null) {
                            StarDetailActivity.detail = result.getValue();

                            if (StarDetailActivity.detail.getPeople() == null) {
                                StarDetailActivity.this.showToast("该用户没有画像信息");
                                StarDetailActivity.this.finish();
                            }else {
                                StarDetailActivity.this.setupTabs();
                            }

                        }
                    }


                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                        StarDetailActivity.this.showToast(e.toString());
                    }

                    @Override
                    protected void onFinish() {
                        // Dismissed in this one callback rather than separately in onSuccess and
                        // onFailure.
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                });
    }


    public void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();

        // Fragment order sets tab order and must match pageTitles index by index: position 0 is
        // the base info fragment and 5 the punishment one.
        fragments.add(BaseInfoFragment.newInstance(detail));
        fragments.add(AbilityRadarFragment.newInstance(detail));
        fragments.add(MonthlyQuotaFragment.newInstance(detail));
        fragments.add(ProblemOrderFragment.newInstance(detail));
        fragments.add(AwardsFragment.newInstance(detail));
        fragments.add(PunishmentFragment.newInstance(detail));


        // Assigned before the adapter is set so getPageTitle never reads the empty initial array.
        pageTitles = new String[]{
                "基础信息",
                "雷达图",
                "工作量统计",
                "问题工单",
                "奖励信息",
                "惩罚情况"
        };
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    public void onClick(View v) {
        finish();
    }

    /**
     * Serves the prebuilt fragments by position; getItem returns the same instance each time.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
