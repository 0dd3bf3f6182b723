/*
 * Shows the outcome of a liveness check: the integer extra "flag" picks a sound and either a
 * success view (110) or a failure message (100–103, 107–109). Views are bound first because
 * showResult writes to them; any other flag, including the default 0, plays nothing and leaves the
 * result views as laid out. The next button closes this screen and reopens the prepare screen, and
 * stopping the screen stops the shared sound player.
 */
package cn.com.teltator.livesdk.activitytest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.util.SoundPlayer;

@SuppressLint("HandlerLeak")
public class LivenessResultActivity extends cn.com.teltator.livesdk.activity.ActivityBase {
	private ImageView resultIcon, failedIcon, sceneImage;
	private TextView resultText;
	private Button nextButton;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_liveness_result);
		initViews();

		int flag = getIntent().getIntExtra("flag", 0);
		System.out.println("检测action" + flag);
		// Each code is tested separately, and since the codes are distinct at most one branch
		// runs; 101 and 108 use the action-blend sound, and the other failures use the generic
		// one.
		if (flag == 110) {
			showStatus(R.raw.liveness_success);
			showResult(true, "认证成功");
		}
		if (flag == 100) {
			showStatus(R.raw.liveness_failed);
			showResult(false, "多张人脸");
		}
		if (flag == 101) {
			showStatus(R.raw.liveness_failed_actionblend);
			showResult(false, "动作不符合规范");
		}
		if (flag == 102) {
			showStatus(R.raw.liveness_failed);
			showResult(false, "动作不符合规范");
		}
		if (flag == 103) {
			showStatus(R.raw.liveness_failed);
			showResult(false, "人脸出框");
		}
		if (flag == 109) {
			showStatus(R.raw.liveness_failed);
			showResult(false, "请获取合格的现场照");
		}
		if (flag == 108) {
			showStatus(R.raw.liveness_failed_actionblend);
			showResult(false, "动作不符合规范");
		}
		if (flag == 107) {
			showStatus(R.raw.liveness_failed);
			showResult(false, "检测超时");
		}

	}

	private void initViews() {
		resultIcon = (ImageView) findViewById(R.id.iv_overSign_header);
		failedIcon = (ImageView) findViewById(R.id.iv_liveness_failed_icon);
		resultText = (TextView) findViewById(R.id.tv_overSign_result);
		nextButton = (Button) findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(clickListener);

		sceneImage = (ImageView) findViewById(R.id.iv);
		// The bitmap comes from the inherited userInfo.
		sceneImage.setImageBitmap(userInfo.getLivenessSceneImg());
	}

	@Override
	protected void onViewClick(int viewId) {
		// Any view id lands here: this screen finishes and a fresh prepare screen starts.
		finish();
		startActivity(new Intent(this, LivenessPrepareActivity.class));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops playback so the result sound does not keep playing after the screen leaves view.
		SoundPlayer.getInstance(activity).stop();
	}

	private void showStatus(int resid) {
		SoundPlayer.getInstance(activity).play(resid);
	}

	private void showResult(Boolean aBoolean, String message) {
		// Success changes only the icon and the button background; failure also reveals the failed
		// icon and message text and relabels the button to retry.
		if (aBoolean) {
			resultIcon.setImageResource(R.drawable.liveness_succeed);
			nextButton.setBackgroundResource(R.drawable.button_default_green);
		} else {
			failedIcon.setVisibility(View.VISIBLE);
			resultText.setVisibility(View.VISIBLE);
			resultIcon.setImageResource(R.drawable.liveness_failed);
			resultText.setText(message);

			nextButton.setText("重试");
			nextButton.setBackgroundResource(R.drawable.button_default_red);
		}

		nextButton.setVisibility(View.VISIBLE);
	}

}
