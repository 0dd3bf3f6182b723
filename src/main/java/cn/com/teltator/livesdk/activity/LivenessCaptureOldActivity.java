/*
 * Runs a camera-driven liveness capture screen. onResume opens a camera and streams its preview
 * into a TextureView. Each frame goes to the face engine taken from EngineHolder: the engine is
 * initialised and prepared on the tenth frame, and frames reach startAction only while detecting
 * is true. detecting is set by tapping the start image or 1.5 s after setUp. The engine answers
 * through FaceEngineListener, and onProcessingTips plays a sound and swaps the prompt animation
 * and text for each action code. onPause releases the camera; onStop tears down the engine, sets
 * brightness and finishes the activity.
 */
package cn.com.teltator.livesdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds.DrawableRes2;
import cn.com.teltator.livesdk.ResourceIds.IdRes;
import cn.com.teltator.livesdk.ResourceIds.LayoutRes;
import cn.com.teltator.livesdk.ResourceIds.RawRes;
import cn.com.teltator.livesdk.util.BrightnessHelper;
import cn.com.teltator.livesdk.util.EngineHolder;
import cn.com.teltator.livesdk.util.SoundPlayer;
import cn.com.teltator.livesdk.util.ThreadPoolManager;
import cn.com.teltator.livesdk.util.WakeLockManager;

import com.brimero.sdk.Anti_SpoofingResult;
import com.brimero.sdk.FaceEngineListener;
import com.brimero.sdk.FaceProduction;
import com.brimero.sdk.LandMarks;

import java.io.IOException;

/**
 * One instance serves as preview callback, surface texture listener, recorder error listener and
 * engine listener, so frames, surface lifecycle and engine results all arrive here.
 */
@SuppressLint("HandlerLeak")
@TargetApi(14)
public class LivenessCaptureOldActivity extends ActivityBase implements Camera.PreviewCallback, MediaRecorder.OnErrorListener, TextureView.SurfaceTextureListener,FaceEngineListener {

	// 预览视频帧控件
	private TextureView textureView = null;
	float faceScore = -1;
	private Camera camera;
	private FaceProduction faceProduction;
	/**
	 * Counts preview frames so that engine init runs when the count equals exactly 10; it is never
	 * reset, so init happens once per activity instance.
	 */
	private int frameCount = 0;
	/**
	 * Stays -1 until setUp reads the display size; adjustPreviewLayout scales the preview with
	 * these values.
	 */
	private int screenWidth=-1;
	private int screenHeight=-1;
	/**
	 * Set when the texture becomes available and cleared when it is destroyed; startPreview does
	 * nothing while it is false.
	 */
	private boolean surfaceReady = false;
	private ImageView beginDetectImage;
    private ImageView keepStableImage;
    private TextView tipsText;
	private AnimationDrawable animation;
	
	/**
	 * Read on every preview frame to decide whether the frame goes to startAction; set by the tap
	 * handler or the delayed thread, cleared in onStop.
	 */
	private boolean detecting = false;
	//向左转头，向右转头，仰头
	private boolean yawLeftDone = false;
	private boolean yawRightDone = false;
	private boolean pitchUpDone = false;
	private float headAngle=-109;
	/**
	 * Starts at 1 and grows on each action code 105, so only the second and later 105 codes show
	 * the restore prompt and play the next-step sound.
	 */
	private int stepIndex = 1;
	/**
	 * Read from the "action" intent extra, default 0; a value of 1 makes onBackPressed call finish
	 * before the default back handling.
	 */
	private int actionType=0;
	
	private MediaPlayer player=null;
	private boolean restoreBrightness =false;
	private int brightness=255;
    /**
     * Placeholder until onResume picks the camera.
     */
    private int cameraId=1;

	/**
	 * Handed to EngineHolder at frame 10; nothing here changes it from 0.
	 */
	private int livenessMode=0;

