/*
 * Runs a camera screen that focuses, photographs and gets a licence plate read, then reports or
 * uploads it. When the preview surface appears the camera is opened and sized, preview starts, and
 * autofocus runs alongside a one-second tick timer that forces a shot at the 60th tick. The photo
 * is rotated upright, saved under DemoPaths.demoDirectory and sent to MyService with a fresh
 * token; only a broadcast carrying that token reaches handleRecognitionResult. A null result
 * restarts focus; otherwise the plate is posted on EventBus and the screen either closes or
 * uploads it and rebroadcasts the server's answer.
 */
package vehiclenum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.LoginRequestResult;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.util.DeviceInfo;
import cn.com.teltator.livesdk.util.ProgressDialogUtil;

import com.google.gson.reflect.TypeToken;
import com.wintone.plate.FreePlatePackage;
import com.wintone.plateid.PlateIDAPI;
import com.wintone.plateid.TH_PlateIDCfg;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import vehiclenum.bean.PlateResult;
import vehiclenum.storage.DirectoryHelper;
import vehiclenum.storage.FileNameGenerator;
import vehiclenum.storage2.DemoPaths;

public class CaptureActivity extends Activity implements AutoFocusCallback, PictureCallback, SurfaceHolder.Callback,
        OnClickListener {

    /**
     * Requested preview width; setupPreviewSize keeps it when the camera lists that width,
     * otherwise replaces both preview fields, and openCamera applies them only after that choice.
     */
    public static int previewWidth = 1280;
    /**
     * Overwritten by setupPreviewSize with the tallest height listed for the chosen width, so this
     * start value only matters before the camera opens.
     */
    public static int previewHeight = 720;

    /**
     * Static so MyService can read the capture size it passes to TH_RecogImage; chosen by
     * setupPictureSize the same way as the preview size.
     */
    public static int pictureWidth = 1280;
    public static int pictureHeight = 960;

    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private Camera camera = null;

    /**
     * One-second tick source for the focus timeout; null whenever no timeout is being counted.
     */
    private Timer focusTimer = null;
    private Handler handler = null;
    /**
     * Ticks since the last startFocusTimer; the handler calls onFocusTimeout at the 60th, about 59
     * seconds in, because the first tick fires immediately.
     */
    private int timeoutTicks = 0;

    /**
     * Created and registered only when SDK initialisation succeeds, which is why onDestroy checks
     * it for null.
     */
    MyBroadcastReceiver receiver;

    /**
     * Kept so onBackPressed can stop the recognition service last started.
     */
    private Intent serviceIntent;

    /**
     * Token of the most recent photo; MyBroadcastReceiver ignores broadcasts carrying any other
     * token.
     */
    private String recognitionToken;

    /**
     * Torch state as last set by the light button, flipped even when the camera call throws.
     */
    private boolean flashOn = false;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activity_v_capture);

        initLayout();
        surfaceView = findViewById(ResourceIds.IdRes.preview_view);


        // Makes sure the photo directory exists before onPictureTaken writes into it.
        DirectoryHelper.getInstance().createDirectory();


        surfaceHolder = surfaceView.getHolder();

        // Assigned before the SDK is initialised on the next call.
        FreePlatePackage.FreePlatePackageName = "com.wintone.plateid.free";

        // A return of 0 is treated as success; any other code shows a toast and skips all the
        // camera setup below.
        int ret = PlateIDAPI.TH_InitPlateIDSDK(new TH_PlateIDCfg(), new com.wintone.plate.Package());

        Logger.getLogger("VehicleNumDemo").log(Level.WARNING,
                "Initialized PlateIDSDK v" + PlateIDAPI.TH_GetVersion() + " 结果代码: " + ret);
        // On failure no surface callback, handler, button listeners or receiver are set up, so the
        // camera is never opened and the screen stays idle.
        if (ret != 0) {
            showToast("抱歉：初始化车牌识别库失败");
        } else {
            surfaceHolder.addCallback(this);

            // Created in onCreate, so it is bound to the main looper; ticks sent from the Timer
            // thread therefore reach onFocusTimeout on the main thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Each tick adds one; from the 60th on, onFocusTimeout stops the timer and
                    // forces a shot.
                    if (msg.what == 123) {
                        timeoutTicks++;
                        if (timeoutTicks >= 60) {
                            onFocusTimeout();
                        }
                    } else if (msg.what == 137) {
                        // 车牌识别结果已得到
                        handleRecognitionResult(msg.getData());
                    }
                }
            };


            ImageButton ib_hand = findViewById(ResourceIds.IdRes.ib_hand);
            ImageButton ib_light = findViewById(ResourceIds.IdRes.ib_light);

            ib_hand.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Posts an empty plate so subscribers still get a result although no
                    // recognition ran, then closes the screen.
                    EventBus.getDefault().post(new PlateResult(""));
                    finish();

                }
            });


            ib_light.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles torch and off; the helpers catch camera exceptions themselves, so
                    // flashOn flips regardless.
                    if (!flashOn) {
                        turnOnFlash();
                        flashOn = true;
                    } else {
                        turnOffFlash();
                        flashOn = false;
                    }

                }
            });


            // 注册识别结果广播接收器
            IntentFilter filter = new IntentFilter();
            // Same action MyService uses for its result broadcast.
            filter.addAction("cn.com.teltator.liveness.platenumber.capture");
            receiver = new MyBroadcastReceiver();
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 打开闪光灯
     */


    private void turnOnFlash() {
        try {
            // Reads the current parameters and writes them back with only the flash mode changed;
            // any exception, including one from a camera that is not open, is caught and printed.
            Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_TORCH);// 打开闪关灯
            camera.setParameters(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffFlash() {
        try {
            // Mirror of turnOnFlash with FLASH_MODE_OFF.
            Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Parameters.FLASH_MODE_OFF);// 关闭闪关灯
            camera.setParameters(parameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so no tick can reach onFocusTimeout once the camera is
        // released below.
        stopFocusTimer();
        // Frees the recognition SDK initialised in onCreate.
        PlateIDAPI.TH_UninitPlateIDSDK();
        if (null != camera) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (receiver != null) {
            // Unregistered only when registration happened, which was only when SDK init returned
            // 0.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface gone: stop counting and release the camera; surfaceCreated reopens it when the
        // surface comes back.
        stopFocusTimer();
        if (null != camera) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // 当surfaceView显示过程中被会像之前先调用这个方法，这个方法中用于开始预览
        openCamera();
        // Order matters: openCamera sets parameters and attaches the surface, preview must be
        // running before autoFocus, and startAutoFocus returns quietly if camera stayed null.
        restartPreview();
        startAutoFocus();
    }

    private void openCamera() {
        try {
            // Drops any camera this activity still holds, since Camera.open throws when the camera
            // is already in use.
            releaseCamera();
            camera = Camera.open();
            Parameters cameraParams = camera.getParameters();
            // Both size helpers run before setPreviewSize and setPictureSize so the values they
            // pick are the ones applied.
            setupPreviewSize(cameraParams);
            setupPictureSize(cameraParams);

            cameraParams.setPictureFormat(PixelFormat.JPEG); // Bitmap Format
            cameraParams.setPreviewSize(previewWidth, previewHeight); // 设置预览大小
            cameraParams.setPictureSize(pictureWidth, pictureHeight); // 设置保存的图片尺寸

            int currentapiVersion = Build.VERSION.SDK_INT;
            // On API 8 and later the preview display is rotated 90 degrees for portrait; older
            // releases get orientation and rotation parameter strings instead.
            if (currentapiVersion >= Build.VERSION_CODES.FROYO) {
                camera.setDisplayOrientation(90);
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    cameraParams.set("orientation", "portrait");
                    cameraParams.set("rotation", 90); // 镜头角度转90度（默认摄像头是横拍）
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    cameraParams.set("orientation", "landscape");
                    cameraParams.set("rotation", 90); // 镜头角度转90度（默认摄像头是横拍）
                }
            }
            camera.setParameters(cameraParams);
            // Only IOException is caught here; runtime exceptions from Camera.open or
            // setParameters propagate to surfaceCreated.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps previewWidth if the camera lists it, taking the tallest height for that width, else
     * falls back to the middle entry. Example: (1920,1080), (1280,960), (1280,720), (640,480) sort
     * in that order, so width 1280 gives previewHeight 960; with no 1280 in four sizes, index 4/2
     * = 2 is used. Because the fields are static, a fallback changes the target width for later
     * calls.
     */
    private void setupPreviewSize(Parameters params) {
        int targetWidth = previewWidth;

        List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
        // 按宽、高从大到小排序
        Collections.sort(supportedPreviewSizes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSizes((Camera.Size) o1, (Camera.Size) o2);
            }

            // Positive when s2 is wider, or equally wide and taller, so the sort runs from largest
            // to smallest.
            public int compareSizes(Camera.Size s1, Camera.Size s2) {
                int ret = 0;
                if (s2.width > s1.width)
                    ret = 1;
                else if (s2.width == s1.width) {
                    if (s2.height > s1.height)
                        ret = 1;
                    else if (s2.height == s1.height)
                        ret = 0;
                    else
                        ret = -1;
                } else
                    ret = -1;
                return ret;
            }

        });

        boolean targetFound = false;
        StringBuffer sbLog = new StringBuffer();
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size currSize = supportedPreviewSizes.get(i);
            sbLog.append("(");
            sbLog.append(currSize.width);
            sbLog.append(",");
            sbLog.append(currSize.height);
            sbLog.append(") ");

            // The !targetFound guard keeps the first, tallest match; later entries with the same
            // width are only logged.
            if (currSize.width == targetWidth && !targetFound) {
                targetFound = true;
                previewHeight = currSize.height;
            }
        }

        if (!targetFound) {
            // Middle of the descending list at index size()/2; an empty list makes get throw
            // IndexOutOfBoundsException.
            Camera.Size midSize = supportedPreviewSizes.get(supportedPreviewSizes.size() / 2);
            previewWidth = midSize.width;
            previewHeight = midSize.height;
        }

        Logger.getLogger("VehicleNumDemo").info("SupportedPreviewSizes=" + sbLog.toString());
    }

    /**
     * Same selection as setupPreviewSize, applied to picture sizes and writing pictureWidth and
     * pictureHeight, which MyService later reads.
     */
    private void setupPictureSize(Parameters params) {
        int targetWidth = pictureWidth;

        List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
        // 按宽、高从大到小排序
        Collections.sort(supportedPictureSizes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSizes((Camera.Size) o1, (Camera.Size) o2);
            }

            public int compareSizes(Camera.Size s1, Camera.Size s2) {
                int ret = 0;
                if (s2.width > s1.width)
                    ret = 1;
                else if (s2.width == s1.width) {
                    if (s2.height > s1.height)
                        ret = 1;
                    else if (s2.height == s1.height)
                        ret = 0;
                    else
                        ret = -1;
                } else
                    ret = -1;
                return ret;
            }

        });

        boolean targetFound = false;
        StringBuffer sbLog = new StringBuffer();
        for (int i = 0; i < supportedPictureSizes.size(); i++) {
            Camera.Size currSize = supportedPictureSizes.get(i);
            sbLog.append("(");
            sbLog.append(currSize.width);
            sbLog.append(",");
            sbLog.append(currSize.height);
            sbLog.append(") ");

            if (currSize.width == targetWidth && !targetFound) {
                targetFound = true;
                pictureHeight = currSize.height;
            }
        }

        // Fallback takes the middle of the descending list, as for the preview.
        if (!targetFound) {
            Camera.Size midSize = supportedPictureSizes.get(supportedPictureSizes.size() / 2);
            pictureWidth = midSize.width;
            pictureHeight = midSize.height;
        }

        Logger.getLogger("VehicleNumDemo").info("SupportedPictureSizes=" + sbLog.toString());
    }

    /**
     * Stops and releases a held camera and nulls the field; if any step throws, the exception is
     * printed and camera keeps its old reference.
     */
    private void releaseCamera() {
        if (null != camera) {
            try {
                camera.reconnect();
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启预览
     */
    private void restartPreview() {
        // Stopping first makes this work both on a fresh camera and after takePicture, which
        // leaves the preview stopped.
        camera.stopPreview();
        camera.startPreview();
    }

    @Override
    public void onAutoFocus(boolean success, Camera cameraInstance) {
        // Failure is ignored here: the focus timer keeps ticking, so onFocusTimeout takes the
        // picture anyway.
        if (success) {
            // Stopped before shooting so the timeout cannot issue a second takePicture for the
            // same focus run.
            stopFocusTimer();

            Logger.getLogger("VehicleNumDemo").log(Level.FINE, "Camera autofocus OK");
            cameraInstance.cancelAutoFocus();
            // Only the JPEG callback is given, so onPictureTaken receives compressed data.
            cameraInstance.takePicture(null, null, this);
        }
    }

    /**
     * 开启自动对焦
     */
    private void startAutoFocus() {
        // Without a camera neither focus nor the timer is started.
        if (null == camera) {
            return;
        }
        camera.autoFocus(this);
        startFocusTimer();
    }

    @Override
    public void onClick(View v) {
        if (null != camera) {
            // Re-runs focus and starts a fresh count from zero.
            camera.autoFocus(this);
            startFocusTimer();
        }
    }

    /**
     * 开启自动对焦计时
     */
    private void startFocusTimer() {
        // Creates a new Timer on each call; the first tick fires at once, then one per second,
        // each posting message 123 to the handler.
        focusTimer = new Timer();
        timeoutTicks = 0;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // handler exists here because the surface callback that leads to this timer is
                // only added after SDK init succeeds.
                handler.sendEmptyMessage(123);
            }
        };
        focusTimer.scheduleAtFixedRate(task, 0, 1000);
    }

    /**
     * 关闭自动对焦计时
     */
    private void stopFocusTimer() {
        if (null != focusTimer) {
            // cancel ends the timer thread and purge drops its cancelled task; nulling lets the
            // next start create a new Timer.
            focusTimer.cancel();
            focusTimer.purge();
            focusTimer = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cameraInstance) {
        // data is the JPEG that takePicture delivered.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // Turns the sensor image upright; rotateBitmap recycles the decoded bitmap and returns a
        // new one with width and height swapped.
        bitmap = rotateBitmap(bitmap, 90);
        // Save to storage
        String filePath = DemoPaths.demoDirectory + File.separatorChar +
                FileNameGenerator.getInstance().generateFileName("") + ".jpg";
        File storageFile = new File(filePath);
        try {
            // Quality 100 gives the least JPEG loss; the stream is closed only on this success
            // path.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(storageFile));
            bitmap.compress(CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            // Restart preview
            restartPreview();

            // The picture taken!
            onPhotoSaved(filePath);

        } catch (Exception e) {
            // Any failure while saving retries the whole cycle: preview restarts and autofocus
            // begins again with a new timer.
            e.printStackTrace();
            restartPreview();
            startAutoFocus();
        }
    }

    private void onPhotoSaved(String path) {
        startRecognitionService(path);
    }

    /**
     * Reached from the handler at the 60th tick; it shoots without confirmed focus, cancelling the
     * pending autofocus first.
     */
    protected void onFocusTimeout() {
        stopFocusTimer();

        Logger.getLogger("VehicleNumDemo").log(Level.WARNING, "Camera autofocus timeout");
        if (null != camera) {
            camera.cancelAutoFocus();
            camera.takePicture(null, null, this);
        }
    }

    /**
     * @param bitmapSrc 待旋转的bitmap源文件
     * @param degree    旋转的角度
     * @return 旋转后的bitmap
     */
    Bitmap rotateBitmap(Bitmap bitmapSrc, int degree) {
        // Rotates about the centre, then shifts so the image lands inside a height x width bitmap.
        // For 1280x960 at 90 degrees, rotating about (640,480) gives translation (1120,-160);
        // postTranslate adds (960-1120, 0+160), moving the origin to (960,0) and source corner
        // (0,960) to (0,0), filling the 960x1280 result.
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, (float) bitmapSrc.getWidth() / 2, (float) bitmapSrc.getHeight() / 2);
        float translateX;
        float translateY;
        if (degree == 90) {
            translateX = bitmapSrc.getHeight();
            translateY = 0;
        } else {
            // Any other degree aims the origin at (height, width) instead.
            translateX = bitmapSrc.getHeight();
            translateY = bitmapSrc.getWidth();
        }
        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);
        matrix.postTranslate(translateX - matrixValue[Matrix.MTRANS_X], translateY - matrixValue[Matrix.MTRANS_Y]);
        Bitmap bitmapRet = Bitmap.createBitmap(bitmapSrc.getHeight(), bitmapSrc.getWidth(), Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmapRet);
        canvas.drawBitmap(bitmapSrc, matrix, paint);
        // The source is recycled, so callers must use only the returned bitmap.
        bitmapSrc.recycle();
        return bitmapRet;
    }

    private void startRecognitionService(String path) {
        serviceIntent = new Intent(this, MyService.class);
        serviceIntent.putExtra("path", path);
        // A fresh UUID per photo marks which broadcast answers it; a late result for an older
        // photo no longer matches and is dropped.
        recognitionToken = UUID.randomUUID().toString();
        serviceIntent.putExtra("_recog_token", recognitionToken);
        startService(serviceIntent);
    }

    protected void handleRecognitionResult(Bundle data) {
        // Null data or a null result, which MyService sends when the file is missing or no plate
        // is found, starts another focus-and-shoot cycle.
        if (data == null) {
            // Try again
            startAutoFocus();
            return;
        }

        String recog_result = data.getString("_recog_result");
        if (null == recog_result) {
            // Try again
            startAutoFocus();
            return;
        }


        // 传递识别到的车牌
        EventBus.getDefault().post(new PlateResult(recog_result));
        // With isNotVaildate true the plate is only posted and the screen closes; otherwise it is
        // also uploaded, and sendResultBroadcast finishes the activity later.
        if (getIntent().getBooleanExtra("isNotVaildate", false)) {

            finish();

        } else {
            // The result is split on semicolons and read as plate number at index 0 and colour at
            // index 1, so it must hold at least two fields.
            String[] plate = recog_result.split(";");

            PlateNumber plateNumber = new PlateNumber();
            plateNumber.setCarNo(plate[0]);
            plateNumber.setColor(plate[1]);
            // Contractor and regionId come from the launching intent, passed through unchanged.
            uploadPlateNumber(plate[1], plate[0], getIntent().getStringExtra("Contractor"), getIntent().getStringExtra("regionId"));

        }

    }


    /**
     * 车牌验证结果发广播提示
     */
    private void sendResultBroadcast(String code, String resultMsg) {
        // Every call finishes the activity, so each server outcome that reaches here closes the
        // capture screen.
        Intent broadcastIntent = new Intent(LivenessStart.PLATENUMBER_ACTION);
        broadcastIntent.putExtra(LivenessStart.LIVENESS_RESULT_CODE, code);
        // Lets receivers in packages that are in the stopped state get the broadcast too.
        broadcastIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The data extra is left out when resultMsg is null or empty.
        if (!TextUtils.isEmpty(resultMsg)) {
            broadcastIntent.putExtra("data", resultMsg);
        }
        sendBroadcast(broadcastIntent);
        finish();
    }

    /**
     * 此处实现显示提示信息
     *
     * @param message 提示信息
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化布局
     */
    protected void initLayout() {
    }

    /**
     * Overrides only the persistable overload with an empty body, so nothing is stored through
     * this path.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    @Override
    public void onBackPressed() {
        // After normal back handling, the recognition service is stopped if one was started.
        super.onBackPressed();
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
    }


    /**
     * 上传识别的车牌
     */
    public void uploadPlateNumber(final String carColor, final String carNo, final String contractor, final String regionId) {
        // The dialog is dismissed in every callback path below: handleResponse, onTimeout and
        // onFailure.
        ProgressDialogUtil.showProgress(this);


        // Request JSON holds carNo, contractor and regionid; the colour is not sent but is echoed
        // in the result data.
        Map<String, Object> requestArgs = new HashMap<String, Object>();
        requestArgs.put("carNo", carNo);
        requestArgs.put("contractor", contractor);
        requestArgs.put("regionid", regionId);
        ApiProvider.getApi().discernPlateNumber(BuildConfig.API_BASE_URL, "discernPlateNumber",
                DeviceInfo.getInfo(this), GsonUtil.toJson(requestArgs))
                .callback(new HttpCallback() {
                    @Override
                    protected void onSuccess(Object data) {
                        // Success data is treated as a JSON string and handled below.
                        handleResponse((String) data);
                    }

                    @Override
                    protected void onTimeout(Exception e) {
                        ProgressDialogUtil.dismissProgress();
                        // Timeout reports code 25 and finishes the activity through
                        // sendResultBroadcast.
                        sendResultBroadcast("25", "超时");
                        super.onTimeout(e);
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        ProgressDialogUtil.dismissProgress();

                        // Other failures report code 80.
                        sendResultBroadcast("80", "服务器错误");
                        super.onFailure(e);
                    }

                    protected void handleResponse(String responseStr) {
                        ProgressDialogUtil.dismissProgress();

                        // Parses the envelope with a String data type; only its code is used.
                        LoginRequestResult requestResult = GsonUtil.fromJson(responseStr, new TypeToken<LoginRequestResult<String>>() {
                        }.getType());
                        Map<String, Object> map = new HashMap<>();
                        map.put("carNo", carNo);
                        map.put("carColor", carColor);
                        map.put("Contractor", contractor);
                        map.put("regionId", regionId);


                        // Server code mapping: -1 to 1, 0 to 0, and both 1 and 2 to 2, each with
                        // the plate map as data; any other code sends nothing and the activity
                        // stays open.
                        switch (requestResult.getCode()) {

                            case -1:
                                sendResultBroadcast("1", GsonUtil.toJson(map));


                                break;
                            case 0:
                                sendResultBroadcast("0", GsonUtil.toJson(map));

                                break;
                            case 1:
                                sendResultBroadcast("2", GsonUtil.toJson(map));


                                break;
                            case 2:
                                sendResultBroadcast("2", GsonUtil.toJson(map));

                                break;
                            default:
                                break;

                        }
                        super.onSuccess(responseStr);

                    }

                });

    }


    /**
     * Registered with registerReceiver and no handler, so onReceive runs on the main thread.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = intent.getStringExtra("_recog_token");
            // Ignores results when no photo has been sent yet or the token belongs to an earlier
            // photo.
            if (recognitionToken == null || !recognitionToken.equals(token)) {
                return;
            }
            Bundle data = new Bundle();
            // A missing result extra becomes null, which handleRecognitionResult treats as a
            // retry.
            data.putString("_recog_result", intent
                    .getStringExtra("_recog_result"));
            handleRecognitionResult(data);
        }

    }

}
