/*
 * Runs a face liveness check on the camera preview and, when it passes, uploads the saved face to
 * the server and reports the outcome. Once permissions are granted, the engine gets a random
 * action order, the camera opens, and preview frames go through onPreviewFrame into the engine,
 * which is set up on the tenth frame and fed frames once detecting is true. Engine callbacks drive
 * the prompts (onProcessingTips) and the verdict (onAnti_Spoofing). On a pass, the face is saved
 * as a JPEG and sent to checkLeggal or identify depending on opeartion. Most outcomes end in
 * sendResult, which broadcasts a code and closes the activity, while the card-collection and exam
 * paths open another page instead.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.zhengjian.OrcNActivity;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.activity.kaoshi.ExamActivity;
import cn.com.teltator.livesdk.activity.kaoshi.TtExamQuestionBank;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.ExamRequestResult;
import cn.com.teltator.livesdk.api.bean.IsLegalInfo;
import cn.com.teltator.livesdk.api.bean.LoginRequestResult;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.order.OrderUtil;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.util.DeviceInfo;
import cn.com.teltator.livesdk.util.EngineHolder;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;
import cn.com.teltator.livesdk.util.SoundPlayer;
import cn.com.teltator.livesdk.util.WakeLockManager;
import cn.com.teltator.livesdk.util.immersionBar.ImmersionBar;

import com.brimero.sdk.Anti_SpoofingResult;
import com.brimero.sdk.FaceEngineListener;
import com.brimero.sdk.FaceProduction;
import com.brimero.sdk.LandMarks;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活体检测页：LivenessStart（登录、订单验证、证件采集）和登录页打开。
 * 检测通过后按 opeartion 调用服务器（login / isLeggal / collectCard），结果以 LivenessStart 的广播格式
 * （resultCode、data）发出；检测未通过时发出 "-1" 并关闭。
 */
