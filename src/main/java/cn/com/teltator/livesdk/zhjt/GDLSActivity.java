/*
 * Loads and lists the operation history of one work order. initView reads the order from the
 * "data" extra and binds statusList to a FlowListAdapter and the RecyclerView. It then calls
 * loadFlowStatus once. That method parses the response as a generic result wrapping a list,
 * appends it to the same statusList the adapter already holds, and tells the adapter to redraw.
 */
package cn.com.teltator.livesdk.zhjt;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单流水显示界面
 **/
public class GDLSActivity extends ParentActivity {

    OrderBean order;

    RecyclerView recyclerView;
    FlowListAdapter adapter;

    /**
     * The same instance is handed to the adapter, so entries added here appear after
     * notifyDataSetChanged without passing a new list.
     */
    List<ZhjtFlowStatus> statusList = new ArrayList<>();


    @Override
    protected Object getLayout() {
        return ResourceIds.LayoutRes.activity_g_d_l_s;
    }

    @Override
    protected void initView(View rootView) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        order = (OrderBean) getIntent().getSerializableExtra("data");

        adapter = new FlowListAdapter();
        // Set before the request, so the view starts empty while loading.
        adapter.setNewData(statusList);

        recyclerView = findView(ResourceIds.IdRes.rv);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadFlowStatus();
    }

    private void loadFlowStatus() {

        // Dismissed in onFinish.
        ProgressDialogUtil.showProgress(this);

        ApiProvider.getApi().getOrderOpList(BuildConfig.API_ZHJT_URL, order.getId())
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        handleSuccess((String) data);
                    }

                    @Override
                    protected void onFinish() {
                        ProgressDialogUtil.dismissProgress();
                        super.onFinish();
                    }

                    protected void handleSuccess(String data) {
                        // The TypeToken keeps the nested List<ZhjtFlowStatus> type, which a plain
                        // class literal would lose to generic erasure.
                        CommonResult<List<ZhjtFlowStatus>> result = GsonUtil.fromJson(data, new TypeToken<CommonResult<List<ZhjtFlowStatus>>>() {
                        }.getType());
                        if (result.isStatus() && result.getData() != null) {
                            // A response whose status is true but whose data is null adds nothing.
                            // A false status leaves the list empty.
                            statusList.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                        }
                        super.onSuccess(data);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        // Only the base handling runs. No message is shown, and the list stays as
                        // it was.
                        super.onFailure(e);
                    }
                });
    }

    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
            finish();
        }
    }
}
