/*
 * Base for the SDK's activities. onCreate hides the title bar, records the activity in
 * ActivityCollector, builds a shared click listener and then hands over to the subclass's
 * initView, and onDestroy removes the activity from the collector again. Any view given
 * clickListener reports its clicks to onViewClick with that view's id.
 */
package cn.com.teltator.livesdk.activitytest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.com.teltator.livesdk.entry.UserInfo;

public abstract class ActivityBase extends Activity{
	protected Activity activity = this;
	protected UserInfo userInfo = UserInfo.getUserInfo();
	protected View.OnClickListener clickListener;
	private Toast toast = null;//消息toast
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because a window feature can't be requested after
		// setContentView, and subclasses call setContentView there.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ActivityCollector.addActivity(this);
		// Built before initView so that subclasses can already attach clickListener to the views
		// they set up there.
		initClickListener();
		initView(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.activities.remove(this);
	}
	
	/**
	 * 初始化clickListener
	 */
	protected void initClickListener() {
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onViewClick(v.getId());
			}
		};
	}
	
	/**
	 * 展示toast
	 * @param msg 消息
	 * @param longOrShort true显示长时间，false显示短时间
	 */
	protected void showToast(String msg, boolean longOrShort) {
		// A single Toast is created on the first call and then reused, so a new message replaces
		// the one on screen instead of queueing behind it.
		if(toast == null)
			if(longOrShort)
				toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
			else
				toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		else {
			toast.setText(msg);
			toast.setDuration(longOrShort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	protected void onViewClick(int viewId) {}

	/**
	 * 初始化方法
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);
}
