/*
 * Shows the outcome of a liveness check. initContent reads the integer "flag" extra and maps each
 * known code to a voice prompt played through SoundPlayer and a success or failure layout built by
 * showResult. The captured scene image is shown alongside, and the button closes this screen and
 * opens LivenessPrepareActivity so the check can be run again.
 */
package cn.com.teltator.livesdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.util.SoundPlayer;

@SuppressLint("HandlerLeak")
public class LivenessResultActivity extends ActivityBase {
	
	private ImageView mHeader;//头顶的标识
	private ImageView mFailedImg;
	private TextView mResultName;//结果
	private Button next;
	private ImageView iv;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(ResourceIds.LayoutRes.activity_liveness_result);
	
		initViews();
		// The flag defaults to 0 when the extra is absent. 0, or any code not tested below, plays
		// no prompt, calls no showResult and leaves the result views as laid out.
		int flag=getIntent().getIntExtra("flag", 0);
		System.out.println("检测action"+flag);
		// Only 110 is treated as success. Each other handled code (100–103, 107–109) passes false
		// with its own message; for example, 103 shows the face-out-of-frame text. The ifs are
		// independent, but since each tests a distinct value at most one branch runs.
		if(flag==110){//成功
			showTip(ResourceIds.StringRes.liveness_success);
			showResult(true,"认证成功");
		}
		if(flag==100){
			showTip(ResourceIds.StringRes.liveness_failed) ;
			showResult(false,"多张人脸");
		}
		
		if(flag==101){
			showTip(ResourceIds.StringRes.liveness_failed_actionblend);
		     showResult(false,"动作不符合规范");
		}
		if(flag==102){
			showTip(ResourceIds.StringRes.liveness_failed) ;
		     showResult(false,"动作不符合规范");
		}
		if(flag==103){
			showTip(ResourceIds.StringRes.liveness_failed);
		     showResult(false,"人脸出框");
		}
		
		
		if(flag==109){
			showTip(ResourceIds.StringRes.liveness_failed);
		     showResult(false,"请获取合格的现场照");
		}
		
		if(flag==108){
			showTip(ResourceIds.StringRes.liveness_failed_actionblend);
		     showResult(false,"动作不符合规范");
		}
		if(flag==107){
			showTip(ResourceIds.StringRes.liveness_failed);
		     showResult(false,"检测超时");
		}
		
		
	}

	/**
	 * The views must be looked up after setContentView in initContent, or findViewById returns
	 * null and the later calls fail.
	 */
	private void initViews() {
		mHeader = findViewById(ResourceIds.IdRes.iv_overSign_header);
		mFailedImg=findViewById(ResourceIds.IdRes.iv_liveness_failed_icon);
		mResultName=findViewById(ResourceIds.IdRes.tv_overSign_result);
		next=findViewById(ResourceIds.IdRes.btn_next_step);
		next.setOnClickListener(onClickListener);
		
		iv=findViewById(ResourceIds.IdRes.iv);
		// userInfo is inherited; its scene bitmap is shown whether the check passed or failed.
		iv.setImageBitmap(userInfo.getLivenessSceneImg());
	}

	/**
	 * currentStep is ignored. Calling finish before starting the prepare screen drops this result
	 * screen from the back stack, so pressing back there does not return here.
	 */
	@Override
	protected void onViewClick(int currentStep) {
		finish();
		Intent intent = new Intent(LivenessResultActivity.this, LivenessPrepareActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the shared SoundPlayer once the screen is no longer visible, so a prompt does not
		// keep playing over the next screen.
		SoundPlayer.getInstance(activity).stop();
	}

	private void showTip(int messageId) {
		SoundPlayer.getInstance(activity).play(messageId);
	}

	/**
	 * On failure, shows the failure icon and reason text, switches the header and button to the
	 * red style and relabels the button as retry. On success, only the header and the green button
	 * are set. In both cases the button is made visible last.
	 */
	private void showResult(Boolean result,String statuts) {
		if (result) {
			mHeader.setImageResource(ResourceIds.DrawableRes2.liveness_succeed);
			next.setBackgroundResource(ResourceIds.DrawableRes2.button_default_green);
		} else {
			mFailedImg.setVisibility(View.VISIBLE);
			mResultName.setVisibility(View.VISIBLE);
			mHeader.setImageResource(ResourceIds.DrawableRes2.liveness_failed);
			mResultName.setText(statuts);
			next.setText("重试");
			next.setBackgroundResource(ResourceIds.DrawableRes2.button_default_red);
		}
		next.setVisibility(View.VISIBLE);
	}
}
