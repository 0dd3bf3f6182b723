/*
 * Runs a face-liveness capture screen. Once camera, storage and phone-state permissions are
 * granted, it configures EngineHolder, binds the views, opens the camera, fits the TextureView to
 * the preview and starts it. Every preview frame enters onPreviewFrame, which initialises and
 * prepares the engine on the tenth frame and, after detecting is set by tapping the start image or
 * two seconds later, passes frames to startAction. The engine answers through onProcessingTips,
 * which plays voice prompts and swaps the animated hint, and onAnti_Spoofing, which stores the
 * scene image and opens LivenessResultActivity. Lifecycle methods manage the camera, wake lock and
 * listener.
 */
package cn.com.teltator.livesdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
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
import cn.com.teltator.livesdk.order.OrderUtil;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;
import cn.com.teltator.livesdk.util.BrightnessHelper;
import cn.com.teltator.livesdk.util.EngineHolder;
import cn.com.teltator.livesdk.util.SoundPlayer;
import cn.com.teltator.livesdk.util.ThreadPoolManager;
import cn.com.teltator.livesdk.util.WakeLockManager;
import cn.com.teltator.livesdk.util.immersionBar.ImmersionBar;

import com.brimero.sdk.Anti_SpoofingResult;
import com.brimero.sdk.FaceEngineListener;
import com.brimero.sdk.FaceProduction;
import com.brimero.sdk.LandMarks;

import java.io.IOException;

/**
 * One instance serves as preview callback, recorder error listener, surface texture listener and
 * face-engine listener, so all of those callbacks land in the methods below.
 */
