/*
 * Runs the liveness check on the front camera: the preview is drawn into a TextureView while each
 * frame is also passed to the shared FaceProduction engine, whose callbacks drive spoken prompts
 * and animated hints. onResume opens and configures the camera and schedules the start button. The
 * fifth preview frame sets up the engine with the action list, angle and timeout held by
 * LivenessPrepareActivity. Once actionStarted is set, by the button or by a retry, every frame
 * goes to startAction. onPause releases the camera, and onStop releases the rest and finishes the
 * activity.
 */
package cn.com.teltator.livesdk.activitytest;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.util.BrightnessHelper;
import cn.com.teltator.livesdk.util.EngineHolder;
import cn.com.teltator.livesdk.util.Logger2;
import cn.com.teltator.livesdk.util.SoundPlayer;
import cn.com.teltator.livesdk.util.ThreadPoolManager;
import cn.com.teltator.livesdk.util.WakeLockManager;

import com.brimero.sdk.Anti_SpoofingResult;
import com.brimero.sdk.FaceEngineListener;
import com.brimero.sdk.FaceProduction;
import com.brimero.sdk.LandMarks;

import java.io.IOException;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LivenessCaptureActivity extends ActivityBase implements
		Camera.PreviewCallback, MediaRecorder.OnErrorListener,
		TextureView.SurfaceTextureListener, FaceEngineListener {
	private TextureView textureView = null;
	float distance = -1;

	private Camera camera;
	private MediaRecorder recorder;
	private FaceProduction faceProduction;

	/**
	 * Read from the launching intent's "action" extra, 0 when absent; onBackPressed treats only 1
	 * specially.
	 */
	private int action;
	private int screenWidth = -1;
	private int screenHeight = -1;
	private boolean surfaceReady = false; // 预览纹理是否可用
	/**
	 * Gate for feeding frames to the engine: set by the start button or by a retry on the fifth
	 * frame, cleared in onStop.
	 */
	private boolean actionStarted = false;
	/**
	 * Each flag is set when its prompt is shown, and the code 105 branch of onProcessingTips reads
	 * them.
	 */
	private boolean turnedLeft, turnedRight, headedUp;

	private TextView tipsText;
	private float headAngle = -109;
	private ImageView stateImage;
	private AnimationDrawable animDrawable;

	/**
	 * Starts at 1 and grows on each code 105, so the first completion signal only advances it and
	 * later ones show the reset hint.
	 */
	private int stepIndex = 1;
	private MediaPlayer player = null;
	private ImageView beginDetectButton;
	/**
	 * Both values decide in onStop whether the system brightness is restored or set to brightness,
	 * and both are reset there.
	 */
	private boolean useDefaultBrightness = false; // 是否使用系统默认亮度
	private int brightness = 255; // 系统亮度值，0～255
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * Passed to EngineHolder.setDetectMode when the engine is set up on the fifth frame.
	 */
	private int detectMode = 0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(ResourceIds.LayoutRes.activity_liveness_capture);
		findViews(); // 监听事件

		beginDetectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				beginDetectButton.setVisibility(View.GONE);
				actionStarted = true;
			}
		});

		
		// Screen size in pixels, used by updatePreviewLayout to fit the rotated preview.
		Point size = new Point(0, 0);
		getWindowManager().getDefaultDisplay().getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		action = getIntent().getIntExtra("action", 0);

		player = SoundPlayer.getInstance(this).getPlayer();
		tipsText = (TextView) findViewById(ResourceIds.IdRes.top_tips);
		WakeLockManager.getInstance().acquireWakeLock(activity);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onStart() {
		super.onStart();
		// The engine listener is registered here and unregistered in onStop, so engine callbacks
		// reach this activity only between those two calls.
		faceProduction = EngineHolder.getFaceProduction();
		faceProduction.registListener(this);

		SoundPlayer.getInstance(activity).play(ResourceIds.StringRes.liveness_begin);

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});

	}

	int previewWidth, previewHeight;

	/**
	 * Preview size is fixed at 640x480; setDisplayOrientation rotates only what is shown, not the
	 * frame bytes, which is why later code swaps width and height.
	 */
	private void configureCamera(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(640, 480); // 设置预览图的大小
		camera.setDisplayOrientation(90);// 进行旋转
		camera.setParameters(parameters);
	}

	private void updatePreviewLayout() {

		Camera.Size previewSize = camera.getParameters().getPreviewSize();

		// Example: a 640x480 preview on a 1080x1920 screen gives min(1080/480, 1920/640) =
		// min(2.25, 3.0) = 2.25, so the view becomes 1080x1440 and keeps the rotated aspect ratio.
		float scale = Math.min(screenWidth * 1.0f / previewSize.height,
				screenHeight * 1.0f / previewSize.width);

		// 预览旋转了90度，宽高互换后按比例缩放
		int w = (int) (previewSize.height * scale);
		int h = (int) (previewSize.width * scale);
		System.out.println("layout_width:---" + w + " layout_height----:" + h);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);// 强制将预览的界面改成指定的大小,根据旋转的角度进行强制拉伸.
		textureView.setLayoutParams(params);

	}

	/**
	 * Called from both onResume and onSurfaceTextureAvailable; whichever runs second finds both
	 * the camera and the surface ready and starts the preview.
	 */
	private void startPreview() {
		if (camera == null || !surfaceReady) {
			return;
		}
		try {
			camera.setPreviewTexture(textureView.getSurfaceTexture()); // 指定自己的surfaceTexture
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		WakeLockManager.getInstance().acquireWakeLock(activity);

		// Opened here and released in onPause, so the camera is free whenever the activity is not
		// in the foreground.
		camera = Camera.open(cameraId);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		configureCamera(camera); // 设置预览大小和方向
		updatePreviewLayout();// 按屏幕调整预览布局
		// With setPreviewCallbackWithBuffer the camera delivers frames only into queued buffers,
		// so at least one must be added before preview starts and one re-added for each frame.
		camera.addCallbackBuffer(new byte[921600]); // 传入缓冲器，防止 OOM
		camera.setPreviewCallbackWithBuffer(this);
		startPreview(); // 纹理已可用时直接开始预览

		// Message 1 shows the start button three seconds after the activity resumes.
		handler.sendEmptyMessageDelayed(1, 3 * 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		WakeLockManager.getInstance().releaseWakeLock();
		// camera is set to null so that startPreview returns early until onResume opens it again.
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// finish is called at the end, so once stopped the activity is closed rather than resumed;
		// the flags and brightness fields are reset along the way.
		releaseRecorder();
		ThreadPoolManager.getInstance().shutdown();
		if (useDefaultBrightness) {
			BrightnessHelper.restore(activity);
		} else {
			BrightnessHelper.setBrightness(activity, brightness);
		}

		actionStarted = false;
		faceProduction.unRegistListener(this);
		useDefaultBrightness = false;
		brightness = 255;
		finish();
	}

	/**
	 * view注册
	 */
	private void findViews() {

		textureView = (TextureView) findViewById(ResourceIds.IdRes.main_textureview);
		textureView.setSurfaceTextureListener(this);

		beginDetectButton = (ImageView) findViewById(ResourceIds.IdRes.iv_begin_detect);

		stateImage = (ImageView) findViewById(ResourceIds.IdRes.iv_liveness_keep_stable);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Logger2.log("capture", "预览。。。");
		// Re-queues one reused array on each frame so the camera keeps delivering frames after its
		// initial buffer has been used.
		if (buffer == null) {
			buffer = new byte[921600];
		}
		this.camera.addCallbackBuffer(buffer);
		// Frame data keeps the sensor orientation, so swapping the sides gives portrait
		// dimensions: 640x480 becomes 480 wide by 640 high.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// 预览旋转了90度，宽高互换
		previewWidth = size.height;
		previewHeight = size.width;
		System.out.println("长宽=" + previewWidth + "<<>>" + previewHeight);

		// 到5帧的时候
		frameCount++;
		if (frameCount == 5) {
			Logger2.log("capture", "onCreate进来的。。。");
			if (retry) {
				Logger2.log("capture", "重试进来的。。。");
				actionStarted = true;
			}
			retry = false;

			EngineHolder.setup(activity, LivenessPrepareActivity.actionCodes
					.get(0), LivenessPrepareActivity.degree,
					LivenessPrepareActivity.timeOut);
			EngineHolder.setPreviewSize(previewWidth, previewHeight);
			EngineHolder.setDetectMode(detectMode);
			faceProduction.init(activity, EngineHolder.engine,
					ResourceIds.StringRes.detect, ResourceIds.StringRes.lmq,
					ResourceIds.StringRes.anticolor);
			faceProduction.prepare(data, previewWidth, previewHeight);
			Logger2.log("capture", "设置参数。。。");
		}

		if (actionStarted) {

			// The frame array is cloned because the camera reuses the same buffer for the next
			// frame while the engine may still be reading this one.
			faceProduction.startAction(data.clone(), previewWidth, previewHeight); // 引擎在后台任务中读帧，传副本
			Logger2.log("capture", "开始检测动作。。。");
		}
	}

	@Override
	public void onBackPressed() {

		// Only action 1 finishes explicitly; in every case the voice prompt is stopped before the
		// default back handling.
		switch (action) {
		case 1:
			Log.d("MipcaActivity Log --->", "LivenessCaptureActivity.this.finish()");
			LivenessCaptureActivity.this.finish();
			break;
		
		default:
			break;
		}

		SoundPlayer.getInstance(activity).stop();
		super.onBackPressed();
	}

	int frameCount = 0;

	/**
	 * Does nothing when no recorder exists; otherwise it stops and frees the recorder and calls
	 * lock so the camera is locked to this process again.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
			recorder.setOnErrorListener(null);
			recorder.setPreviewDisplay(null);
			recorder.stop();
			recorder.release();
			recorder = null;
			camera.lock();
		}
	}

	/**
	 * Runs on the thread that created the activity; message 1 reveals the start button and message
	 * 10 arms a retry of engine setup.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				retry = true;
				frameCount = 0;

				break;
			case 1:
				beginDetectButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	byte[] buffer = null;

	/**
	 * Evaluated once, when the activity object is constructed, from the current size of
	 * LivenessPrepareActivity.actionCodes.
	 */
	public int totalSteps = LivenessPrepareActivity.actionCodes.size();
	int currentStep = 0;
	boolean retry = false;
	boolean active = true;

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Sets the flag first so that startPreview can proceed if onResume has already opened the
		// camera.
		surfaceReady = true;
		startPreview();

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		surfaceReady = false;
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public void onAnti_Spoofing(Anti_SpoofingResult result) {

	}

	@Override
	public void onfaceLandMarks(LandMarks marks) {

	}

	@Override
	public void onfaceCountWarning(boolean warning) {

	}

	/**
	 * Each prompt code plays its voice line and posts the view changes through runOnUiThread; the
	 * cast to AnimationDrawable relies on each hint drawable being an animation.
	 */
	@Override
	public void onProcessingTips(final int code) {
		System.out.println("action:------》" + code);
		// 张嘴
		if (code == 115) {
			SoundPlayer.getInstance(activity).play(
					ResourceIds.StringRes.liveness_detection_mouth_open);
			runOnUiThread(new Runnable() {
				public void run() {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_openmouth);
					tipsText.setText("张嘴");
					animDrawable = (AnimationDrawable) stateImage.getDrawable();
					animDrawable.start();
				}
			});
		}
		// 眨眼
		if (code == 116) {
			SoundPlayer.getInstance(activity).play(
					ResourceIds.StringRes.liveness_detection_eye_blink);
			runOnUiThread(new Runnable() {
				public void run() {
					stateImage.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_blink);
					tipsText.setText("眨眼");
					animDrawable = (AnimationDrawable) stateImage.getDrawable();
					animDrawable.start();
				}
			});
		}
		// 仰头
		if (code == 112) {
			SoundPlayer.getInstance(activity).play(
					ResourceIds.StringRes.liveness_detection_pitch_up);
			runOnUiThread(new Runnable() {
				public void run() {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_highhead);
					tipsText.setText("仰头");
					animDrawable = (AnimationDrawable) stateImage.getDrawable();
					animDrawable.start();
					headedUp = true;
				}
			});
		}
		// 向右转头
		if (code == 114) {
			SoundPlayer.getInstance(activity).play(
					ResourceIds.StringRes.liveness_detection_yaw_right);
			runOnUiThread(new Runnable() {
				public void run() {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_righthead);
					tipsText.setText("向右转头");
					animDrawable = (AnimationDrawable) stateImage.getDrawable();
					animDrawable.start();
					turnedRight = true;

				}
			});
		}
		// 向左转头
		if (code == 113) {
			SoundPlayer.getInstance(activity).play(
					ResourceIds.StringRes.liveness_detection_yaw_left);
			runOnUiThread(new Runnable() {
				public void run() {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_lefthead);
					tipsText.setText("向左转头");
					animDrawable = (AnimationDrawable) stateImage.getDrawable();
					animDrawable.start();
					turnedLeft = true;
				}
			});
		}
		// 一个动作完成，提示还原并进入下一步
		if (code == 105) {

			if (stepIndex > 1) {

				if (turnedLeft
						&& Math.abs(headAngle) == 3.0F) {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
					tipsText.setText("还原");

				} else if (turnedRight
						&& Math.abs(headAngle) == 3.0F) {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
					tipsText.setText("还原");
				} else if (headedUp
						&& Math.abs(headAngle) == 3.0F) {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
					tipsText.setText("还原");
				} else {
					stateImage
							.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
					tipsText.setText("还原");
				}

				SoundPlayer.getInstance(activity).play(
						ResourceIds.StringRes.liveness_next_step);
			}
			stepIndex++;
		}
	}

	@Override
	public void onSlipde(float mm) {

		// Only the absolute value of the engine's reported amount is logged.
		Log.i("zcxsb", "distance:" + Math.abs(mm));
		runOnUiThread(new Runnable() {
			public void run() {

			}
		});

	}
}
