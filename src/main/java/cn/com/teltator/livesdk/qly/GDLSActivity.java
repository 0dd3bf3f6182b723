/*
 * Shows the operation history of one order as a list: initView takes the order from the "data"
 * extra, attaches a FlowStatusAdapter to a vertical RecyclerView, and requests the list once from
 * the server. On a successful response with data, the entries are appended to the list the adapter
 * already holds, and the adapter is notified.
 */
package cn.com.teltator.livesdk.qly;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.parent.ParentActivity;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.zhjt.CommonResult;
import cn.com.teltator.livesdk.zhjt.ZhjtFlowStatus;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GDLSActivity extends ParentActivity {


    /**
     * Read from the "data" extra; only its id is used, as the key for the history request.
     */
    OrderBean order;

    RecyclerView recyclerView;

    FlowStatusAdapter adapter;

    /**
     * Shared with the adapter as its data list, so it must be changed in place rather than
     * reassigned.
     */
    List<ZhjtFlowStatus> flowStatuses=new ArrayList<>();


    @Override
    protected Object getLayout() {
        return R.layout.activity_g_d_l_s;
    }

    @Override
    protected void initView(View view) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        order= (OrderBean) getIntent().getSerializableExtra("data");

        adapter=new FlowStatusAdapter();
        // The adapter holds this same list instance, so filling flowStatuses and notifying is
        // enough. Replacing the list would need setNewData again.
        adapter.setNewData(flowStatuses);
        recyclerView= findView(R.id.rv);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadFlowStatus();
    }

    /**
     * Shows a progress dialog that onFinish removes on both success and failure. Entries are
     * appended without clearing, so calling this a second time would duplicate the list.
     */
    private void loadFlowStatus(){
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().getQlyOrderOpList(BuildConfig.API_QLY_URL,order.getId()).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            protected void onFinish() {
                ProgressDialogUtil.dismissProgress();
                super.onFinish();
            }


            protected void handleResponse(String result) {

                // The TypeToken carries the generic list type to Gson, which a plain class literal
                // cannot express.
                CommonResult<List<ZhjtFlowStatus>> statusResult= GsonUtil.fromJson(result, new TypeToken<CommonResult<List<ZhjtFlowStatus>>>() {}.getType());



                // When status is false or data is null, the list stays as it was, and no message
                // is shown.
                if(statusResult.isStatus() && statusResult.getData() != null) {

                    flowStatuses.addAll(statusResult.getData());
                    adapter.notifyDataSetChanged();
                }
                super.onSuccess(result);
            }
            @Override
            protected void onFailure(Exception e) {
                // Failure only runs the base handling, so the list simply stays empty.
                super.onFailure(e);

            }
        });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.forum_toolbar_quit_Img_btn) { //返回
            finish();
        }
    }
}
