/*
 * Shows a paged list of orders for the peopleNo from the launching intent, filtered by the
 * selected tab's orderType and the search text, 20 rows per request. Each reset path (search edit,
 * resume, pull to refresh, tab selection) sets pageIndex to 1, empties the adapter and calls
 * loadOrders, while load-more calls loadOrders with the current pageIndex. Each request is tagged
 * with a fresh requestSerial, so only the latest response updates the list and advances pageIndex.
 * Tapping a row opens OrderEditActivity with peopleNo and the tapped OrderBean.
 */
package cn.com.teltator.livesdk.zhjt;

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
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.ApiProvider;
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

    ImageButton quitButton;
    EditText searchEdit;
    LinearLayout tab1;
    LinearLayout tab2;
    LinearLayout tab3;
    LinearLayout tab4;
    LinearLayout tab5;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private OrderListAdapter adapter;
    /**
     * 1-based number of the next page to request; it advances only after a response with rows, so
     * an empty page is requested again on the next load-more.
     */
    int pageIndex = 1;
    private String peopleNo;
    /**
     * Type code sent with every request; onClick sets it to "1" through "5" before selectTab
     * reloads.
     */
    private String orderType = "1";
    /**
     * Bumped by each loadOrders call; a response is applied only if its captured serial still
     * equals this value.
     */
    private int requestSerial;

    @Override
    protected Object getLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initView(View mRoot) {
        peopleNo = getIntent().getStringExtra("peopleNo");

        quitButton = findView(R.id.forum_toolbar_quit_Img_btn);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEdit = findView(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change restarts from page 1, so rows for the old text are not mixed
                // with the new query.
                pageIndex = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }
        });

        tab1 = findView(R.id.ll_split1);
        tab2 = findView(R.id.ll_split2);
        tab3 = findView(R.id.ll_split3);
        tab4 = findView(R.id.ll_split4);
        tab5 = findView(R.id.ll_split5);
        recyclerView = mRoot.findViewById(R.id.mRecyclerview);
        refreshLayout = mRoot.findViewById(R.id.refresh);

        initList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched afresh from page 1 each time this screen returns to the foreground.
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    private void initList() {
        adapter = new OrderListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(asContext()));

        // pull to refresh: restart from the first page
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadOrders();
            }
        });

        // load more: fetch the next page
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No reset here: the request uses the pageIndex left by the last non-empty
                // response, for example 2 after page 1 returned rows.
                loadOrders();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                OrderBean orderBean = adapter.getItem(position);
                Intent intent = new Intent(asContext(), OrderEditActivity.class);
                intent.putExtra("peopleNo", peopleNo);
                intent.putExtra("data", orderBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Each ll_text id sets its orderType and highlights the matching tab. orderType is set first
     * because the reload in selectTab reads it. An id matching none of the five changes nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_text1) {
            orderType = "1";
            selectTab(tab1);
        }
        if(id == R.id.ll_text2) {
            orderType = "2";
            selectTab(tab2);
        }
        if(id == R.id.ll_text3) {
            orderType = "3";
            selectTab(tab3);
        }
        if(id == R.id.ll_text4) {
            orderType = "4";
            selectTab(tab4);
        }
        if(id == R.id.ll_text5) {
            orderType = "5";
            selectTab(tab5);
        }
    }

    /**
     * Whitens all five tabs before colouring the chosen one, so exactly one tab is highlighted,
     * then reloads page 1 for the new type.
     */
    private void selectTab(LinearLayout linearLayout) {
        tab1.setBackgroundColor(Color.WHITE);
        tab2.setBackgroundColor(Color.WHITE);
        tab3.setBackgroundColor(Color.WHITE);
        tab4.setBackgroundColor(Color.WHITE);
        tab5.setBackgroundColor(Color.WHITE);
        linearLayout.setBackgroundColor(Color.parseColor("#1BAAE2"));

        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    private void loadOrders() {
        // The captured serial lets the callback tell whether a newer request started after this
        // one, such as a tab switch while a load-more is pending.
        final int serial = ++requestSerial;
        ApiProvider.getApi().getWaitByPeopleNo(BuildConfig.API_ZHJT_URL, peopleNo, orderType, searchEdit.getText().toString(), 20, pageIndex)
                .callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object result) {
                handleResponse((String) result);
            }

            protected void handleResponse(String result) {
                // Stale response: its rows are dropped, only the load-more indicator is ended, and
                // pageIndex is left untouched.
                if(serial != requestSerial) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                CommonPageResult<OrderBean> res = GsonUtil.fromJson(result, new TypeToken<CommonPageResult<OrderBean>>() {}.getType());
                List<OrderBean> temp = res.getRows();
                // An empty page ends both indicators without advancing pageIndex. On page 1 the
                // adapter was already emptied by the reset that started the request.
                if(temp.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                } else {
                    // Page 1 replaces the data and ends pull-to-refresh; later pages append and
                    // end load-more.
                    if(pageIndex == 1) {
                        adapter.setNewData(temp);
                        refreshLayout.finishRefresh();
                    } else {
                        adapter.addData(temp);
                        refreshLayout.finishLoadmore();
                    }
                    // For example, page 1 returns 20 rows, pageIndex becomes 2, and the next
                    // load-more asks for page 2.
                    pageIndex++;
                }
            }
        });
    }

    /**
     * Inside the anonymous listeners `this` refers to the listener, so this returns the activity
     * for calls that need a Context.
     */
    private Context asContext() {
        return this;
    }
}
