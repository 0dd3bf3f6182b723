/*
 * Lists exams from dwExamApi().getWaitExams, ten per page, for the logged-in card number and the
 * business intent extra, with pull-to-refresh and load-more paging. Every reset, in onResume or on
 * refresh, clears the list, returns to page 1 and increments loadGeneration so that responses to
 * older requests are dropped. Load-more asks for the next page until it reaches totalPages, which
 * is computed from the first response. Tapping an exam shows a toast for an entry with orgid "1"
 * or status "1"; otherwise it opens WaitActivity with that exam.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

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
    private JcwhExamListAdapter adapter;

    /**
     * 1-based index of the page most recently requested; it is rolled back when a request fails.
     */
    private int currentPage = 1;
    /**
     * -1 means unknown until the first page of the current generation arrives.
     */
    private int totalPages = -1;
    /**
     * Incremented on every reset. Each request captures the value at send time, and its result is
     * applied only if the value still matches.
     */
    private int loadGeneration = 0;
    List<DwExamPublish> list = new ArrayList<>();

    @Override
    protected Object getLayout() {
        return R.layout.activity_jcwh_exam_list;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                totalPages = -1;
                loadGeneration++;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
                // The spinner stops at once rather than when the response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(getCurrentActivity(), DividerItemDecoration.VERTICAL));
        adapter = new JcwhExamListAdapter(this);

        recyclerView.setAdapter(adapter);

        initEvent();

    }

    /**
     * Reloads from page 1 every time the screen becomes visible, including the first start and
     * each return from another activity.
     */
    @Override
    protected void onResume() {
        currentPage = 1;
        totalPages = -1;
        loadGeneration++;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
        super.onResume();
    }

    private void loadData() {
        final int generation = loadGeneration;
        HttpCallback callback = new HttpCallback() {
            @Override
            protected void onSuccess(Object result) {
                onStringResult((String)result);
            }

            protected void onStringResult(String result) {
                if (generation == loadGeneration) {
                    handlePageResult(result);
                }
                super.onSuccess(result);
            }

            @Override
            protected void onFailure(Exception error) {
                // Stepping back lets the next load-more retry the failed page. A request from an
                // older generation must not change the current page count.
                if (generation == loadGeneration && currentPage > 1) {
                    currentPage--;
                }
                adapter.loadMoreFail();
                showToast("获取数据错误");
                super.onFailure(error);
            }

            @Override
            protected void onTimeout(Exception error) {
                if (generation == loadGeneration && currentPage > 1) {
                    currentPage--;
                }
                adapter.loadMoreFail();
                showToast("请求超时");
                super.onTimeout(error);
            }


        };
        // The page size of 10 here must match the divisor in handlePageResult.
        ApiFactory.dwExamApi().getWaitExams(AppPrefs.getInstance().getSession().getCardno(), "'1','2'", currentPage, 10,getIntent().getStringExtra("business"))
                .callback(callback);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            default:
                break;
        }

    }

    private void initEvent() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                DwExamPublish publish = DwExamListActivity.this.adapter.getData().get(position);
                // The orgid check runs first, so an entry with orgid "1" gets the first toast
                // whatever its status.
                if(StringUtils.isNotEmpty(publish.getOrgid()) && publish.getOrgid().equals("1")){
                    showToast("您已完成该考试");
                }else if (publish.getStatus().equals("1")) {
                    showToast("考试还未开始");
                } else {
                    Intent intent = new Intent(DwExamListActivity.this, WaitActivity.class);
                    intent.putExtra("data", publish);
                    startActivity(intent);
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // If the first page has not arrived yet, totalPages is still -1, and 1 >= -1 ends
                // loading.
                if (currentPage >= totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    currentPage++;
                    loadData();
                }
            }
        }, recyclerView);

        adapter.setEnableLoadMore(true);

    }

    private void handlePageResult(String result) {
        RequestResult<PageInfo<DwExamPublish>> requestResult = GsonUtil.fromJson(result, new TypeToken<RequestResult<PageInfo<DwExamPublish>>>() {
        }.getType());
        list = requestResult.getResult().getList();
        if (totalPages < 0) {
            // Ceiling division by the page size: a total of 25 gives (25 + 9) / 10 = 3 pages, 30
            // gives 3 and 0 gives 0.
            totalPages = ((int)requestResult.getResult().getTotal() + 9)/10;
        }
        // Appends rather than replaces, so pages accumulate until the next reset clears them.
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
    }


}
