/*
 * Lists the awards from the shared StarDetail in a vertical RecyclerView. initView takes detail
 * from StarDetailActivity's static field. initData then builds the list with dividers and an
 * AwardsAdapter and hands it detail's awards list, so initView has to run first.
 */
package cn.com.teltator.livesdk.activity.star;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.parent.ActivityFragment;

public class AwardsFragment extends ActivityFragment {
    private StarDetail detail;
    AwardsAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.stat_detail_frgm_wtgd_info,container,false);
    }

    @Override
    protected void initView(View view) {
        detail = StarDetailActivity.detail;
    }

    public static AwardsFragment newInstance(StarDetail detail) {
        return new AwardsFragment();
    }

    public AwardsFragment() {
        // Required empty public constructor
    }

    @Override
    public void initData() {
        recyclerView = findView(ResourceIds.IdRes.recyclerView);
        adapter = new AwardsAdapter();
        // Draws a divider line between rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);

        // Replaces the adapter's data with the awards list from detail, so the rows show whatever
        // the activity's detail held when initView ran, in list order.
        adapter.setNewData(detail.getAwardsList());
        adapter.notifyDataSetChanged();
    }

}
