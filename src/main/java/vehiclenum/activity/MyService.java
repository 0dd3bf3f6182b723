/*
 * Reads a plate from a saved photo and reports the result by broadcast. Each start command runs
 * recognizePlate on the given path, sends an in-package broadcast with the result string, or null,
 * plus the caller's echoed token, then stops itself. recognizePlate configures the plate SDK that
 * CaptureActivity initialised and recognises the image at CaptureActivity's picture size.
 */
package vehiclenum.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.wintone.plateid.ConfigArgument;
import com.wintone.plateid.PlateIDAPI;
import com.wintone.plateid.TH_PlateIDResult;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import vehiclenum.storage2.DemoPaths;

public class MyService extends Service {


    /**
     * Set on each start; recognizePlate reads this field, not its parameter, which gets the same
     * value.
     */
    private String photoPath;

    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no path, so nothing is recognised or broadcast.
        if (null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }

        // 执行车牌识别
        photoPath = intent.getStringExtra("path");
        // Recognition runs synchronously on the main thread, where onStartCommand is called,
        // before the result is sent.
        String recog_result = recognizePlate(photoPath);
        Intent data = new Intent("cn.com.teltator.liveness.platenumber.capture");
        data.putExtra("_recog_result", recog_result);
        data.putExtra("_recog_token", intent.getStringExtra("_recog_token"));
        // Restricted to this app's package; the request's token is echoed so CaptureActivity can
        // match it.
        data.setPackage(getPackageName());
        data.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(data);

        // 停止服务
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 调用 SDK 识别宽pixelWidth和高pixelHeight的 JPEG 文件
     *
     * @return 返回车牌识别结果
     */
    private String recognizePlate(String imagePath) {
        // Single-element arrays serve as in/out parameters for the SDK: room for 10 results and a
        // colour slot starting at -1.
        int[] plateResultLength = new int[1];
        plateResultLength[0] = 10;
        int[] nCarColor = new int[1];
        nCarColor[0] = -1;

        TH_PlateIDResult[] plateResult = null;
        TH_PlateIDResult plateIDResult = new TH_PlateIDResult();

        // A missing file returns null, which makes CaptureActivity retry.
        File imageFile = new File(photoPath);
        if (!imageFile.exists()) {
            Logger.getLogger("VehicleNumDemo").log(Level.WARNING, "Read image [" + photoPath + "] failure");
            return null;
        }


        // 设置识别参数
        PlateIDAPI.TH_SetImageFormat(1, 0, 1);
        // Enables each listed plate format before recognising.
        ConfigArgument configArgument = new ConfigArgument();
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.individual);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.tworowyellow);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.armpolice);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.tworowarmy);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.tractor);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.onlytworowyellow);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.embassy);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.onlylocation);
        PlateIDAPI.TH_SetEnabledPlateFormat(configArgument.armpolice2);
        PlateIDAPI.TH_SetRecogThreshold(7, 5);
        // set picture contrast as 9
        PlateIDAPI.TH_SetContrast(9);
        // The width and height passed are CaptureActivity's static picture size, as chosen by
        // setupPictureSize.
        plateResult = PlateIDAPI.TH_RecogImage(imageFile.getAbsolutePath(), CaptureActivity.pictureWidth, CaptureActivity.pictureHeight, plateIDResult, plateResultLength, 0, 0, 0, 0, nCarColor);
        // No plate found: the photo is deleted and null is returned.
        if (plateResult == null || plateResult.length == 0) {
            Logger.getLogger("VehicleNumDemo").log(Level.WARNING, "Image recognize failure");
            imageFile.delete();
            return null;
        }

        // 返回识别结果
        StringBuffer sb = new StringBuffer().append(plateResult[0].toString());

        // rename the file name as the plate name
        imageFile.renameTo(new File(DemoPaths.demoDirectory + File.separatorChar +
                plateResult[0].getLicense() + ".jpg"));

        // imageFile still names the original path, so after a successful rename this delete finds
        // nothing and the licence-named copy stays; if the rename failed, the original photo is
        // removed.
        imageFile.delete();
        // Only the first result's toString is returned, even when the SDK reports more.
        return sb.toString();
    }

}
