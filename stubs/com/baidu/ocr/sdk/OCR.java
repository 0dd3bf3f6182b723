/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk.OCR, a cloud service not available here).
 * Called members only. The licence check stays in force: nothing is recognised without a loaded licence, and
 * none is ever loaded here, so every recognition answers the licence error; it recognises nothing.
 * Answers arrive on the main thread, as the callers touch their views in them.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public class OCR {

    private static OCR instance;

    private AccessToken accessToken;
    /** Set by the callers; this stand-in keeps its token in memory only, so there is nothing to cache. */
    private boolean autoCacheToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public synchronized void setAccessToken(AccessToken token) {
        accessToken = token;
    }

    public synchronized void setAutoCacheToken(boolean autoCacheToken) {
        this.autoCacheToken = autoCacheToken;
    }

    /**
     * Would load the licence of the token set; the licence is the vendor's, signed for the app, and none is here,
     * so none is ever loaded.
     */
    public synchronized void init(Context context) {
    }

    /**
     * The key pair is checked by Baidu's token server, which is not here: no token is handed out
     * (no key passes), the listener gets an error on the main thread.
     */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(110, "Access token invalid or no longer valid"));
            }
        });
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(listener);
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize(listener);
    }

    /** Recognition needs a loaded licence: it always answers the licence error, on the main thread. */
    private void recognize(final OnResultListener<GeneralResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(283501, "License not loaded"));
            }
        });
    }
}
