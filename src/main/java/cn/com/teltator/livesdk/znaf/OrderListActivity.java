/*
 * Shows a paged, searchable list of orders for the people number passed in the launching intent,
 * split across six tabs that each set an order type. Each reload path resets pageIndex to 1,
 * clears the adapter and calls loadOrders, or loadOtherOrders when the type is "15". The reload
 * paths are startup, typing in the search box, pull-down refresh, a tab switch and return from the
 * edit screen. Load-more calls the same loaders without resetting. Both loaders share pageIndex,
 * reset and requestSeq, and they apply only the newest reply, replacing or appending rows. Tapping
 * a row opens OrderEditActivity with that order and the people number.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.CommonPageResult;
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

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OrderListActivity extends ParentActivity {

    /**
     * Created in initRecycler, which initView calls before the first load. Every loader, listener
     * and reply handler reads it, so nothing may load before initRecycler has run.
     */
    private OrderAdapter adapter;

    ImageButton quitButton;
    EditText searchEdit;

    LinearLayout split2Layout;

    LinearLayout split3Layout;

    LinearLayout split4Layout;

    LinearLayout split5Layout;

    LinearLayout split6Layout;

    LinearLayout split1Layout;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    /**
     * Next 1-based page to ask for, with 20 rows per page. It moves forward only when a reply
     * brings rows, so an empty page is asked for again on the next load-more.
     */
    int pageIndex = 1;
    /**
     * Set only by selectTab. While it is true, each applied reply clears the adapter before adding
     * rows, and only a reply that has rows sets it back to false.
     */
    boolean reset = false;
    /**
     * Number of the latest list request; only the reply to that request is applied.
     */
    int requestSeq = 0;

    /**
     * Starts as "1", the first tab's type. The value "15" (sixth tab) sends every load to
     * loadOtherOrders instead of loadOrders.
     */
    private String orderType = "1";
    /**
     * Taken from the launching intent's "peopleNo" extra and passed on to every request and to the
     * edit screen.
     */
    private String peopleNo;


    @Override
    protected Object getLayout() {
        return R.layout.activity_qly_order_list;
    }

    @Override
    protected void initView(View view) {

        peopleNo = getIntent().getStringExtra("peopleNo");

        quitButton = findView(R.id.forum_toolbar_quit_Img_btn);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = findView(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // This runs on every edit, so each keystroke restarts at page 1 and sends a new
            // request with the current text, to the current tab's endpoint.
            @Override
            public void afterTextChanged(Editable s) {
                pageIndex = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (orderType.equals("15")) {
                    loadOtherOrders();
                } else {
                    loadOrders();
                }
            }
        });

        split1Layout = findView(R.id.ll_split1);
        split2Layout = findView(R.id.ll_split2);
        split3Layout = findView(R.id.ll_split3);
        split4Layout = findView(R.id.ll_split4);
        split5Layout = findView(R.id.ll_split5);
        split6Layout = findView(R.id.ll_split6);

        recyclerView = view.findViewById(R.id.mRecyclerview);
        refreshLayout = view.findViewById(R.id.refresh);

        // The adapter must exist before the first load below, because both loaders and their reply
        // handlers use it.
        initRecycler();
        pageIndex = 1;
        adapter.getData().clear();

        if (orderType.equals("15")) {
            loadOtherOrders();
        } else {
            loadOrders();
        }

        // This runs right after the request is sent, not after it returns; the rows arrive later
        // through handleRows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRecycler() {
        adapter = new OrderAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                pageIndex = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                if (orderType.equals("15")) {
                    loadOtherOrders();
                } else {
                    loadOrders();
                }
            }
        });
        // Load-more keeps pageIndex and the current rows, so a reply with rows is appended as the
        // next page.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                //上拉加载更多
                if (orderType.equals("15")) {
                    loadOtherOrders();
                } else {
                    loadOrders();
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The row position maps directly to the adapter item. Whatever the edit screen
                // returns triggers a full reload in onActivityResult.
                OrderBean orderBean = adapter.getItem(i);
                Intent intent = new Intent(getActivity(), OrderEditActivity.class);
                intent.putExtra("peopleNo", peopleNo);
                intent.putExtra("data", orderBean);
                startActivityForResult(intent, 10003);
            }
        });
    }

    /**
     * Maps tab ids ll_text1 to ll_text5 to types "1" to "5", and ll_text6 to "15". Any other id
     * changes nothing.
     */
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ll_text1) {
            orderType = "1";
            selectTab(split1Layout);
        }

        if (id == R.id.ll_text2) {
            orderType = "2";
            selectTab(split2Layout);
        }

        if (id == R.id.ll_text3) {
            orderType = "3";
            selectTab(split3Layout);
        }

        if (id == R.id.ll_text4) {
            orderType = "4";
            selectTab(split4Layout);
        }

        if (id == R.id.ll_text5) {
            orderType = "5";
            selectTab(split5Layout);
        }

        if (id == R.id.ll_text6) {
            orderType = "15";
            selectTab(split6Layout);
        }
    }

    /**
     * Paints all six tab strips white and then the chosen one in the highlight colour. It then
     * reloads page 1 of the new type with reset set, so the first applied reply clears any rows
     * left from the old tab.
     */
    private void selectTab(LinearLayout linearLayout) {
        split1Layout.setBackgroundColor(Color.WHITE);
        split2Layout.setBackgroundColor(Color.WHITE);
        split3Layout.setBackgroundColor(Color.WHITE);
        split4Layout.setBackgroundColor(Color.WHITE);
        split5Layout.setBackgroundColor(Color.WHITE);
        split6Layout.setBackgroundColor(Color.WHITE);
        linearLayout.setBackgroundColor(Color.parseColor("#1BAAE2"));

        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        reset = true;

        if (orderType.equals("15")) {
            loadOtherOrders();
        } else {
            loadOrders();
        }
    }

    private void loadOrders() {


        // The pre-increment gives this request a number higher than any sent before. A later
        // request bumps requestSeq, so this reply is then dropped. For example, typing "a" then
        // "ab" sends requests 1 and 2; if reply 1 arrives last, it fails the check and is not
        // shown.
        final int seq = ++requestSeq;
        // Sends the people number, the current type, the live search text, a page size of 20 and
        // the current page.
        ApiProvider.getApi().getJtaWaitByPeopleNo(BuildConfig.API_JTAF_URL,
                peopleNo, orderType, searchEdit.getText().toString(), 20, pageIndex)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object t) {
                        if (seq == requestSeq) {
                            handleRows((String) t);
                        } else {
                            // A dropped reply still ends any load-more spinner so the footer does
                            // not stay open. The refresh indicator is left for the newest reply to
                            // end.
                            refreshLayout.finishLoadmore();
                        }
                    }

                    // Parses the JSON string into a page result and applies its rows. Trace: at
                    // pageIndex 1, a reply with rows calls setNewData, ends the refresh and sets
                    // pageIndex to 2. A load-more then asks for page 2, appends with addData, ends
                    // load-more and sets pageIndex to 3. An empty page only ends both indicators
                    // and leaves pageIndex and reset unchanged.
                    protected void handleRows(String data) {
                        CommonPageResult<OrderBean> result = GsonUtil.fromJson(data, new TypeToken<CommonPageResult<OrderBean>>() {
                        }.getType());
                        List<OrderBean> orderBeans = result.getRows();
                        if (reset) {
                            adapter.getData().clear();
                        }
                        if (orderBeans.isEmpty()) {
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                        } else {
                            if (pageIndex == 1) {
                                adapter.setNewData(orderBeans);
                                refreshLayout.finishRefresh();
                            } else {
                                adapter.addData(orderBeans);
                                refreshLayout.finishLoadmore();
                            }
                            reset = false;
                            pageIndex++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    // Type "15" is served by its own endpoint
    private void loadOtherOrders() {

        // Uses the same sequencing and page handling as loadOrders, but calls the
        // getJtaOrderSlowLoading endpoint. Both loaders share requestSeq, so a reply from one is
        // dropped once the other has sent a newer request.
        final int seq = ++requestSeq;
        ApiProvider.getApi().getJtaOrderSlowLoading(BuildConfig.API_JTAF_URL,
                peopleNo, orderType, searchEdit.getText().toString(), 20, pageIndex)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object t) {
                        if (seq == requestSeq) {
                            handleRows((String) t);
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }

                    protected void handleRows(String data) {
                        CommonPageResult<OrderBean> result = GsonUtil.fromJson(data, new TypeToken<CommonPageResult<OrderBean>>() {
                        }.getType());
                        List<OrderBean> orderBeans = result.getRows();
                        if (reset) {
                            adapter.getData().clear();
                        }
                        if (orderBeans.isEmpty()) {
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                        } else {
                            if (pageIndex == 1) {
                                adapter.setNewData(orderBeans);
                                refreshLayout.finishRefresh();
                            } else {
                                adapter.addData(orderBeans);
                                refreshLayout.finishLoadmore();
                            }
                            reset = false;
                            pageIndex++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Reloads page 1 for every result, whatever the request or result code, so the list reflects
     * whatever changed on the opened screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        if (orderType.equals("15")) {
            loadOtherOrders();
        } else {
            loadOrders();
        }
    }

    /**
     * Returns this activity as the Context for the layout manager and the intents.
     */
    private Context getActivity() {
        return this;
    }
}