    private MediaRecorder recorder;
    @Override
	protected void setUp(Bundle savedInstanceState) {
		setContentView(LayoutRes.activity_liveness_capture);
        // Views must be looked up first because the click listener below and later lifecycle
        // methods dereference them.
        findViews();

        // A tap hides the start image and begins detection at once, without waiting for the
        // delayed thread.
        beginDetectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                beginDetectImage.setVisibility(View.GONE);
                detecting = true;
            }
        });

		Point p = new Point(0,0);
		getWindowManager().getDefaultDisplay().getSize(p);
		screenWidth= p.x;
		screenHeight = p.y;
		Intent intent = getIntent();
		actionType = intent.getIntExtra("action", 0);

		// onStart sets a completion listener on this player, so it has to be obtained here.
		player = SoundPlayer.getInstance(this).getPlayer();
		tipsText = (TextView) findViewById(IdRes.top_tips);

		// Taken here and again in onResume; onPause releases it.
		WakeLockManager.getInstance().acquireWakeLock(context);
		
		// Detection begins about 1500 ms after setup even with no tap. An interruption only prints
		// the trace and still sets the flag.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}					
				detecting=true;
			}
		}).start();
	}
	
	@TargetApi(9)
	protected void onStart() 
	{
		super.onStart();	
		// A fresh engine reference is fetched and registered on each start; onStop stops, destroys
		// and unregisters it.
		faceProduction = EngineHolder.getFaceProduction();
		faceProduction.registListener(this);
		SoundPlayer.getInstance(context).play(RawRes.liveness_begin);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {	
			}
		});		
	}

	/**
	 * Requests a 640x480 preview and rotates the display 90 degrees; adjustPreviewLayout reads
	 * this size back, so this must run first.
	 */
	private void configureCamera(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(640, 480);
        camera.setDisplayOrientation(90);
		camera.setParameters(parameters);
	}

	/**
	 * Fits the rotated preview inside the screen while keeping its aspect: preview height maps to
	 * view width and preview width to view height. For 640x480 on a 1080x1920 screen,
	 * min(1080/480, 1920/640) = 2.25, giving a 1080x1440 view.
	 */
	private void adjustPreviewLayout() {
		Camera.Size previewSize = camera.getParameters().getPreviewSize();

        float percent;
        percent = Math.min((float) screenWidth * 1.0f / previewSize.height,
                 (float) screenHeight * 1.0f / previewSize.width);

        int layout_width = (int) (previewSize.height*percent);
        int layout_height = (int) (previewSize.width*percent);

        System.out.println("layout_width:---"+layout_width+" layout_height----:"+layout_height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layout_width,layout_height);

		textureView.setLayoutParams(layoutParams);
	}

	/**
	 * Called from both onResume and onSurfaceTextureAvailable; whichever comes second actually
	 * starts the preview. An IOException is only printed and the preview stays off.
	 */
	private void startPreview() {
		if (camera == null || !surfaceReady) {
			return;
		}

		try {
			camera.setPreviewTexture(textureView.getSurfaceTexture());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
		
		// With more than one camera the front-facing constant is used as the camera id, otherwise
		// the back-facing one.
		int cameraNum=Camera.getNumberOfCameras();
		if(cameraNum>1)
			cameraId=Camera.CameraInfo.CAMERA_FACING_FRONT;
		else
			cameraId=Camera.CameraInfo.CAMERA_FACING_BACK;
		WakeLockManager.getInstance().acquireWakeLock(context);		

		camera = Camera.open(cameraId);
		Camera.CameraInfo camInfo=new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId,camInfo);

		// Configuration precedes layout because layout reads the preview size from the parameters,
		// and the callback is set before the preview starts so the first frames reach
		// onPreviewFrame.
		configureCamera(camera);
		adjustPreviewLayout();

		camera.setPreviewCallback(this);
		startPreview();

	}
	
	protected void onPause() {
		super.onPause();
		WakeLockManager.getInstance().releaseWakeLock();
        // The callback is cleared before release so no frame is delivered for a released camera.
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
        releaseRecorder();
		if(camera!=null) {
			ThreadPoolManager.getInstance().shutdown();
		}
		
		// When restoreBrightness is true the system brightness is reset; otherwise the stored
		// value, 255 unless changed, is applied.
		if(restoreBrightness)
			BrightnessHelper.resetBrightness(context);
		else
			BrightnessHelper.setBrightness(context, brightness);	
		detecting = false;
		
		// Engine teardown runs stop, destroy, then unregister; onStart fetches and registers
		// again.
		faceProduction.stop();
		faceProduction.destroy();
		faceProduction.unRegistListener(this);
		restoreBrightness = false;
		brightness = 255;
		// Finishing here means a stopped capture screen is never resumed.
		finish();
	}

	/**
	 * Every engine call takes the dimensions in height, width order, for example 480, 640 for the
	 * 640x480 preview set in configureCamera.
	 */
	@TargetApi(11)
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
        int width = camera.getParameters().getPreviewSize().width;
        int height = camera.getParameters().getPreviewSize().height;
        System.out.println("长宽="+height+"<<>>"+width);
		frameCount++;
		// The first nine frames are not sent to init; on the tenth the engine is initialised with
		// the raw models and prepared with that frame.
		if (frameCount == 10) {
			EngineHolder.setPreviewSize(height, width);
			EngineHolder.setLivenessMode(livenessMode);

			faceProduction.init(context, EngineHolder.engineParams, RawRes.detect, RawRes.lmq, RawRes.anticolor);
			faceProduction.prepare(data, height, width);
		}
		if(detecting)
			faceProduction.startAction(data, height, width);
	}

	private void findViews() {
		textureView = (TextureView) this.findViewById(IdRes.main_textureview);
		textureView.setSurfaceTextureListener(this);
        beginDetectImage = (ImageView) findViewById(IdRes.iv_begin_detect);
        keepStableImage = (ImageView) findViewById(IdRes.iv_liveness_keep_stable);
	}

	/**
	 * Stops any playing prompt sound before the default back handling.
	 */
	public void onBackPressed() {
		if(1==actionType) {
			finish();
		}
		SoundPlayer.getInstance(context).stop();
		super.onBackPressed();
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
	}

	@Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        startPreview();
    }

	@Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		
	}

	@Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
         surfaceReady = false;
         return false;
    }

	@Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}

	@Override
	public void onAnti_Spoofing(Anti_SpoofingResult s) {
	}

	@Override
	public void onfaceLandMarks(LandMarks lm) {
		
	}
	
	@Override
	public void onfaceCountWarning(boolean multiPleFace) {
		
	}

	@Override
	public void onProcessingTips(int action) {//上一个动作完成提示，进入下一个动作
		System.out.println("action:"+action);
		if(action==115){
			SoundPlayer.getInstance(context).play(RawRes.liveness_detection_mouth_open);
            runOnUiThread(new Runnable() {
                public void run() {
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti_openmouth);
                    tipsText.setText("张嘴");
                    // The drawable set just above must be an AnimationDrawable or this cast throws
                    // ClassCastException.
                    animation = (AnimationDrawable) keepStableImage.getDrawable();
                    animation.start();
                }
            });
		}
		if(action==116){
			SoundPlayer.getInstance(context).play(RawRes.liveness_detection_eye_blink);
            runOnUiThread(new Runnable() {
                public void run() {
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti_blink);
                    tipsText.setText("眨眼");
                    animation = (AnimationDrawable) keepStableImage.getDrawable();
                    animation.start();
                }
            });

		}
		if(action==112){
			SoundPlayer.getInstance(context).play(RawRes.liveness_detection_pitch_up);
            runOnUiThread(new Runnable() {
                public void run() {
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti_highhead);
                    tipsText.setText("仰头");
                    animation = (AnimationDrawable) keepStableImage.getDrawable();
                    animation.start();
                    pitchUpDone = true;
                }
            });
		}
		if(action==114){
			SoundPlayer.getInstance(context).play(RawRes.liveness_detection_yaw_right);
            runOnUiThread(new Runnable() {
                public void run() {
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti_righthead);
                    tipsText.setText("向右转头");
                    animation = (AnimationDrawable) keepStableImage.getDrawable();
                    animation.start();
                    yawRightDone = true;
                }
            });
		}
		if(action==113){
			SoundPlayer.getInstance(context).play(RawRes.liveness_detection_yaw_left);
            runOnUiThread(new Runnable() {
                public void run() {
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti_lefthead);
                    tipsText.setText("向左转头");
                    animation = (AnimationDrawable) keepStableImage.getDrawable();
                    animation.start();
                    yawLeftDone = true;
                }
            });

		}
		// Code 105 marks a step boundary. The first one only moves stepIndex from 1 to 2; each
		// later one shows the neutral image with the restore text and plays the next-step sound
		// before incrementing.
		if(action==105){
			if(stepIndex > 1) 
			{
				if(yawLeftDone && Math.abs(headAngle)==3) 
				{
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");
				}
				else if(yawRightDone && Math.abs(headAngle)==3)
				{
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");
				}
				else if(pitchUpDone && Math.abs(headAngle)==3)
				{
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");
				}
				else
				{
                    keepStableImage.setImageResource(DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");
				}
                SoundPlayer.getInstance(context).play(RawRes.liveness_next_step);
			}
			stepIndex++;
		}
	}

	@Override
	public void onSlipde(final float angle) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

    /**
     * Does nothing when no recorder exists; after releasing one it relocks the camera.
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
}