@SuppressLint("HandlerLeak")
@TargetApi(14)
public class LivenessCaptureActivity extends ActivityBase implements
        Camera.PreviewCallback, MediaRecorder.OnErrorListener, TextureView.SurfaceTextureListener, FaceEngineListener {

    private TextView tipsText;
    private TextureView textureView = null;
    /**
     * Taken from the "action" intent extra, 0 when absent; onBackPressed only treats the value 1
     * specially.
     */
    private int action;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    float slipDistance = -1;// 用户滑动距离
    /**
     * Only ever incremented, in onPreviewFrame, where reaching 10 triggers engine set-up.
     */
    private int frameCount = 0;
    private int screenWidth = -1;
    private int screenHeight = -1;
    /**
     * Preview needs both an opened camera and an available surface; this flag records the surface
     * half, and whichever of the two becomes ready last starts the preview through
     * startCameraPreview.
     */
    private boolean surfaceReady = false;
    /**
     * Gate for feeding frames to the engine: written by the start-image click and by the delayed
     * background thread, read on every preview frame, and cleared in onStop.
     */
    private boolean detecting = false;//标记是否开始检测
    /**
     * 标记偏航左转检测状态,true 成功
     */
    private boolean yawLeftDone = false;
    /**
     * 标记偏航右转检测状态,true 成功
     */
    private boolean yawRightDone = false;
    /**
     * 标记俯仰扬头检测状态,true 成功
     */
    private boolean pitchUpDone = false;
    /**
     * 相机当前的偏航角度
     */
    private float yawAngle = -109;
    /**
     * 步骤索引
     */
    private int stepIndex = 1;
    /**
     * Holds the drawable of the hint image most recently started; each tip branch reassigns it.
     */
    private AnimationDrawable animationDrawable;

    private FaceProduction faceEngine;

    private MediaPlayer mediaPlayer = null;
    /**
     * stableImage shows the animated hint for the current action; beginDetectImage is the tap
     * target that starts detection and is hidden once tapped.
     */
    private ImageView stableImage, beginDetectImage;
    private boolean resetPending = false;//标记onstop方法中关闭是否调节,true 已调节,重置屏幕亮度

    /**
     * 默认屏幕亮度
     */
    private int screenBrightness = 255;
    /**
     * 相机id 0:后置,1:前置 默认前置
     */
    private int cameraId = 1;
    /**
     * 相机类型选择 0:后置摄像头,粗图, 1:前置摄像头,粗图
     */
    private int cameraType = 0;
    private String userId, orderId, regionId, orderType;
    private Double lon, lat;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout must be set before any findViewById here or in bindViews.
        setContentView(ResourceIds.LayoutRes.activity_liveness_capture);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();//沉浸模式
        //获取屏幕尺寸
        Point p = new Point(0,0);
        // Full display size in pixels, kept for adjustPreviewSize to fit the preview into.
        getWindowManager().getDefaultDisplay().getSize(p);
        screenWidth = p.x;
        screenHeight = p.y;

        action = getIntent().getIntExtra("action", 0);
        mediaPlayer = SoundPlayer.getInstance(this).getMediaPlayer();//声音提醒
        tipsText = findViewById(ResourceIds.IdRes.top_tips);
        //保持屏幕常亮
        WakeLockManager.getInstance().acquireWakeLock(activity);
        // Camera, engine and view binding all start from this request's granted callback, not from
        // initContent itself.
        checkPermissionsAndStart();
        userId = getIntent().getStringExtra("userid");
        orderId = getIntent().getStringExtra("orderid");
        lon = getIntent().getDoubleExtra("lon", 0.0);
        lat = getIntent().getDoubleExtra("lat", 0.0);
        regionId = getIntent().getStringExtra("regionid");
        orderType = getIntent().getStringExtra("orderType");
    }

    @TargetApi(9)
    @Override
    protected void onStart() {
        super.onStart();
        // The engine is fetched and this activity registered as its listener on every start;
        // onStop unregisters it again.
        faceEngine = EngineHolder.getEngine();
        faceEngine.registListener(this);//注册监听
        SoundPlayer.getInstance(activity).play(ResourceIds.StringRes.liveness_begin);//播放活检提醒
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    /**
     * 设置相机预览大小、旋转角度
     *
     * @param camera 要设置的相机
     */
    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // 640x480 is a landscape size; with the 90-degree display rotation the preview appears
        // portrait, which is why adjustPreviewSize and the engine calls swap width and height.
        parameters.setPreviewSize(640, 480);  //设置预览大小，这个大小必须是系统支持的
        camera.setDisplayOrientation(90);   //设置旋转角度
        camera.setParameters(parameters);
    }

    /**
     * 调整相机预览尺寸
     */
    private void adjustPreviewSize() {
        //获取预览宽高
        Camera.Parameters parameters = camera.getParameters();
        // Aspect fit of the rotated preview: preview height is matched to screen width and preview
        // width to screen height, and the smaller scale wins. For a 1080x1920 screen and a 640x480
        // preview, widthScale is 1080/480 = 2.25 and heightScale 1920/640 = 3.0, so the view
        // becomes 480*2.25 = 1080 wide and 640*2.25 = 1440 tall.
        Camera.Size size = parameters.getPreviewSize();
        //设置textureView的LayoutParams
        float widthScale = screenWidth * 1f / size.height;
        float heightScale = screenHeight * 1f / size.width;
        float per = Math.min(widthScale, heightScale);
        int layout_width = (int) (size.height * per);
        int layout_height = (int) (size.width * per);
        System.out.println("layout_width:---" + layout_width + " layout_height----:" + layout_height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_width, layout_height);
        textureView.setLayoutParams(params);
    }

    /**
     * 开始相机预览
     */
    private void startCameraPreview() {

        // Called from onGranted, onResume and onSurfaceTextureAvailable; it does nothing until the
        // camera is open and the surface is ready, so the last of those to arrive starts the
        // preview. An IOException from binding the texture is only printed.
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
        //初始化相机
        int cameraCount = Camera.getNumberOfCameras();
        //如果有2个，默认使用1作为摄像头,前置
        if (cameraCount > 1) {
            cameraId = 1;
            cameraType = 1;
        } else {
            cameraId = 0;
            cameraType = 0;
        }
        //保持屏幕常亮
        WakeLockManager.getInstance().acquireWakeLock(activity);
        // textureView stays null until bindViews runs in the permission callback, so a resume
        // before permission is granted opens no camera here; after onPause has released the
        // camera, this reopens and reconfigures it.
        if (camera == null && textureView != null) {
            camera = Camera.open(cameraId);
            configureCamera(camera);
            camera.setPreviewCallback(this);
            startCameraPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WakeLockManager.getInstance().releaseWakeLock();
        if (camera != null) {
            // The callback is detached before release so no further frames reach onPreviewFrame
            // with a released camera; nulling the field lets onResume open it again.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseRecorder();
        if (camera != null) {
            ThreadPoolManager.getInstance().shutdown();
        }
        //如果调整了屏幕亮度，则退出页面后将亮度还原
        if (resetPending) {
            // resetPending and screenBrightness are put back to false and 255 after this, so each
            // stop starts from those defaults.
            BrightnessHelper.resetBrightness(activity);
        } else {
            BrightnessHelper.setBrightness(activity, screenBrightness);
        }
        //检测状态设置为未开始
        detecting = false;
        if (faceEngine != null) {
            faceEngine.unRegistListener(this);
        }
        //变更执行重置亮度标志
        resetPending = false;
        //还原默认亮度
        screenBrightness = 255;
        // Leaving the foreground ends this screen, so coming back needs a fresh launch, which runs
        // the permission check and start-up again.
        finish();
    }

    @TargetApi(11)
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview dimensions are read from the camera on every frame; if the device accepted the
        // size set in configureCamera, w is 640 and h is 480.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        System.out.println("长宽=" + h + "<<>>" + w);
        //第10帧时初始化引擎
        frameCount++;
        // Engine set-up waits for the tenth frame and uses that frame's data for prepare; width
        // and height go in swapped as (h, w), e.g. 480 then 640, to match the portrait display
        // rotation.
        if (frameCount == 10) {
            EngineHolder.setPreviewSize(h, w);
            EngineHolder.setCameraType(cameraType);
            // EngineHolder.config was filled by EngineHolder.configure in onGranted, which runs
            // before the camera first opens and so before any frame arrives.
            faceEngine.init(activity, EngineHolder.config, ResourceIds.StringRes.detect, ResourceIds.StringRes.lmq,ResourceIds.StringRes.anticolor);
            faceEngine.prepare(data, h, w);
        }
        // Once detecting is true, every frame goes to the engine with the same swapped size.
        if (detecting) {
            faceEngine.startAction(data,h,w);
        }
    }

    /**
     * 绑定操作视图
     */
    private void bindViews() {
        textureView = findViewById(ResourceIds.IdRes.main_textureview);
        textureView.setSurfaceTextureListener(this);
        // A TextureView that is already available will not call onSurfaceTextureAvailable, so the
        // flag is set directly here.
        if (textureView.isAvailable()) {
            surfaceReady = true;
        }

        //开始检测按钮
        beginDetectImage = findViewById(ResourceIds.IdRes.iv_begin_detect);
        stableImage = findViewById(ResourceIds.IdRes.iv_liveness_keep_stable);

    }

    @Override
    public void onBackPressed() {
        // With action 1 the activity is finished before the default back handling; in every case
        // the prompt audio is stopped.
        if (1 == action) {
            Log.d("MipcaActivity Log --->",
                    "LivenessCaptureActivity.this.finish()");
            LivenessCaptureActivity.this.finish();
        }
        SoundPlayer.getInstance(activity).stop();
        super.onBackPressed();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface can arrive after onGranted opened the camera, in which case the preview
        // starts from here.
        surfaceReady = true;
        startCameraPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Later startCameraPreview calls do nothing until the surface is available again.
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
    public void onfaceCountWarning(boolean warn) {
    }

    /**
     * Maps engine tip codes to prompts: 115, 116, 112, 114 and 113 each play their voice prompt
     * and then load an animated hint image, set the caption and start the animation; the last
     * three also set pitchUpDone, yawRightDone or yawLeftDone. The view work is posted with
     * runOnUiThread so it happens on the UI thread whichever thread the engine calls from.
     */
    @Override
    public void onProcessingTips(int action) {
        System.out.println("action:" + action);
        if (action == 115) {
            SoundPlayer.getInstance(activity).play(ResourceIds.StringRes.liveness_detection_mouth_open);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stableImage
                            .setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_openmouth);
                    tipsText.setText("张嘴");
                    // The cast requires each hint drawable to be an animation-list; any other
                    // drawable type would throw ClassCastException here.
                    animationDrawable = (AnimationDrawable) stableImage.getDrawable();
                    animationDrawable.start();
                }
            });
        }
        if (action == 116) {
            SoundPlayer.getInstance(activity).play(ResourceIds.StringRes.liveness_detection_eye_blink);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stableImage
                            .setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_blink);
                    tipsText.setText("眨眼");
                    animationDrawable = (AnimationDrawable) stableImage.getDrawable();
                    animationDrawable.start();

                }
            });

        }
        if (action == 112) {
            SoundPlayer.getInstance(activity).play(ResourceIds.StringRes.liveness_detection_pitch_up);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stableImage
                            .setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_highhead);
                    tipsText.setText("仰头");
                    animationDrawable = (AnimationDrawable) stableImage.getDrawable();
                    animationDrawable.start();
                    pitchUpDone = true;
                }
            });

        }
        if (action == 114) {
            SoundPlayer.getInstance(activity).play(ResourceIds.StringRes.liveness_detection_yaw_right);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stableImage
                            .setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_righthead);
                    tipsText.setText("向右转头");
                    animationDrawable = (AnimationDrawable) stableImage.getDrawable();
                    animationDrawable.start();
                    yawRightDone = true;

                }
            });
        }
        if (action == 113) {
            SoundPlayer.getInstance(activity).play(ResourceIds.StringRes.liveness_detection_yaw_left);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stableImage
                            .setImageResource(ResourceIds.DrawableRes2.zt_open_huoti_lefthead);
                    tipsText.setText("向左转头");
                    animationDrawable = (AnimationDrawable) stableImage.getDrawable();
                    animationDrawable.start();
                    yawLeftDone = true;
                }
            });

        }
        if (action == 105) {
            // stepIndex starts at 1, so the first 105 tip only moves it to 2 without prompting;
            // each later one shows the neutral hint image and caption and plays the next-step
            // sound.
            if (stepIndex > 1) {//第一次不进入
                if (yawLeftDone && Math.abs(yawAngle) == 3.0) {
                    stableImage.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");

                } else if (yawRightDone && Math.abs(yawAngle) == 3.0) {
                    stableImage.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");

                } else if (pitchUpDone && Math.abs(yawAngle) == 3.0) {
                    stableImage.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");

                } else {
                    stableImage.setImageResource(ResourceIds.DrawableRes2.zt_open_huoti);
                    tipsText.setText("还原");
                }
                SoundPlayer
                        .getInstance(activity)
                        .play(ResourceIds.StringRes.liveness_next_step);
            }
            //下一步
            stepIndex++;
        }
    }
    @Override
    public void onAnti_Spoofing(Anti_SpoofingResult anti_SpoofingResult) {
        // 检测结束：带上引擎的结果码打开结果页；图片在回调返回后被引擎回收，在此复制
        Bitmap image = anti_SpoofingResult.getImage();
        userInfo.setLivenessSceneImg(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false));
        Intent intent = new Intent(activity, LivenessResultActivity.class);
        // The engine tips code travels as the "flag" extra; this screen is not finished here but
        // by onStop once the result page covers it.
        intent.putExtra("flag", anti_SpoofingResult.getTipsCode());
        startActivity(intent);
    }

    @Override
    public void onfaceLandMarks(LandMarks landMarks) {

    }

    @Override
    public void onSlipde(float silped) {
        Log.i("zcxsb", "distance:" + Math.abs(silped));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Stops the recorder before releasing it, then relocks the camera so the app takes it back
     * from the recorder.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    /**
     * 检查摄像头权限并初始化摄像头以及引擎
     */
    public void checkPermissionsAndStart() {
        try {
            // Requests storage, camera and phone-state permissions; onGranted performs the whole
            // start-up, and onDenied closes the screen.
            PermissionsManager2.getInstance().requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                    new PermissionsResultAction2() {

                        @Override
                        public void onGranted() {
                            // Configures the engine with the order from
                            // OrderUtil.mouthBlinkOrder() before any frame can arrive, since the
                            // camera only opens further down.
                            EngineHolder.configure(LivenessCaptureActivity.this, OrderUtil.mouthBlinkOrder(),3,20);
                            // bindViews must come before the camera steps: adjustPreviewSize and
                            // startCameraPreview use textureView, and the start image needs its
                            // click listener.
                            bindViews();
                            // 点击开始验证后隐藏本图层并开始检测
                            beginDetectImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    beginDetectImage.setVisibility(View.GONE);
                                        detecting = true;
                                }
                            });

                            // cameraId is 1 unless onResume has already set it from the camera
                            // count.
                            camera = Camera.open(cameraId);
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            android.hardware.Camera.getCameraInfo(cameraId, info);
                            configureCamera(camera);
                            // Must follow configureCamera, since it reads the preview size set
                            // there.
                            adjustPreviewSize();
                            camera.setPreviewCallback(LivenessCaptureActivity.this);
                            startCameraPreview();
                            // 2秒后自动开始检测
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Reached after 2000 ms, or earlier if the sleep is
                                    // interrupted, whether or not the start image was tapped.
                                    detecting = true;
                                }
                            }).start();
                        }

                        @Override
                        public void onDenied(String permission) {
                            // A denial closes the screen before the camera is opened.
                            finish();
                        }
                    });
        } catch (Exception e) {

        }
    }
}
