/*
 * Lists the devices of one order, fetched 20 at a time from selectEquByOrderNo, with
 * pull-to-refresh and load-more, and submits a check through checkDeviceInfo for a tapped device.
 * initView reads the order, staff number and flag from the launching intent, builds the adapter,
 * then requests the first page. pageIndex is the state the calls share. List responses advance it,
 * while a refresh or a handled check response resets it to 1, so the next response replaces the
 * rows instead of appending to them.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.CommonPageResult;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class JhListActivity extends ParentActivity {

    ImageButton quitButton;
    EditText searchEdit;
    LinearLayout  split1Layout;
    LinearLayout  split2Layout;
    LinearLayout  split3Layout;
    LinearLayout  split4Layout;
    LinearLayout  split5Layout;
    LinearLayout  split6Layout;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    OrderBean order;
    List<JHBean> jhList;
    JHBean selectedItem;
    private DeviceAdapter adapter;
    private String peopleNo;
    /**
     * This is the next page to request, and it advances only after a non-empty page. For example,
     * after pages 1 and 2 arrive it is 3; if page 3 comes back empty it stays 3, so the next
     * load-more asks for page 3 again.
     */
    int pageIndex=1;
    boolean isRefresh=false;
    private String defaultStatus = "1";
    /**
     * This must be read before initRecyclerView runs, because the adapter receives the boolean by
     * value when it is constructed.
     */
    boolean jhFlag = false;
    @Override
    protected Object getLayout() {
        return R.layout.activity_zhjf_jh_list;
    }

    @Override
    protected void initView(View view) {
       peopleNo = getIntent().getStringExtra("peopleNo");
        // The "data" extra must be an OrderBean, because requestData and submitCheck both
        // dereference order.
        order =  (OrderBean)getIntent().getSerializableExtra("data");
        jhFlag = getIntent().getBooleanExtra("jhFlag",false);

        quitButton   = findView(R.id.forum_toolbar_quit_Img_btn);
        quitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchEdit   = findView(R.id.et_search);
        split1Layout   = findView(R.id.ll_split1);
        split2Layout   = findView(R.id.ll_split2);
        split3Layout   = findView(R.id.ll_split3);
        split4Layout   = findView(R.id.ll_split4);
        split5Layout   = findView(R.id.ll_split5);
        split6Layout   = findView(R.id.ll_split6);
        recyclerView = view.findViewById(R.id.mRecyclerview);
        refreshLayout = view.findViewById(R.id.refresh);
        initRecyclerView();
        adapter.setNewData(jhList);
        adapter.notifyDataSetChanged();
        // The first load runs with pageIndex 1, so its results replace the adapter's rows.
        requestData();//筛选符合条件的数据

    }

    private void requestData() {
        ApiProvider.getApi().selectEquByOrderNo(BuildConfig.API_JTAF_URL,order.getId(), 20, pageIndex)
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    protected void handleResponse(String json){
                        // The TypeToken keeps the nested generic type at runtime. The outer result
                        // carries the status, and its getResult() is a page object whose getList()
                        // holds the JHBean rows.
                        CommonPageResult<CommonPageResult<JHBean>> result = GsonUtil.fromJson(json, new TypeToken<CommonPageResult<CommonPageResult<JHBean>>>(){}.getType());
                        // Any status other than "1" leaves the rows and pageIndex untouched;
                        // onFinish still stops the indicators.
                        if (result.getStatus().equals("1")){//查询成功
                            List<JHBean> list= result.getResult().getList();
                            if(isRefresh) adapter.getData().clear();
                            // An empty page means the end was reached, so pageIndex is not
                            // advanced and only the indicators are stopped.
                            if (list.isEmpty()){//这是已经查询到最后一页了
                                adapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadmore();
                            }else {
                                // Page 1 replaces the rows, which covers refreshes and reloads
                                // after a check; later pages are appended.
                                if(pageIndex==1) {
                                    adapter.setNewData(list);
                                    refreshLayout.finishRefresh();
                                }
                                else {
                                    adapter.addData(list);
                                    refreshLayout.finishLoadmore();
                                }
                                isRefresh = false;
                                pageIndex++;
                                adapter.notifyDataSetChanged();
                            }

                        }

                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                        showToast("稽核失败");
                    }

                    @Override
                    protected void onFinish() {
                        // This stops both indicators whichever action started the request, and
                        // dismisses the dialog that submitCheck shows before its check call.
                        ProgressDialogUtil.dismissProgress();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        super.onFinish();
                    }
                });
    }

    private void initRecyclerView() {
        //设备列表
        adapter = new DeviceAdapter(new DeviceAdapter.OnDeviceClickListener(){
            @Override
            public void onClick(View view, JHBean item) {
                // selectedItem must be set before submitCheck runs, because submitCheck reads its
                // HOME_SECURITYSN.
                selectedItem = item;
                submitCheck();
            }
        },jhFlag,"稽核");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 and clearing first makes the response replace the rows rather
                // than append to stale ones.
                pageIndex = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // This uses the current pageIndex, which points one past the last non-empty page
                // loaded.
                requestData();
            }
        });
    }

    //稽核
    private void submitCheck() {
        ProgressDialogUtil.showProgress(this);
        // The check is keyed by the order's getRelaPhone() value and the tapped device's
        // HOME_SECURITYSN.
        ApiProvider.getApi().checkDeviceInfo(BuildConfig.API_JTAF_URL, order.getRelaPhone(),selectedItem.getHOME_SECURITYSN()).
                callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResponse((String)o);
                    }

                    protected void handleResponse(String json){
                        // The response is parsed with the raw CommonPageResult class, so only code
                        // and status are read. A code other than 200 shows no toast.
                        CommonPageResult<String> result = GsonUtil.fromJson(json,CommonPageResult.class);
                        if (result.getCode() == 200){
                                if (result.getStatus().equals("1") ) {
                                    showToast("稽核成功");
                                }
                                else{
                                    showToast("稽核失败");
                                }

                        }
                        // Whatever the check outcome, the list is fetched again from page 1, so
                        // the rows show the server's state after the check.
                        pageIndex = 1;
                        adapter.getData().clear();
                        requestData();
                        super.onSuccess(json);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                        showToast("稽核失败");
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }
                });
    }


    /**
     * Returns the activity itself, which serves as the Context for the layout managers.
     */
    private Context getContext() {
        return this;
    }
}
