/*
 * Shows a paged list of the exams returned for the session user's card number, and opens a waiting
 * screen for an exam that is neither completed nor in status "1". loadExamList requests a page of
 * 10 and parseExamList appends it to the adapter data. Refresh, resume and load-more share
 * pageIndex, pageCount and requestSeq. Each reset sets pageIndex to 1 and pageCount to -1 and
 * clears the data before loading, so the first reply recomputes the page count.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cn.com.teltator.livesdk.network.http.HttpCallback;

public class TtExamListActivity extends ParentActivity {
    //考试发布的信息

    private TtExamListAdapter adapter;


    /**
     * bind control
     */


    @BindView(R.id.sr)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * 1-based page to request; load-more raises it, and a failed newest request for a later page
     * lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Stays -1 until the first reply of a load cycle sets it from the total.
     */
    private int pageCount = -1;
    /**
     * Each loadExamList call bumps this value; callbacks compare it with their captured copy to
     * spot superseded requests.
     */
    private int requestSeq = 0;
    List<TtExamPublish> examList = new ArrayList<TtExamPublish>();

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
                // Without resetting pageCount, a changed server total would keep the old page
                // limit.
                pageCount = -1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadExamList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(getCurrentActivity(), DividerItemDecoration.VERTICAL));
        /**添加recyclerview的adapter*/
        adapter = new TtExamListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                TtExamPublish entity= adapter.getData().get(position);
                // A non-empty orgid wins over status, and only after that is status "1" refused;
                // any other status opens WaitActivity with the entity as a Serializable extra.
                if (StringUtils.isNotEmpty(entity.getOrgid())){
                    showToast("您已完成该考试");
                }else if (entity.getStatus().equals("1")){
                    showToast("考试还未开始");
                }else{
                    Intent intent=new Intent(TtExamListActivity.this,WaitActivity.class);
                    intent.putExtra("data",entity);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With a total of 0 the count is 0, so 1 >= 0 ends loading at once; a request is
                // made only while pages remain.
                if (pageIndex >= pageCount) {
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
        pageCount = -1;
        adapter.getData().clear();
        // As with refresh, the adapter is notified at once so the emptied list is shown.
        adapter.notifyDataSetChanged();
        loadExamList();
        super.onResume();
    }

    private void loadExamList() {
        // Example: a refresh while page 2 loads takes seq 3; the page 2 reply still carries 2 and
        // is dropped, so it is not appended to the reset list.
        final int seq = ++requestSeq;
        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                if (seq != requestSeq) {
                    return;
                }
                handleSuccess(s);
            }

            protected void handleSuccess(String jsonString) {
                parseExamList(jsonString);
                super.onSuccess(jsonString);
            }

            @Override
            protected void onFailure(Exception ex) {
                // Only the newest request rolls back its page, so the next load-more retries it;
                // the fail state and toast show for any failure.
                if (seq == requestSeq && pageIndex > 1) {
                    pageIndex--;
                }
                adapter.loadMoreFail();
                showToast("获取数据错误");
                super.onFailure(ex);
            }

            @Override
            protected void onTimeout(Exception ex) {
                if (seq == requestSeq && pageIndex > 1) {
                    pageIndex--;
                }
                adapter.loadMoreFail();
                showToast("请求超时");
                super.onTimeout(ex);
            }
        };
        String cardNo = AppPrefs.getInstance().getSession().getCardno();
        // The page size 10 must match the divisor used to derive pageCount.
        ApiFactory.ttExamApi().getWaitExams(cardNo, "'1','2'", pageIndex, 10).callback(callback);
    }

    private void parseExamList(String resultStr) {
        Type type = new TypeToken<RequestResult<PageInfo<TtExamPublish>>>() {
        }.getType();
        RequestResult<PageInfo<TtExamPublish>> result = GsonUtil.fromJson(resultStr, type);
        examList = result.getResult().getList();
        if (pageCount < 0) {
            // The page count is fixed by the first response only: a total of 25 gives 3, so pages
            // 1 to 3 are fetched.
            pageCount = ((int) result.getResult().getTotal() + 9) / 10;
        }
        // Items are appended, so every reset path must clear the adapter data first or pages
        // repeat.
        adapter.getData().addAll(examList);
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
    }

    /**
     * Closes the screen for the toolbar quit button; clicks on other views are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forum_toolbar_quit_Img_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
