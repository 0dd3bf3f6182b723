/*
 * Shows the operation history of the order passed in the "data" extra. initView binds an adapter
 * to statusList, and then loadFlowStatus fetches the history by order id, appends the parsed
 * entries to statusList and notifies the adapter.
 */
package cn.com.teltator.livesdk.znaf;

import cn.com.teltator.livesdk.zhjt.ZhjtFlowStatus;
import cn.com.teltator.livesdk.zhjt.CommonResult;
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
 * @ClassName GDLSActivity
 * 
 * 工单流水
 */
public class GDLSActivity extends ParentActivity {
    
	RecyclerView recyclerView;
	
	OrderBean order;
	
	/**
	 * Handed to the adapter in initView before loading; loadFlowStatus appends into this list
	 * rather than assigning a new one.
	 */
	List<ZhjtFlowStatus> statusList = new ArrayList<>();
	
	OrderFlowAdapter adapter;
	
	@Override
	protected Object getLayout() {
		return ResourceIds.LayoutRes.activity_g_d_l_s;
	}

	@Override
	protected void initView(View v) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		order = (OrderBean) getIntent().getSerializableExtra("data");
		
		adapter = new OrderFlowAdapter();
		adapter.setNewData(statusList);
		recyclerView = findView(ResourceIds.IdRes.rv);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		
		// Must run after order is read, since the request uses its id.
		loadFlowStatus();
	}
	
    
    public void onClick(View v) {
    	if (v.getId() == ResourceIds.IdRes.forum_toolbar_quit_Img_btn) {
    		finish();
    	}
    }
    
    
    private void loadFlowStatus() {
    	ProgressDialogUtil.showProgress(this);
		ApiProvider
				.getApi()
				.getJtaOrderOpList(BuildConfig.API_JTAF_URL,
						order.getId())
				.callback(new HttpCallback() {

					@Override
					protected void onSuccess(Object t) {
						handleResponse((String) t);
					}

					@Override
					protected void onFinish() {
						ProgressDialogUtil.dismissProgress();
						super.onFinish();
					}

					protected void handleResponse(String response) {
						// A TypeToken keeps the generic type CommonResult<List<ZhjtFlowStatus>>
						// for Gson, which a plain class literal would lose to erasure.
						CommonResult<List<ZhjtFlowStatus>> result = GsonUtil.fromJson(response, new TypeToken<CommonResult<List<ZhjtFlowStatus>>>(){}.getType());
						// Entries are appended only when status is true; the list is never
						// cleared, so a second call would add the same entries again.
						if(result.isStatus()){
							statusList.addAll(result.getData());
							adapter.notifyDataSetChanged();
						}
						super.onSuccess(response);
					}

					@Override
					protected void onFailure(Exception e) {
						// No message is shown on failure, and the list stays as it was.
						super.onFailure(e);
					}
				});
    }
}
