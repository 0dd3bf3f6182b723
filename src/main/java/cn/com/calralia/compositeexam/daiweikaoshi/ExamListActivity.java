/*
 * Shows a paged list of exams whose title and server query are chosen by the "type" extra ("1",
 * "2" or "3"). The list is rebuilt from page 1 on every resume and on pull-to-refresh. Load-more
 * requests one further page at a time until the page count learned from the first response is
 * reached. Each request goes through loadExams, and its callback appends rows through
 * parseExamList. A generation counter lets callbacks from a load started before the last reset be
 * ignored. Tapping a row opens ViewActivity with that exam as JSON.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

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
import cn.com.calralia.compositeexam.api.bean.ExamPublish;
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

    private ExamListAdapter adapter;
    /**
     * 1-based number of the page most recently requested; raised by load-more and stepped back
     * when that request fails.
     */
    private int pageIndex = 1;
    /**
     * -1 means the page count is not yet known; parseExamList fills it in from the first response
     * after a reset.
     */
    private int pageCount = -1;
    /**
     * Raised on every reset so callbacks from requests started earlier can tell they are stale.
     */
    private int loadGeneration = 0;
    /**
     * Holds only the last page parsed; the rows shown build up in the adapter's own list.
     */
    List<ExamPublish> examList = new ArrayList<ExamPublish>();
    private String examType;

    @Override
    protected Object getLayout() {
        return R.layout.activity_exam_list;
    }

    @Override
    protected void initView(View mRootView) {

        // Values other than "1", "2" and "3" leave the title untouched, and loadExams then sends
        // no request.
        examType = getIntent().getStringExtra("type");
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

                // The pager is reset and the generation raised before the list is cleared, so a
                // page still in flight for the old list is dropped rather than appended to the new
                // one.
                pageIndex = 1;
                pageCount = -1;
                loadGeneration++;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadExams();

                // The spinner stops at once rather than when the response arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getCurrentActivity(), DividerItemDecoration.VERTICAL));
        adapter = new ExamListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int i) {

                // The position indexes the adapter's data, which is the list parseExamList appends
                // to.
                ExamPublish ep = adapter.getData().get(i);
                Intent intent = new Intent(ExamListActivity.this, ViewActivity.class);
                // The exam goes across as a JSON string under "examEntity", which ViewActivity
                // parses back into an ExamPublish.
                intent.putExtra("examEntity", GsonUtil.toJson(ep));
                ExamListActivity.this.startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {

                // With 23 exams pageCount is 3, so pages 2 and 3 are fetched and the next request
                // ends loading. While pageCount is still -1, 1 >= -1 also ends it.
                if (pageIndex >= pageCount) {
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
        // Every return to the foreground reloads from page 1, for example after ViewActivity
        // finishes a sign-up. This relies on initView having created the adapter.
        pageIndex = 1;
        pageCount = -1;
        loadGeneration++;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadExams();
        super.onResume();
    }

    private void loadExams() {

        // The generation is captured when the request is made, so the callbacks below can compare
        // it with the current value.
        final int generation = loadGeneration;
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            protected void onSuccess(Object t) {

                handleSuccess((String) t);
            }

            protected void handleSuccess(String t) {

                // Example: page 2 is requested under generation 0, then the user pulls to refresh
                // and the generation becomes 1. When page 2 arrives it is not parsed.
                if (generation == loadGeneration) {
                    parseExamList(t);
                }

                super.onSuccess(t);
            }

            @Override
            protected void onFailure(Exception e) {

                // Undoing the increment makes the next load-more ask for the same page again. This
                // is done only for the current generation and never below page 1.
                if (generation == loadGeneration && pageIndex > 1) {
                    pageIndex--;
                }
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

        // The page size of 10 must match the divisor used for pageCount in parseExamList.
        if ("1".equals(examType)) { //报名
            ApiFactory.examApi().getWaitExamList(AppPrefs.getInstance().getSession().getOrgid(),
                    AppPrefs.getInstance().getSession().getRegionid(),
                    pageIndex, 10).callback(httpCallback);
        } else if ("2".equals(examType)) { //答题
            // The status filter is sent as one literal string of quoted values.
            ApiFactory.examApi().getWaitExamByUserId(AppPrefs.getInstance().getSession().getUserid(),
                    "'3','4','5'", pageIndex, 10).callback(httpCallback);
        } else if ("3".equals(examType)) { //查成绩
            ApiFactory.examApi().getWaitExamByUserId(AppPrefs.getInstance().getSession().getUserid(),
                    "'6','7'", pageIndex, 10).callback(httpCallback);
        }
    }

    private void parseExamList(String t) {

        RequestResult<PageInfo<ExamPublish>> requestResult
                = GsonUtil.fromJson(t, new TypeToken<RequestResult<PageInfo<ExamPublish>>>() {
        }.getType());

        examList = requestResult.getResult().getList();

        // pageCount is set only from the first response after a reset; later totals are ignored.
        // Example: 23 gives (23+9)/10 = 3 and 20 gives 2, while 0 gives 0, so the first load-more
        // ends at once.
        if (pageCount < 0) {
            // round up so a partly filled last page is still loaded
            pageCount = ((int) requestResult.getResult().getTotal() + 9) / 10;
        }

        adapter.getData().addAll(examList);
        adapter.notifyDataSetChanged();
        // Marks this load as done, so the adapter may call onLoadMoreRequested again when the end
        // of the list is reached.
        adapter.loadMoreComplete();
    }

    public void onClick(View view) {
        // Only the toolbar quit button is handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
        }
    }

    private Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
