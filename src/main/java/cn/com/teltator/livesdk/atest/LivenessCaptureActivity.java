/*
 * Runs a camera liveness check: onResume opens the front camera and shows its preview in a
 * TextureView, and onPreviewFrame feeds frames to a face engine shared through EngineHolder. The
 * engine reports action prompts back through onProcessingTips, which plays a sound and shows a
 * matching animation and tip text. The engine is set up on the fifth frame after resume, or after
 * a message 10 resets the frame count. Frames go to startAction only once detectStarted is set,
 * either by tapping the begin button, which appears 3 s after resume, or by that retry path.
 * onPause releases the camera, and onStop restores brightness, unregisters from the engine and
 * finishes.
 */
package cn.com.teltator.livesdk.atest;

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
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.activity.ActivityBase;
import cn.com.teltator.livesdk.order.OrderUtil;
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
import java.util.List;

/**
 * The HandlerLeak suppression covers the anonymous Handler subclass declared below.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@SuppressLint("HandlerLeak")
public class LivenessCaptureActivity extends ActivityBase implements Camera.PreviewCallback
        , MediaRecorder.OnErrorListener, TextureView.SurfaceTextureListener, FaceEngineListener {

    private TextureView textureView = null;
    private Camera camera;
    private FaceProduction faceEngine;
    private TextView tipsView;


    float slipOffset = -1;

    /**
     * Counts preview frames since resume or since the last message 10; the engine is set up when
     * this count reaches 5.
     */
    private int frameCount = 0;
    private int screenWidth = -1;
    private int screenHeight = -1;
    /**
     * startPreview needs both this flag and a non-null camera, so whichever of onResume and
     * onSurfaceTextureAvailable runs second actually starts the preview.
     */
    private boolean surfaceReady = false;
    /**
     * Gates startAction in onPreviewFrame; it is set by the begin button or by a retry, and
     * cleared in onStop.
     */
    private boolean detectStarted = false;

    private ImageView beginDetectButton;
    private ImageView livenessImage;

    /**
     * These flags are set on the UI thread when the matching prompt is shown, and are read when
     * code 105 arrives.
     */
    private boolean yawLeftDone = false;
    private boolean yawRightDone = false;
    private boolean pitchUpDone = false;

    private AnimationDrawable animationDrawable;

    private float yawAngle = -109;
    /**
     * Counts code-105 events starting from 1, so the first one skips the next-step sound.
     */
    private int stepIndex = 1;

    List<Integer> actionList;

    private int actionType;
    private MediaPlayer mediaPlayer = null;

    private MediaRecorder recorder;
    private boolean recording = false;
    private int volume = 255;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int detectMode = 0;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Message 10 restarts set-up: with frameCount back at 0, the engine is
                    // initialised again on the fifth following frame, and retryPending makes that
                    // same frame switch detection on.
                    retryPending = true;
                    frameCount = 0;
                    break;
                case 1:
                    // Message 1 is posted 3000 ms after each onResume.
                    beginDetectButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    byte[] previewBuffer = null;
    int previewWidth;
    int previewHeight;
    int previewCount = 0;
    boolean retryPending = false;
    boolean autoStart = true;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_liveness_capture);

        // A new random action order is made for each creation; it goes to the engine at set-up,
        // and code 105 removes entries from it.
        actionList = OrderUtil.fullRandomOrder();
        initViews();
        beginDetectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDetectButton.setVisibility(View.GONE);
                // This only raises the flag; frames reach the engine from the next onPreviewFrame
                // onward.
                detectStarted = true;
            }
        });

        Point point = new Point(0, 0);
        getWindowManager().getDefaultDisplay().getSize(point);

        screenWidth = point.x;
        screenHeight = point.y;

        // An extra of 1 makes onBackPressed call finish() itself; a missing extra reads as 0.
        actionType = getIntent().getIntExtra("action", 0);
        mediaPlayer = SoundPlayer.getInstance(this).getMediaPlayer();


        tipsView = (TextView) findViewById(R.id.top_tips);

        // The wake lock is acquired here and again in onResume, and released in onPause.
        WakeLockManager.getInstance().acquireWakeLock(context);
    }

    @Override
    @TargetApi(9)
    protected void onStart() {
        super.onStart();

        // The engine comes from EngineHolder rather than being created here, so this class only
        // registers as a listener and unregisters in onStop.
        faceEngine = EngineHolder.getEngine();
        faceEngine.registListener(this);
        SoundPlayer.getInstance(context).play(R.raw.liveness_begin);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }

    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        // The fixed 640x480 size is what the 640*480*3 callback buffers are sized for.
        parameters.setPreviewSize(640, 480);

        // This rotates only the on-screen image; the frame bytes passed to onPreviewFrame keep the
        // sensor orientation.
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
    }

    private void updateLayoutSize() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Example: on a 1080x1920 screen with a 640x480 preview, ratio = 1080/480 = 2.25 and
        // ratio2 = 1920/640 = 3.0; the smaller value 2.25 gives a view of 1080x1440, which fits
        // the screen with no stretching.
        float ratio = 1.0f * screenWidth / size.height;

        float ratio2 = 1.0f * screenHeight / size.width;

        ratio = Math.min(ratio, ratio2);
        // preview is rotated by 90 degrees, so width and height are swapped
        int layout_width = (int) (size.height * ratio);
        int layout_height = (int) (size.width * ratio);
        System.out.println("layout_width:---"+layout_width+" layout_height----:"+layout_height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_width, layout_height);

        textureView.setLayoutParams(params);
    }


    private void startPreview() {
        // This does nothing until both the camera and the surface exist, so it is safe to call
        // from both places that can complete the pair.
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WakeLockManager.getInstance().acquireWakeLock(context);

        // The camera is opened on each resume and released in onPause, so it is held only while
        // the activity is in the foreground.
        camera = Camera.open(cameraId);


        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        configureCamera(camera);

        updateLayoutSize();

        // With setPreviewCallbackWithBuffer, frames are delivered only into queued buffers; this
        // one carries the first frame, and onPreviewFrame queues more.
        camera.addCallbackBuffer(new byte[640 * 480 * 3]);

        camera.setPreviewCallbackWithBuffer(this);

        // If the surface is not ready yet, this does nothing and onSurfaceTextureAvailable starts
        // the preview later.
        startPreview();

        // The begin button appears only after this delay.
        handler.sendEmptyMessageDelayed(1, 3000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        WakeLockManager.getInstance().releaseWakeLock();

        // The preview callback is cleared before release so that no more frames call into this
        // activity, and camera is set to null so other code can tell it is gone.
        camera.setPreviewCallback(null);

        camera.release();
        camera = null;
    }

    @Override
    protected void onStop() {
        super.onStop();

        releaseRecorder();

        if (camera != null) {
            ThreadPoolManager.getInstance().shutdown();
        }

        // Brightness is reset if a recording ran; otherwise it is set to volume, which is restored
        // to 255 just below.
        if (recording) {
            BrightnessHelper.resetBrightness(context);
        } else {
            BrightnessHelper.setBrightness(context, volume);
        }
        detectStarted = false;
        faceEngine.unRegistListener(this);
        recording = false;
        volume = 255;
        // Finishing on stop means that leaving the screen ends the capture instead of leaving it
        // paused.
        finish();


    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Logger2.debug("capture", "预览。。。");
        // The buffer is allocated once and then queued again on every frame, so the callbacks keep
        // arriving.
        if (previewBuffer == null) {
            previewBuffer = new byte[640 * 480 * 3];
        }
        this.camera.addCallbackBuffer(previewBuffer);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        System.out.println("长宽="+previewHeight+"<<>>"+previewWidth);
        frameCount++;
        // Set-up runs only on the exact fifth frame, so it happens once per reset of frameCount;
        // earlier frames are used only to queue buffers.
        if (frameCount == 5) {
            Logger2.debug("capture", "onCreate进来的。。。");
            if (retryPending) {
                Logger2.debug("capture", "重试进来的。。。");
                detectStarted = true;
            }
            // retryPending is cleared so that only a set-up triggered by message 10 turns
            // detection on by itself.
            retryPending = false;
            EngineHolder.setActionParams(context, actionList, 3, 20);
            EngineHolder.setPreviewSize(previewHeight, previewWidth);
            EngineHolder.setDetectMode(detectMode);
            // init is followed by prepare on this same frame; both, and startAction later, take
            // the height first and the width second, so keep that order consistent across all of
            // them.
            faceEngine.init(context, EngineHolder.params, R.raw.detect, R.raw.lmq, R.raw.anticolor);
            faceEngine.prepare(data, previewHeight, previewWidth);
            Logger2.debug("capture", "设置参数。。。");
        }
        if (detectStarted) {

            // The engine reads the frame in background tasks, so it gets a copy.
            faceEngine.startAction(data.clone(), previewHeight, previewWidth);

            Logger2.debug("capture", "开始检测动作。。。");
        }

    }

    private void initViews() {
        textureView = (TextureView) findViewById(R.id.main_textureview);
        textureView.setSurfaceTextureListener(this);
        beginDetectButton = (ImageView) findViewById(R.id.iv_begin_detect);
        livenessImage = (ImageView) findViewById(R.id.iv_liveness_keep_stable);
    }

    @Override
    public void onBackPressed() {
        // With an action extra of 1, finish() runs before the default back handling; the sound is
        // stopped in both cases.
        if (1 == actionType) {
            finish();
        }
        SoundPlayer.getInstance(context).stop();
        super.onBackPressed();
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // This marks the surface usable and starts the preview if the camera is already open.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onAnti_Spoofing(Anti_SpoofingResult result) {

    }

    @Override
    public void onfaceLandMarks(LandMarks landMarks) {
    }

    @Override
    public void onfaceCountWarning(boolean isTooMuchFace) {
    }

    @Override
    public void onProcessingTips(int i) {
        System.out.println("action:------》" + i);
        /* 115 张嘴
        * 116 眨眼
        * 112 仰头
        * 114 向右转头
        * 113 向左转头
        * 105 还原
        * */
        if (i == 115) {
            // For each prompt code, the sound starts right away, while the image, tip text and
            // animation are set inside runOnUiThread; the cast requires the drawable resource to
            // be an AnimationDrawable.
            SoundPlayer.getInstance(context).play(R.raw.liveness_detection_mouth_open);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti_openmouth);
                    tipsView.setText("张嘴");
                    animationDrawable = (AnimationDrawable) livenessImage.getDrawable();
                    animationDrawable.start();
                }
            });
        }
        if (i == 116) {

            SoundPlayer.getInstance(context).play(R.raw.liveness_detection_eye_blink);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti_blink);
                    tipsView.setText("眨眼");
                    animationDrawable = (AnimationDrawable) livenessImage.getDrawable();
                    animationDrawable.start();
                }
            });
        }
        if (i == 112) {

            SoundPlayer.getInstance(context).play(R.raw.liveness_detection_pitch_up);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti_highhead);
                    tipsView.setText("仰头");
                    animationDrawable = (AnimationDrawable) livenessImage.getDrawable();
                    animationDrawable.start();
                    // Marks that the pitch-up prompt was shown, for the later code-105 handling.
                    pitchUpDone = true;
                }
            });
        }
        if (i == 114) {

            SoundPlayer.getInstance(context).play(R.raw.liveness_detection_yaw_right);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti_righthead);
                    tipsView.setText("向右转头");
                    animationDrawable = (AnimationDrawable) livenessImage.getDrawable();
                    animationDrawable.start();
                    yawRightDone = true;
                }
            });
        }
        if (i == 113) {
            SoundPlayer.getInstance(context).play(R.raw.liveness_detection_yaw_left);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti_lefthead);
                    tipsView.setText("向左转头");
                    animationDrawable = (AnimationDrawable) livenessImage.getDrawable();
                    animationDrawable.start();
                    yawLeftDone = true;
                }
            });
        }
        if (i == 105) {

            // Every branch shows the neutral image and the restore tip; the next-step sound plays
            // only from the second 105 event onward.
            if (stepIndex > 1) {
                if (yawLeftDone && Math.abs(yawAngle) == 3) {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti);
                    tipsView.setText("还原");
                } else if (yawRightDone && Math.abs(yawAngle) == 3) {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti);
                    tipsView.setText("还原");
                } else if (pitchUpDone && Math.abs(yawAngle) == 3) {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti);
                    tipsView.setText("还原");
                } else {
                    livenessImage.setImageResource(R.drawable.zt_open_huoti);
                    tipsView.setText("还原");
                }
                SoundPlayer.getInstance(context).play(R.raw.liveness_next_step);
            }
            stepIndex++;

            // The Integer cast selects List.remove(Object), which removes the value 105 if
            // present, rather than remove(int), which would remove the element at index 105.
            actionList.remove((Integer) i);

        }
    }

    @Override
    public void onSlipde(final float slip) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * This does nothing when no recorder exists; otherwise it detaches the recorder's listener and
     * preview, then stops and releases it before taking the camera back.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            recorder.stop();
            recorder.release();
            recorder = null;

            // The camera is locked again so this process can use it after MediaRecorder held it.
            camera.lock();
        }
    }

}
