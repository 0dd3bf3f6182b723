/*
 * Shows Punishment records, parsed from the JSON in the "data" extra, in a vertical RecyclerView
 * with divider lines, using PunishmentReportAdapter.
 */
package cn.com.teltator.livesdk.activity.star;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ParentActivity;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StarReportActivity extends ParentActivity {
    RecyclerView recyclerView;
    PunishmentReportAdapter adapter;

    @Override
    protected Object getContentLayout() {
        return ResourceIds.LayoutRes.activity_star_report;
    }

    @Override
    protected void initViews(View convertView) {
        recyclerView = findView(ResourceIds.IdRes.recyclerView);
        adapter = new PunishmentReportAdapter();

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // The TypeToken keeps the List<Punishment> element type, so the JSON parses into
        // Punishment objects rather than untyped values.
        Type type = new TypeToken<List<Punishment>>() {}.getType();
        List<Punishment> datas = GsonUtil.fromJson(getIntent().getStringExtra("data"), type);

        adapter.setNewData(datas);
        // Asks the list to redraw once the new data has been set.
        adapter.notifyDataSetChanged();
    }

    /**
     * Closes the report screen.
     */
    public void onClick(View view) {
        finish();
    }
}