@SuppressLint("HandlerLeak")
@TargetApi(14)
public class LivenessCaptureNewActivity extends ActivityBase implements
        Camera.PreviewCallback, TextureView.SurfaceTextureListener, FaceEngineListener {

    private TextView tipsText;
    private TextureView textureView = null;
    private ImageView stableImage, beginDetectImage;
    private AnimationDrawable animationDrawable;
    private Camera camera;
    /**
     * Counts preview frames from the start. The engine is set up when this reaches exactly 10 and
     * only gets frames after that, and onStop calls stop only when the count got that far.
     */
    private int frameCount = 0;
    /**
     * Display size in pixels, filled in initContent and read by adjustPreviewSize; -1 until then.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    /**
     * True once the TextureView surface exists. startCameraPreview does nothing until then, so
     * onSurfaceTextureAvailable calls it again.
     */
    private boolean surfaceReady = false;
    /**
     * Set by a tap on the start image or by the 2-second timer, whichever comes first; cleared by
     * the verdict and by onStop.
     */
    private boolean detecting = false;//标记是否开始检测
    /**
     * Set by the first engine verdict; after that, frames are dropped and later verdicts are
     * ignored, so only one result is ever reported.
     */
    private boolean reported = false;//已得到检测结果
    /**
     * Counts the reset prompts (tips code 105) so that the first one can be skipped.
     */
    private int stepIndex = 1;
    private FaceProduction faceEngine;
    /**
     * 相机id 0:后置,1:前置 默认前置
     */
    private int cameraId = 1;
    /**
     * Passed to the engine at frame 10; onResume sets it to the same value as cameraId.
     */
    private int cameraType = 0;

    /**
     * opeartion picks both the server call and the broadcast action: "isLeggal", "collectCard", or
     * anything else for login.
     */
    private String type, opeartion;
    /**
     * Used only by checkLeggal, except userId, which identify also sends.
     */
    private String orderNo, orderTitle, orderType, contractor, regionId, userId;
    private double lon, lat;
    /**
     * Requested number of actions; onGranted clamps it to 1..5.
     */
    private int actNumber;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(ResourceIds.LayoutRes.activity_liveness_capture);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();//沉浸模式
        Point p = new Point(0, 0);
        getWindowManager().getDefaultDisplay().getSize(p);
        screenWidth = p.x;
        screenHeight = p.y;

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        opeartion = intent.getStringExtra("opeartion");
        // LivenessStart 传 double，登录页传 int
        lon = number(intent, "lon");
        lat = number(intent, "lat");
        // 动作个数，只有登录页传
        actNumber = intent.getIntExtra("actNumber", 1);
        orderNo = intent.getStringExtra("orderNO");
        orderTitle = intent.getStringExtra("orderTitle");
        orderType = intent.getStringExtra("orderType");
        contractor = intent.getStringExtra("Controactor");
        regionId = intent.getStringExtra("regionid");
        userId = intent.getStringExtra("userid");

        tipsText = findViewById(ResourceIds.IdRes.top_tips);
        //保持屏幕常亮
        WakeLockManager.getInstance().acquireWakeLock(activity);
        // The camera is opened only in the permission callback; an onResume before that finds
        // textureView null and opens nothing.
        checkPermissionsAndStart();
    }

    /**
     * Reads the raw extra so its type does not matter. For example, an Integer 116 gives 116.0,
     * while no extras, a missing key, or a String gives 0.
     */
    private static double number(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered here and removed in onStop, so engine callbacks only reach
        // this activity while it is started.
        faceEngine = EngineHolder.getEngine();
        faceEngine.registListener(this);//注册监听
        SoundPlayer.getInstance(activity).play(ResourceIds.RawRes.liveness_begin);//播放活检提醒
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果有2个摄像头，默认使用前置
        if (Camera.getNumberOfCameras() > 1) {
            cameraId = 1;
            cameraType = 1;
        } else {
            cameraId = 0;
            cameraType = 0;
        }
        // Reopens the camera after a pause only if bindViews has already run; the first open
        // happens in onGranted. The layout size set earlier is kept, so adjustPreviewSize is not
        // repeated.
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
        if (camera != null) {
            // The preview callback is cleared before release so that no frame reaches
            // onPreviewFrame with a released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WakeLockManager.getInstance().releaseWakeLock();
        detecting = false;
        if (faceEngine != null) {
            faceEngine.unRegistListener(this);
            // The engine was only initialised at frame 10, so stop is called only if that point
            // was reached.
            if (frameCount >= 10) {
                faceEngine.stop();
            }
        }
        SoundPlayer.getInstance(activity).stop();
        // 离开即结束本次检测
        finish();
    }

    /**
     * 检查摄像头权限并打开摄像头
     */
    public void checkPermissionsAndStart() {
        try {
            // Requests storage, camera and phone-state permissions; any denial shows a toast and
            // closes the page.
            PermissionsManager2.getInstance().requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                    new PermissionsResultAction2() {

                        @Override
                        public void onGranted() {
                            // The grant may arrive after the page has started closing; in that
                            // case the camera is not opened.
                            if (isFinishing()) {
                                return;
                            }
                            // Clamps the action count: for example, actNumber 0 gives 1 action, 3
                            // gives 3, and 8 gives 5, each taken from the front of a freshly
                            // shuffled order.
                            EngineHolder.configure(LivenessCaptureNewActivity.this,
                                    OrderUtil.fullRandomOrder().subList(0, Math.max(1, Math.min(actNumber, 5))), 3, 20);
                            bindViews();
                            camera = Camera.open(cameraId);
                            configureCamera(camera);
                            // Needs both the open camera and the bound textureView, which is why
                            // it runs after bindViews and Camera.open.
                            adjustPreviewSize();
                            camera.setPreviewCallback(LivenessCaptureNewActivity.this);
                            startCameraPreview();
                            // 2秒后自动开始检测
                            beginDetectImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    beginDetectImage.setVisibility(View.GONE);
                                    detecting = true;
                                }
                            }, 2000);
                        }

                        @Override
                        public void onDenied(String permission) {
                            showToast("没有获取到相关权限", false);
                            finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        textureView = findViewById(ResourceIds.IdRes.main_textureview);
        textureView.setSurfaceTextureListener(this);
        // If the surface already exists, the listener will not report it as newly available, so
        // the ready flag is set here.
        if (textureView.isAvailable()) {
            surfaceReady = true;
        }
        beginDetectImage = findViewById(ResourceIds.IdRes.iv_begin_detect);
        stableImage = findViewById(ResourceIds.IdRes.iv_liveness_keep_stable);
        // 点击开始验证后隐藏本图层并开始检测
        beginDetectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginDetectImage.setVisibility(View.GONE);
                detecting = true;
            }
        });
    }

    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // The preview is fixed at 640x480 and the display is rotated 90 degrees for portrait, so
        // later code swaps width and height.
        parameters.setPreviewSize(640, 480);
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
    }

    private void adjustPreviewSize() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The rotated preview's height maps to screen width. For example, a 1080x1920 screen with
        // a 640x480 preview gives min(1080/480, 1920/640) = 2.25, so the view becomes 1080x1440
        // and keeps its aspect ratio.
        float per = Math.min(screenWidth * 1f / size.height, screenHeight * 1f / size.width);
        textureView.setLayoutParams(new RelativeLayout.LayoutParams((int) (size.height * per), (int) (size.width * per)));
    }

    private void startCameraPreview() {
        // Called both after the camera opens and when the surface appears; whichever of the two
        // happens second actually starts the preview.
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
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (reported) {
            return;
        }
        // The preview size is read from the camera parameters on every frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        //第10帧时初始化引擎
        frameCount++;
        if (frameCount == 10) {
            // The engine receives height first, so a 640x480 preview is passed as 480, 640.
            EngineHolder.setPreviewSize(h, w);
            EngineHolder.setCameraType(cameraType);
            faceEngine.init(activity, EngineHolder.config, ResourceIds.RawRes.detect, ResourceIds.RawRes.lmq, ResourceIds.RawRes.anticolor);
            faceEngine.prepare(data, h, w);
        }
        // Frame 10 only prepares the engine; from frame 11 on, frames go to the engine only while
        // detecting is true.
        if (detecting && frameCount > 10) {
            faceEngine.startAction(data, h, w);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops any prompt sound before the normal back behaviour closes the page.
        SoundPlayer.getInstance(activity).stop();
        super.onBackPressed();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // If the camera is already open, the preview can now start.
        surfaceReady = true;
        startCameraPreview();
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
    public void onfaceCountWarning(boolean warn) {
    }

    @Override
    public void onfaceLandMarks(LandMarks landMarks) {
    }

    @Override
    public void onSlipde(float silped) {
    }

    @Override
    public void onProcessingTips(final int action) {
        final int sound, image;
        final String text;
        switch (action) {
            case 115:
                sound = ResourceIds.RawRes.liveness_detection_mouth_open;
                image = ResourceIds.DrawableRes2.zt_open_huoti_openmouth;
                text = "张嘴";
                break;
            case 116:
                sound = ResourceIds.RawRes.liveness_detection_eye_blink;
                image = ResourceIds.DrawableRes2.zt_open_huoti_blink;
                text = "眨眼";
                break;
            case 112:
                sound = ResourceIds.RawRes.liveness_detection_pitch_up;
                image = ResourceIds.DrawableRes2.zt_open_huoti_highhead;
                text = "仰头";
                break;
            case 114:
                sound = ResourceIds.RawRes.liveness_detection_yaw_right;
                image = ResourceIds.DrawableRes2.zt_open_huoti_righthead;
                text = "向右转头";
                break;
            case 113:
                sound = ResourceIds.RawRes.liveness_detection_yaw_left;
                image = ResourceIds.DrawableRes2.zt_open_huoti_lefthead;
                text = "向左转头";
                break;
            case 105:
                // 第一次不提示，之后每一步提示"还原"
                if (stepIndex++ == 1) {
                    return;
                }
                sound = ResourceIds.RawRes.liveness_next_step;
                image = ResourceIds.DrawableRes2.zt_open_huoti;
                text = "还原";
                break;
            default:
                return;
        }
        // The sound plays straight away, but the view changes are posted to the UI thread, because
        // views may only be touched there.
        SoundPlayer.getInstance(activity).play(sound);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stableImage.setImageResource(image);
                tipsText.setText(text);
                // Only animated drawables are started; static images are just shown.
                if (stableImage.getDrawable() instanceof AnimationDrawable) {
                    animationDrawable = (AnimationDrawable) stableImage.getDrawable();
                    animationDrawable.start();
                }
            }
        });
    }

    /**
     * 引擎的检测结果。成功为提示码 110 且结果为 true；图片在回调返回后被引擎回收，在此复制保存。
     */
    @Override
    public void onAnti_Spoofing(Anti_SpoofingResult result) {
        // Ignores any verdict after the first one.
        if (reported) {
            return;
        }
        reported = true;
        detecting = false;
        File face = null;
        // A pass needs tips code 110, a true anti-spoofing result and an image. If writing the
        // JPEG fails, saveFace returns null and the result counts as a failure.
        if (result.getTipsCode() == 110 && result.isAntiSpoofingResult() && result.getImage() != null) {
            face = saveFace(result.getImage());
        }
        // Records the outcome on userInfo before any server call is made.
        userInfo.setIsSuccess(face != null);
        if (face == null) {
            tipsText.setText("检测失败");
            // On failure, sendResult broadcasts "-1" with no data extra and closes the page.
            sendResult("-1", "");
            return;
        }
        tipsText.setText("检测通过");
        // Only "isLeggal" goes to the order check; login, collectCard and any other value go to
        // identify.
        if ("isLeggal".equals(opeartion)) {
            checkLeggal(face);
        } else {
            identify(face);
        }
    }

    private File saveFace(Bitmap image) {
        Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, false);
        // Writes to the app cache directory, with a millisecond timestamp in the file name.
        File file = new File(getCacheDir(), "liveness_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            copy.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // A write error returns null, which onAnti_Spoofing treats as a failed detection.
            return null;
        }
        // userInfo gets the copied bitmap and the file path only after the file has been written.
        userInfo.setLivenessSceneImg(copy);
        userInfo.setLivenessImgPath(file.getAbsolutePath());
        return file;
    }

    /**
     * 登录、证件采集：上传人脸，由服务器认出是谁
     */
    private void identify(File face) {
        ProgressDialogUtil.showProgress(this);
        // An empty userId is sent as "", and the coordinates are sent as strings, so a missing
        // extra is sent as "0.0".
        ApiProvider.getApi().uploadCommonNew(apiBaseUrl, opeartion, face, DeviceInfo.getInfo(this), "", "",
                TextUtils.isEmpty(userId) ? "" : userId, String.valueOf(lon), String.valueOf(lat))
                .callback(new ResultCallback() {
                    @Override
                    protected void handleResponse(String response) {
                        LoginRequestResult<UserInfo> result = GsonUtil.fromJson(response,
                                new TypeToken<LoginRequestResult<UserInfo>>() {
                                }.getType());
                        // A non-zero code or missing data broadcasts that code with empty data, so
                        // receivers get no "data" extra.
                        if (result.getCode() != 0 || result.getData() == null) {
                            sendResult(String.valueOf(result.getCode()), "");
                        } else if ("collectCard".equals(opeartion)) {
                            Intent intent = new Intent(activity, OrcNActivity.class);
                            intent.putExtra("userid", result.getData().getCardno());
                            intent.putExtra("username", result.getData().getUsername());
                            intent.putExtra("sfzh", result.getData().getCardno());
                            startActivity(intent);
                            finish();
                        } else if (BuildConfig.isEXAMSDK) {
                            loadQuestions(result.getData());
                        } else {
                            sendResult("0", GsonUtil.toJson(result.getData()));
                        }
                    }
                });
    }

    /**
     * 登录成功后取当月试题：有题先答题（答完由答题页发出登录成功广播），没有题或取题失败直接发出登录成功
     */
    private void loadQuestions(final UserInfo user) {
        // Every outcome except "questions found" ends in a login-success broadcast, so an
        // exam-service timeout or error never blocks login.
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().getNowQuestionBank(BuildConfig.API_EXAM_URL, user.getCardno(), user.getOrgid(), "")
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        ProgressDialogUtil.dismissProgress();
                        ExamRequestResult<ArrayList<TtExamQuestionBank>> result = GsonUtil.fromJson((String) data,
                                new TypeToken<ExamRequestResult<ArrayList<TtExamQuestionBank>>>() {
                                }.getType());
                        // A null parse result, a null list or an empty list all count as "no
                        // questions".
                        if (result == null || result.getResult() == null || result.getResult().isEmpty()) {
                            sendResult("0", GsonUtil.toJson(user));
                            return;
                        }
                        Intent intent = new Intent(activity, ExamActivity.class);
                        intent.putExtra("userinfo", user);
                        // The question list is passed on as a JSON string, and this page closes.
                        intent.putExtra("data", GsonUtil.toJson(result.getResult()));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void onTimeout(Exception e) {
                        ProgressDialogUtil.dismissProgress();
                        sendResult("0", GsonUtil.toJson(user));
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        ProgressDialogUtil.dismissProgress();
                        sendResult("0", GsonUtil.toJson(user));
                        super.onFailure(e);
                    }
                });
    }

    /**
     * 订单人脸验证：上传人脸和订单信息，服务器核对资质
     */
    private void checkLeggal(File face) {
        // Gathers the order extras into one map, which is sent as a single JSON string together
        // with the face file.
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("type", type);
        info.put("orderNO", orderNo);
        info.put("orderTitle", orderTitle);
        info.put("orderType", orderType);
        info.put("Controactor", contractor);
        info.put("regionid", regionId);
        info.put("userid", userId);
        info.put("lon", lon);
        info.put("lat", lat);
        ProgressDialogUtil.showProgress(this);
        ApiProvider.getApi().checkCerLegal(apiBaseUrl, opeartion, face, DeviceInfo.getInfo(this), GsonUtil.toJson(info))
                .callback(new ResultCallback() {
                    @Override
                    protected void handleResponse(String response) {
                        IsLegalInfo result = GsonUtil.fromJson(response, IsLegalInfo.class);
                        // Passes the server's own code through and attaches the whole raw response
                        // as the data.
                        sendResult(result.getCode(), response);
                    }
                });
    }

    /**
     * 服务器应答：超时 "25"，失败 "80"（与车牌识别相同）
     */
    private abstract class ResultCallback extends HttpCallback {
        @Override
        protected void onSuccess(Object data) {
            ProgressDialogUtil.dismissProgress();
            // The response is expected as a String; handleResponse runs before the base class's
            // onSuccess.
            handleResponse((String) data);
            super.onSuccess(data);
        }

        @Override
        protected void onTimeout(Exception e) {
            ProgressDialogUtil.dismissProgress();
            sendResult("25", "超时");
            super.onTimeout(e);
        }

        @Override
        protected void onFailure(Exception e) {
            ProgressDialogUtil.dismissProgress();
            sendResult("80", "服务器错误");
            super.onFailure(e);
        }

        protected abstract void handleResponse(String response);
    }

    /**
     * 按操作发出结果广播（格式同 LivenessStart），然后关闭
     */
    private void sendResult(String code, String data) {
        // Login is the default action, used for every operation other than "isLeggal" and
        // "collectCard".
        String action = LivenessStart.LIVENESS_LOGIN_ACTION;
        if ("isLeggal".equals(opeartion)) {
            action = LivenessStart.LIVENESS_LEGGAL_ACTION;
        } else if ("collectCard".equals(opeartion)) {
            action = LivenessStart.CARD_COLLECT_ACTION;
        }
        Intent intent = new Intent(action);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra(LivenessStart.LIVENESS_RESULT_CODE, code);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The data extra is added only when data is non-empty. For example, the failure result
        // ("-1", "") carries only the result code.
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra("data", data);
        }
        sendBroadcast(intent);
        // Every broadcast closes the page straight away.
        finish();
    }
}
