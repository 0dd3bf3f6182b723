/*
 * Lists punishment records from the shared StarDetail in a vertical RecyclerView built on the same
 * layout as the awards and problem-order pages. initView copies StarDetailActivity's static
 * detail. initData then creates a PunishmentAdapter, adds dividers and a linear layout manager,
 * and hands the adapter detail's punishment list.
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

public class PunishmentFragment extends ActivityFragment {
    private StarDetail detail;

    RecyclerView recyclerView;
    PunishmentAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes.stat_detail_frgm_wtgd_info,container,false);
    }

    @Override
    protected void initView(View view) {
        detail = StarDetailActivity.detail;
    }

    /**
     * Puts detail into the arguments bundle as a Serializable under "data", the same key
     * ProblemOrderFragment uses.
     */
    public static PunishmentFragment newInstance(StarDetail detail) {
        Bundle args = new Bundle();
        args.putSerializable("data",detail);
        PunishmentFragment fragment = new PunishmentFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public PunishmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void initData() {
        recyclerView = findView(ResourceIds.IdRes.recyclerView);
        adapter = new PunishmentAdapter();
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);

        // Rows follow the order of detail's punishment list; this line reads detail, so initView
        // must have run first.
        adapter.setNewData(detail.getPunishmentList());
        adapter.notifyDataSetChanged();
    }

}
