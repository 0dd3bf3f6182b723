/*
 * Runs Baidu OCR text recognition on an image file, in either the plain or the with-position
 * variant, and hands the outcome to an OcrResultCallback as one JSON string. Both public methods
 * build the request from the file path and submit it through the OCR instance for the context,
 * wrapping the caller's callback in an SDK listener. Success passes the service's raw JSON through
 * unchanged. Failure goes through errorJson, so the callback receives a string either way.
 */
package cn.com.teltator.livesdk.renyuan;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * 百度文字识别（通用/通用含位置），结果 JSON 交给回调
 */
public class OcrUtils {

    /**
     * Called once per request with either the service JSON or the error JSON, so callers must
     * inspect the content, for example for error_code, to tell them apart.
     */
    public interface OcrResultCallback {
        void onResult2(String json);
    }

    /**
     * 通用文字识别（含位置信息版）
     */
    public static void recognizeGeneral(Context ctx, String filePath, final OcrResultCallback listener) {
        GeneralParams param = new GeneralParams();
        // The path is only wrapped here and is not checked for existence.
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeGeneral(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult2(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult2(errorJson(error));
            }
        });
    }

    /**
     * 通用文字识别
     */
    public static void recognizeGeneralBasic(Context ctx, String filePath, final OcrResultCallback listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult2(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult2(errorJson(error));
            }
        });
    }

    /**
     * 出错时按接口的错误格式返回 {"error_code": ..., "error_msg": "..."}，其中没有识别出的文字
     */
    private static String errorJson(OCRError error) {
        // The stack trace is printed before conversion so the failure still shows in the log.
        error.printStackTrace();
        JsonObject json = new JsonObject();
        json.addProperty("error_code", error.getErrorCode());
        json.addProperty("error_msg", error.getMessage());
        return json.toString();
    }
}
