/*
 * Keeps one process-wide anti-spoofing face engine and a shared FaceEngineIntiParams that callers
 * fill before detection. getEngine creates the engine lazily under the class lock. configure sets
 * the action list, per-action timeout, face region and model streams, while setPreviewSize and
 * setCameraType add camera details, all on the same static config object.
 */
package cn.com.teltator.livesdk.util;

import android.content.Context;

import com.brimero.sdk.FaceEngineIntiParams;
import com.brimero.sdk.FaceProduction;
import com.brimero.sdk.FaceProductionIndustory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 持有唯一的活体引擎和它的初始化参数。模型从 assets 读取，授权 key 不在本工程中，
 * 缺少模型、本地库或 key 时引擎初始化失败，检测不会通过。
 */
public class EngineHolder {

    /** 模型文件：检测、关键点、眨眼、张嘴、鼻子 */
    private static final String[] MODELS = {"authen_detect100.bmd", "lm.dat", "authen_blink100.dat",
            "authen_mouth101.dat", "authen_nose100.dat"};

    private static FaceProduction engine;
    public static FaceEngineIntiParams config = new FaceEngineIntiParams();

    public static synchronized FaceProduction getEngine() {
        if (engine == null) {
            engine = FaceProductionIndustory.createFaceProduction(FaceProductionIndustory.FACE_ANTI_SPOOFING);
        }
        return engine;
    }

    /**
     * @param actions    动作列表
     * @param degree     难度（检测器固定使用 3）
     * @param timeOutSec 每个动作的超时秒数
     */
    public static void configure(Context context, List<Integer> actions, int degree, int timeOutSec) {
        // The actions are copied, so later edits to the caller's list do not reach the config.
        config.setActionList(new ArrayList<Integer>(actions));
        config.setTimeController(new int[]{timeOutSec});
        // 与检测器纠偏所用的检测区域一致
        config.setFaceRect(new float[]{50, 50, 430, 550});
        // Streams stay in MODELS order, and a missing asset leaves null at its own slot instead of
        // shifting the later models down.
        InputStream[] input = new InputStream[MODELS.length];
        for (int i = 0; i < MODELS.length; i++) {
            try {
                input[i] = context.getAssets().open(MODELS[i]);
            } catch (Exception e) {
                input[i] = null;// 模型不在包中
            }
        }
        config.setModelInput(input);
    }

    /**
     * Note the parameter order: height comes first, then width.
     */
    public static void setPreviewSize(int height, int width) {
        config.setHeight(height);
        config.setWidth(width);
    }

    public static void setCameraType(int cameraType) {
        config.setCameraType(cameraType);
    }
}
