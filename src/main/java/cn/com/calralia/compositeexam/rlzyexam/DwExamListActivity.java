/*
 * Lists published exams for the session user's card number, ten per page, in a pull-to-refresh
 * RecyclerView with load-more paging. onResume and a pull both reset paging, bump loadGeneration,
 * clear the adapter and fetch page 1; load-more fetches the next page until pageCount is reached.
 * Each request remembers the generation it started in, and responses from an older generation are
 * not appended. Tapping a row shows a toast or opens WaitActivity with the exam as a Serializable
 * extra.
 */
package cn.com.calralia.compositeexam.rlzyexam;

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
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.com.teltator.livesdk.network.http.HttpCallback;

public class DwExamListActivity extends ParentActivity {

    @BindView(R.id.sr)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ExamPublishAdapter adapter;

    /**
     * 1-based page most recently requested.
     */
    private int pageNum = 1;

    /**
     * Total pages; -1 until the first response of the current generation sets it.
     */
    private int pageCount = -1;
    /**
     * Bumped by every reset; requests compare it with the value they captured to detect stale
     * responses.
     */
    private int loadGeneration = 0;

    /**
     * Holds only the latest page received; the adapter's data is what accumulates.
     */
    List<DwExamPublish> exams = new ArrayList<>();

    @Override
    protected Object getLayout() {
        return R.layout.activity_jcwh_exam_list;
    }

    @Override
    protected void initView(View savedInstanceState) {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                pageCount = -1;
                loadGeneration++;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadExams();
                // The spinner is cleared right after the request starts, not when its response
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(getCurrentActivity(), LinearLayoutManager.VERTICAL));
        adapter = new ExamPublishAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {

                DwExamPublish entity = DwExamListActivity.this.adapter.getData().get(position);
                // The orgid check runs first, so an exam with orgid "1" shows the finished toast
                // whatever its status.
                if (StringUtils.isNotEmpty(entity.getOrgid()) && entity.getOrgid().equals("1")) {
                    showToast("您已完成该考试");
                } else if ( entity.getStatus().equals("1")) {
                    showToast("考试还未开始");
                } else {
                    Intent i = new Intent(DwExamListActivity.this, WaitActivity.class);
                    i.putExtra("data", entity);
                    DwExamListActivity.this.startActivity(i);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Before the first response pageCount is -1, so load-more ends paging at once.
                // With 23 exams pageCount is 3; after page 3 loads, pageNum 3 >= 3 ends paging.
                if (pageNum >= pageCount) {
                    adapter.loadMoreEnd();
                    return;
                }
                pageNum++;
                loadExams();
            }
        }, recyclerView);

        adapter.setEnableLoadMore(true);

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, such as coming back from WaitActivity, so the list
        // is rebuilt from page 1 each time.
        pageNum = 1;
        pageCount = -1;
        loadGeneration++;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadExams();
        super.onResume();
    }

    private void loadExams() {

        // Captured so the callbacks can tell whether a reset happened while this request was in
        // flight.
        final int generation = loadGeneration;
        HttpCallback callback = new HttpCallback() {
            @Override
            protected void onSuccess(Object t) {
                String jsonResponse = (String) t;
                handleSuccess(jsonResponse);
            }

            protected void handleSuccess(String jsonResponse) {
                // Stale responses are dropped here, but the base onSuccess still runs for them.
                if (generation == loadGeneration) {
                    handleResponse(jsonResponse);
                }
                super.onSuccess(jsonResponse);
            }

            @Override
            protected void onFailure(Exception e) {
                // Rolling back pageNum lets the next load-more retry the same page; only the
                // current generation does so, since a reset has already set pageNum to 1. The
                // failure footer and toast are shown either way.
                if (generation == loadGeneration && pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();
                showToast("获取数据错误");
                super.onFailure(e);
            }

            @Override
            protected void onTimeout(Exception e) {
                if (generation == loadGeneration && pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();
                showToast("请求超时");
                super.onTimeout(e);
            }
        };
        // The page size 10 must match the divisor in handleResponse, or pageCount will disagree
        // with the pages actually served. The quoted "'1','2'" string is sent unchanged.
        ApiFactory.rlzyExamApi().getWaitExams(
                AppPrefs.getInstance().getSession().getCardno(),
                "'1','2'",
                pageNum,
                10,
                ""
        ).callback(callback);
    }

    private void handleResponse(String jsonResponse) {

        RequestResult result = GsonUtil.fromJson(jsonResponse, new TypeToken<RequestResult<PageInfo<DwExamPublish>>>() {
        }.getType());
        exams = ((PageInfo) result.getResult()).getList();
        // Only the first response of a generation sets pageCount, so a total that changes later is
        // ignored until the next reset. A total of 0 gives pageCount 0, and the first load-more
        // ends paging.
        if (pageCount < 0) {
            // 页数向上取整，每页 10 条
            pageCount = (int) ((((PageInfo) result.getResult()).getTotal() + 9) / 10);
        }
        adapter.getData().addAll(exams);
        adapter.notifyDataSetChanged();
        // Clears the footer's loading state so the next scroll to the end can request again.
        adapter.loadMoreComplete();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The only view this handler reacts to closes the screen.
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
        }
    }
}
