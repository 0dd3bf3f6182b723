/*
 * Shows a paged list of orders for the person passed in the peopleNo extra, filtered by a status
 * tab and the search text. Every trigger (first set-up, tab click, text edit, pull-to-refresh,
 * return from the edit screen) resets pageNum to 1, clears the adapter and calls one of two
 * loaders. Status "15" uses getQlyOrderSlowLoading and every other status uses
 * getQlyWaitByPeopleNo. Load-more calls the same loader without resetting, so the shared pageNum
 * picks the page. Both loaders share requestSeq, pageNum and clearOnLoad, and a response whose
 * sequence number is no longer current is dropped.
 */
package cn.com.teltator.livesdk.qly;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.zhjt.CommonPageResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OrderListActivity extends ParentActivity {


    RecyclerView recyclerView;
    private OrderAdapter adapter;

    LinearLayout tabLine1;
    LinearLayout tabLine2;
    LinearLayout tabLine3;
    LinearLayout tabLine4;
    LinearLayout tabLine5;
    LinearLayout tabLine6;

    /**
     * Read from the launching intent; sent with every list request and forwarded to
     * OrderEditActivity.
     */
    private String peopleNo;

    /**
     * Page to request next, starting at 1; it grows by one only after a non-empty page has been
     * applied, so an empty response leaves it unchanged.
     */
    int pageNum = 1;
    SmartRefreshLayout refreshLayout;

    /**
     * Counts requests sent; only the response to the most recent one is applied.
     */
    int requestSeq = 0;

    /**
     * Set only by selectTab; tells the next applied response to drop whatever the adapter holds
     * before adding rows, and stays true until a non-empty page arrives.
     */
    boolean clearOnLoad = false;

    @Override
    protected Object getLayout() {
        return ResourceIds.LayoutRes.activity_qly_order_list;
    }

    ImageButton quitButton;
    EditText searchEdit;


    /**
     * Status code sent to the server and used to choose the loader; the tabs set it to "1" through
     * "5", or to "15" for the sixth tab.
     */
    private String orderStatus = "1";

    @Override
    protected void initView(View v) {
        peopleNo = getIntent().getStringExtra("peopleNo");

        quitButton = findView(ResourceIds.IdRes.forum_toolbar_quit_Img_btn);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit = findView(ResourceIds.IdRes.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pageNum = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (orderStatus.equals("15")) {
                    loadFilteredOrderList();
                } else {
                    loadOrderList();
                }
            }
        });


        tabLine1 = findView(ResourceIds.IdRes.ll_split1);
        tabLine2 = findView(ResourceIds.IdRes.ll_split2);
        tabLine3 = findView(ResourceIds.IdRes.ll_split3);
        tabLine4 = findView(ResourceIds.IdRes.ll_split4);
        tabLine5 = findView(ResourceIds.IdRes.ll_split5);
        tabLine6 = findView(ResourceIds.IdRes.ll_split6);
        recyclerView = v.findViewById(ResourceIds.IdRes.mRecyclerview);
        refreshLayout = v.findViewById(ResourceIds.IdRes.refresh);
        setupRecyclerView();
        // The loader call is asynchronous, so the notifyDataSetChanged below only shows the
        // cleared list; rows appear when handleResponse runs.
        pageNum = 1;
        adapter.getData().clear();
        if (orderStatus.equals("15")) {
            loadFilteredOrderList();
        } else {
            loadOrderList();
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {

        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (orderStatus.equals("15")) {
                    loadFilteredOrderList();
                } else {
                    loadOrderList();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // pageNum is not reset here, so the request asks for the page after the last
                // non-empty one received.
                if (orderStatus.equals("15")) {
                    loadFilteredOrderList();
                } else {
                    loadOrderList();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the item through the outer adapter field; the list is reloaded in
                // onActivityResult when the edit screen returns.
                OrderBean order = OrderListActivity.this.adapter.getItem(position);
                Intent intent = new Intent(getActivityContext(), OrderEditActivity.class);
                intent.putExtra("peopleNo", peopleNo);
                intent.putExtra("data", order);
                startActivityForResult(intent, 10003);

            }
        });

    }


    /**
     * Maps a tab view id to its status code and tab line; an id that matches no tab changes
     * nothing and loads nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.IdRes.ll_text1) {
            orderStatus = "1";
            selectTab(tabLine1);
        }
        if (id == ResourceIds.IdRes.ll_text2) {
            orderStatus = "2";
            selectTab(tabLine2);
        }
        if (id == ResourceIds.IdRes.ll_text3) {
            orderStatus = "3";
            selectTab(tabLine3);
        }
        if (id == ResourceIds.IdRes.ll_text4) {
            orderStatus = "4";
            selectTab(tabLine4);
        }
        if (id == ResourceIds.IdRes.ll_text5) {
            orderStatus = "5";
            selectTab(tabLine5);
        }


        if (id == ResourceIds.IdRes.ll_text6) {
            orderStatus = "15";
            selectTab(tabLine6);
        }

    }

    /**
     * Highlights one tab line, then resets the list and loads the first page, so orderStatus must
     * already hold the new status when this is called.
     */
    private void selectTab(LinearLayout ll) {
        tabLine1.setBackgroundColor(Color.WHITE);
        tabLine2.setBackgroundColor(Color.WHITE);
        tabLine3.setBackgroundColor(Color.WHITE);
        tabLine4.setBackgroundColor(Color.WHITE);
        tabLine5.setBackgroundColor(Color.WHITE);
        tabLine6.setBackgroundColor(Color.WHITE);
        ll.setBackgroundColor(Color.parseColor("#1BAAE2"));


        pageNum = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        clearOnLoad = true;
        if (orderStatus.equals("15")) {
            loadFilteredOrderList();
        } else {
            loadOrderList();
        }
    }

    private void loadOrderList() {
        // Pre-increment gives each request its own number. Example: a tab switch sends request 3,
        // a keystroke then sends 4; when the response to 3 arrives, 3 != 4 and it is dropped.
        final int seq = ++requestSeq;
        ApiProvider.getApi()
                .getQlyWaitByPeopleNo(BuildConfig.API_QLY_URL, peopleNo, orderStatus, searchEdit.getText().toString(), 20, pageNum)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        // A stale response only stops the load-more animation; its rows are never
                        // applied.
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        handleResponse((String) result);
                    }

                    protected void handleResponse(String json) {
                        CommonPageResult result = GsonUtil.fromJson(json, new TypeToken<CommonPageResult<OrderBean>>() {
                        }.getType());


                        List<OrderBean> list = result.getRows();

                        if (clearOnLoad) {
                            adapter.getData().clear();
                        }

                        // An empty page returns before pageNum++ and before clearOnLoad is reset.
                        // Both finishRefresh() and finishLoadmore() are called because an empty page
                        // can answer either a refresh or a load-more.
                        if (list.isEmpty()) {
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        // pageNum is still the page just requested. Example: a first response with
                        // 20 rows replaces the data and pageNum becomes 2; a load-more then
                        // requests page 2, appends its rows and sets pageNum to 3.
                        if (pageNum == 1) {
                            adapter.setNewData(list);
                            refreshLayout.finishRefresh();
                        } else {
                            adapter.addData(list);
                            refreshLayout.finishLoadmore();

                        }
                        clearOnLoad = false;
                        pageNum++;
                        adapter.notifyDataSetChanged();

                    }
                });
    }


    /**
     * Same flow as loadOrderList, sharing requestSeq, pageNum and clearOnLoad, but calls
     * getQlyOrderSlowLoading; it is chosen only while orderStatus is "15".
     */
    private void loadFilteredOrderList() {
        final int seq = ++requestSeq;
        ApiProvider.getApi()
                .getQlyOrderSlowLoading(BuildConfig.API_QLY_URL, peopleNo, orderStatus, searchEdit.getText().toString(), 20, pageNum)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object result) {
                        if (seq != requestSeq) {
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        handleResponse((String) result);
                    }

                    protected void handleResponse(String json) {
                        CommonPageResult result = GsonUtil.fromJson(json, new TypeToken<CommonPageResult<OrderBean>>() {
                        }.getType());


                        List<OrderBean> list = result.getRows();

                        if (clearOnLoad) {
                            adapter.getData().clear();
                        }

                        if (list.isEmpty()) {
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        if (pageNum == 1) {
                            adapter.setNewData(list);
                            refreshLayout.finishRefresh();
                        } else {
                            adapter.addData(list);
                            refreshLayout.finishLoadmore();

                        }
                        clearOnLoad = false;
                        pageNum++;
                        adapter.notifyDataSetChanged();

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the first page after any returning screen, whatever requestCode or resultCode
        // is, so changes made in OrderEditActivity show up.
        pageNum = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        if (orderStatus.equals("15")) {
            loadFilteredOrderList();
        } else {
            loadOrderList();
        }
    }


    private Context getActivityContext() {
        return this;
    }
}
