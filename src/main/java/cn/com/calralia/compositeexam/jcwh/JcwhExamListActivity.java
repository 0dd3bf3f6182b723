/*
 * Shows a paged list of exams for the session's card number, ten per page, with pull-to-refresh,
 * load-more and tap-to-open. The fields pageIndex, totalPages and loadGeneration hold the paging
 * state that all the callbacks share. A refresh and onResume both reset that state to page 1, bump
 * the generation, clear the rows and request again. Load-more moves to the next page. Each request
 * remembers the generation it started under, so its result is applied only if no reset has
 * happened since. Tapping an exam that can be taken opens WaitActivity.
 */
package cn.com.calralia.compositeexam.jcwh;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.ApiFactory;
import cn.com.calralia.compositeexam.api.bean.PageInfo;
import cn.com.calralia.compositeexam.api.bean.RequestResult;
import cn.com.calralia.compositeexam.commonutils.StringUtils;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamPublish;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.com.teltator.livesdk.network.http.HttpCallback;

public class JcwhExamListActivity extends ParentActivity {

    @BindView(R.id.sr) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private JcwhExamAdapter adapter;
    /**
     * One-based number of the page most recently requested.
     */
    private int pageIndex = 1;
    /**
     * A value of -1 means the page count is unknown until the first page after a reset arrives.
     */
    private int totalPages = -1;
    /**
     * Incremented on every reset. A response whose captured value differs from this one comes from
     * an older load.
     */
    private int loadGeneration = 0;

    /**
     * Holds only the latest page. Each response replaces it, and the rows themselves accumulate in
     * the adapter.
     */
    List<DwExamPublish> exams = new ArrayList<>();

    @Override
    protected Object getLayout() {
        return R.layout.activity_jcwh_exam_list;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                totalPages = -1;
                loadGeneration++;

                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadExamList();

                // The spinner is turned off right after the request is issued, without waiting for
                // its callback.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getCurrentActivity(), DividerItemDecoration.VERTICAL));
        adapter = new JcwhExamAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                DwExamPublish entity = adapter.getData().get(position);
                // A finished exam (orgid "1") is checked before a not-started one (status "1").
                // Any other exam is passed on under the "data" key, which WaitActivity reads back
                // as a Serializable.
                if(StringUtils.isNotEmpty(entity.getOrgid()) && entity.getOrgid().equals("1")) {
                    showToast("您已完成该考试");
                    return;
                } else if(entity.getStatus().equals("1")){
                    showToast("考试还未开始");
                    return;
                }
                Intent intent = new Intent(JcwhExamListActivity.this, WaitActivity.class);
                intent.putExtra("data", entity);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While totalPages is still -1, page 1 >= -1 holds, so no further page is
                // requested before the first one arrives. For example, with a total of 25 rows
                // there are 3 pages, and load-more ends once pageIndex reaches 3.
                if(pageIndex >= totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    pageIndex++;
                    loadExamList();
                }
            }
        }, recyclerView);

        adapter.setEnableLoadMore(true);
    }

    @Override
    protected void onResume() {
        // the list is reloaded from the first page
        pageIndex = 1;
        totalPages = -1;
        // Bumping the generation makes any response still in flight from before the pause be
        // ignored.
        loadGeneration++;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadExamList();
        super.onResume();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
        }
    }

    private void loadExamList() {
        // Captured when the request is built, so the callbacks can compare it with the current
        // generation.
        final int generation = loadGeneration;
        HttpCallback callback = new HttpCallback() {
            @Override
            protected void onSuccess(Object entity) {
                handleSuccess((String) entity);
            }

            protected void handleSuccess(String entity) {
                // A stale page is dropped, but the base success handling still runs.
                if (generation == loadGeneration) {
                    applyExamPage(entity);
                }
                super.onSuccess(entity);
            }

            protected void onFailure(Exception e) {
                // Undoes the increment made by load-more, so a retry asks for the same page. Page
                // 1 and responses from older loads are left alone.
                if (generation == loadGeneration && pageIndex > 1) {
                    pageIndex--;
                }
                adapter.loadMoreFail();
                showToast("获取数据错误");
                super.onFailure(e);
            }

            protected void onTimeout(Exception e) {
                if (generation == loadGeneration && pageIndex > 1) {
                    pageIndex--;
                }
                adapter.loadMoreFail();
                showToast("请求超时");
                super.onTimeout(e);
            }
        };

        // The status filter is sent as the quoted codes '1' and '2', the same codes the adapter
        // labels. The page size of 10 must match the divisor in applyExamPage.
        ApiFactory.jcwhExamApi().getWaitExams(AppPrefs.getInstance().getSession().getCardno(), "'1','2'", pageIndex, 10).callback(callback);
    }

    private void applyExamPage(String entity) {
        RequestResult<PageInfo<DwExamPublish>> result = GsonUtil.fromJson(entity, new TypeToken<RequestResult<PageInfo<DwExamPublish>>>() {
        }.getType());

        exams = result.getResult().getList();
        // Worked only once per reset. For example, a total of 21 gives (21 + 9) / 10 = 3 pages.
        if(totalPages < 0) {
            // round up so a last, partly filled page is still loaded
            totalPages = (int) ((result.getResult().getTotal() + 9) / 10);
        }

        // Rows are appended, so the list grows page by page until the next reset.
        adapter.getData().addAll(exams);

        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
    }

}
