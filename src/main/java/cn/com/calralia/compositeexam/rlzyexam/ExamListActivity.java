/*
 * Lists published exams in one of three modes chosen by the "type" extra, pages through them ten
 * at a time from the server, and opens ViewActivity for a tapped row. onResume and pull-to-refresh
 * both reset the paging state and reload page one. The adapter's load-more callback advances
 * pageIndex and fetches the next page. Every reset bumps loadGeneration, and each request's
 * callback compares its captured generation with the current one, so a reply to an older request
 * never adds rows or changes pageIndex. totalPages is derived once per reset from the first
 * successful reply.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.api.ApiFactory;
import cn.com.calralia.compositeexam.api.bean.PageInfo;
import cn.com.calralia.compositeexam.api.bean.RequestResult;
import cn.com.calralia.compositeexam.parent.ParentActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.com.teltator.livesdk.network.http.HttpCallback;

public class ExamListActivity extends ParentActivity {


    @BindView(R.id.sr)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.forum_toolbar_title_txv)
    TextView forum_toolbar_title_txv;

    private ExamPublishAdapter adapter;


    /**
     * Holds "1", "2" or "3" from the launching intent; it picks both the toolbar title and which
     * list endpoint loadExams calls.
     */
    private String examType;
    /**
     * 1-based page number sent with the next request; load-more increments it before the call, and
     * a failed call of the current generation steps it back.
     */
    private int pageIndex = 1;
    /**
     * -1 means not yet known; showResult fills it from the first reply after each reset.
     */
    private int totalPages = -1;
    /**
     * Incremented on every reset so that callbacks from requests sent before the reset can
     * recognise themselves as stale.
     */
    private int loadGeneration = 0;

    @Override
    protected Object getLayout() {
        return R.layout.activity_exam_list;
    }


    /**
     * Holds only the most recent page returned to showResult; the rows on screen accumulate in the
     * adapter's own data list.
     */
    List<DwExamPublish> examList = new ArrayList<>();

    @Override
    protected void initView(View interceptView) {

        examType = getIntent().getStringExtra("type");
        // Any other value leaves the title as the layout sets it.
        switch (examType) {
            case "1":
                forum_toolbar_title_txv.setText("考试报名");
                break;
            case "2":
                forum_toolbar_title_txv.setText("考试答题");
                break;
            case "3":
                forum_toolbar_title_txv.setText("成绩查询");
                break;
        }


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                totalPages = -1;
                loadGeneration++;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadExams();
                // The spinner is hidden as soon as the request is sent, not when the reply
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getCurrentActivity(), DividerItemDecoration.VERTICAL));

        adapter = new ExamPublishAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Reads the row from the adapter's data, the same list showResult appends to, so
                // the position matches what is displayed.
                DwExamPublish dwExamPublish = ExamListActivity.this.adapter.getData().get(position);
                Intent intent = new Intent(ExamListActivity.this, ViewActivity.class);
                // ViewActivity parses this JSON string back as an ExamPublish object.
                intent.putExtra("examEntity", GsonUtil.toJson(dwExamPublish));
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Before the first reply totalPages is still -1, so 1 >= -1 ends loading; with 23
                // exams totalPages is 3, so pages 2 and 3 are fetched before loadMoreEnd.
                if (pageIndex >= totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    pageIndex++;
                    loadExams();
                }


            }
        }, recyclerView);


        adapter.setEnableLoadMore(true);


    }

    @Override
    protected void onResume() {
        // Reloading on every resume also refreshes the list after returning from ViewActivity;
        // adapter must already exist, so initView has to have run first.
        pageIndex = 1;
        totalPages = -1;
        loadGeneration++;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadExams();
        super.onResume();
    }

    private void loadExams() {


        // Snapshot of the generation at send time, compared in the callback when the reply comes
        // back.
        final int generation = loadGeneration;
        HttpCallback httpCallback =new HttpCallback() {
            @Override
            protected void onSuccess(Object data) {
                handleResult((String) data);
            }

            protected void handleResult(String result) {
                // A stale reply is dropped, but the superclass is still told of the success.
                if (generation == loadGeneration) {
                    showResult(result);
                }
                super.onSuccess(result);
            }

            @Override
            protected void onFailure(Exception e) {
                // Rolls back the increment made by load-more: a failed page 3 returns pageIndex to
                // 2, so the next load-more asks for 3 again; page 1 is never rolled back.
                if (generation == loadGeneration && pageIndex > 1) {
                    pageIndex--;
                }
                // loadMoreFail and the toast run even for stale failures.
                adapter.loadMoreFail();
                showToast("获取数据错误");
                super.onFailure(e);
            }

            @Override
            protected void onTimeout(Exception e) {
                if (generation == loadGeneration && pageIndex > 1) {
                    pageIndex--;
                }
                adapter.loadMoreFail();
                showToast("请求超时");
                super.onTimeout(e);
            }
        };


        // All three branches ask for page size 10, matching the divisor in showResult; any other
        // examType sends no request.
        if ("1".equals(examType)) {
            ApiFactory.examApi().getWaitExamList(AppPrefs.getInstance().getSession().getOrgid(),

                    AppPrefs.getInstance().getSession().getRegionid(),pageIndex,10).callback(httpCallback );

        } else if ("2".equals(examType)) {
            // Modes 2 and 3 share one endpoint and differ only in the quoted, comma-separated
            // status list passed as a single string.
            ApiFactory.examApi().getWaitExamByUserId(    AppPrefs.getInstance().getSession().getUserid(),  "'3','4','5'",pageIndex,10).callback(httpCallback );

        } else if ("3".equals(examType)) {
            ApiFactory.examApi().getWaitExamByUserId(     AppPrefs.getInstance().getSession().getUserid(), "'6','7'",pageIndex,10).callback(httpCallback );

        }

    }


    private void showResult(String json) {
        RequestResult requestResult = GsonUtil.fromJson(
                json, new TypeToken<RequestResult<PageInfo<DwExamPublish>>>() {
                }.getType());
        // Unchecked casts; the TypeToken above makes Gson build a PageInfo holding DwExamPublish
        // items.
        examList = ((List<DwExamPublish>) ((PageInfo) requestResult.getResult()).getList());
        // Only the first reply after a reset sets the count: a total of 23 gives (23 + 9) / 10 =
        // 3, and a total of 0 gives 0, so the first load-more ends at once.
        if (totalPages < 0) {
            // page size is 10; a partly filled last page still counts
            totalPages = (int) (((PageInfo) requestResult.getResult()).getTotal() + 9) / 10;
        }


        // Appends rather than replaces, so pages accumulate until the next reset clears the
        // adapter data.
        adapter.getData().addAll(examList);
        adapter.notifyDataSetChanged();
        // Re-arms the adapter so that scrolling to the end can fire the next load-more request.
        adapter.loadMoreComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
        }
    }

    /**
     * Returns the activity itself, used as the context for the layout manager.
     */
    private Context getContext() {
        return ExamListActivity.this;
    }
}
