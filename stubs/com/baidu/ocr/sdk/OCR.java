/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk.OCR, a cloud service not available here).
 * Called members only. The licence and expiry checks stay in force: nothing is recognised without an
 * access token that carries a licence and has not expired (init loads the licence of the token set).
 * Recognition never invents text: it answers with the text lines stored in the image file's own text
 * metadata (PNG tEXt/iTXt chunks, JPEG comment segments), and with an error for an image that has none.
 * Results arrive on the main thread, as the callers touch their views in them.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterOutputStream;

public class OCR {

    private static OCR instance;

    private AccessToken accessToken;
    /** Set by the callers; this stand-in keeps its token in memory only, so there is nothing to cache. */
    private boolean autoCacheToken;
    /** The licence loaded by init; null until init succeeds. */
    private AccessToken licensed;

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

    /** Loads the licence of the token set; a token without one leaves the SDK unlicensed. */
    public synchronized void init(Context context) {
        licensed = accessToken != null && accessToken.getLic() != null && !accessToken.getLic().isEmpty() ? accessToken : null;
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
        recognize(params, listener);
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    private void recognize(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        final AccessToken token;
        synchronized (this) {
            token = licensed == accessToken ? licensed : null;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object answer = answer(token, params.getImageFile());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer instanceof OCRError) listener.onError((OCRError) answer);
                        else listener.onResult((GeneralResult) answer);
                    }
                });
            }
        }, "ocr-stand-in").start();
    }

    private static Object answer(AccessToken token, File image) {
        if (token == null) return new OCRError(283501, "License not loaded");
        if (token.getAccessToken() == null || token.getAccessToken().isEmpty()) return new OCRError(110, "Access token invalid or no longer valid");
        if (token.getExpireTime() <= System.currentTimeMillis()) return new OCRError(111, "Access token expired");
        List<String> lines;
        try {
            lines = textOf(Files.readAllBytes(image.toPath()));
        } catch (IOException | RuntimeException e) {
            return new OCRError(216201, "image format error: " + e);
        }
        if (lines.isEmpty()) return new OCRError(282810, "image recognize error");
        JsonArray words = new JsonArray();
        for (String line : lines) {
            JsonObject w = new JsonObject();
            w.addProperty("words", line);
            words.add(w);
        }
        JsonObject json = new JsonObject();
        json.addProperty("log_id", System.nanoTime());
        json.addProperty("words_result_num", words.size());
        json.add("words_result", words);
        return new GeneralResult(json.toString());
    }

    /** The non-empty lines of the image's text metadata. */
    private static List<String> textOf(byte[] b) throws IOException {
        StringBuilder text = new StringBuilder();
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            int pos = 8;
            while (pos + 8 <= b.length) {
                int len = ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
                String type = new String(b, pos + 4, 4, StandardCharsets.ISO_8859_1);
                int data = pos + 8;
                if (len < 0 || data + len > b.length) break;
                int nul = indexOf(b, (byte) 0, data, data + len);
                if ("tEXt".equals(type) && nul >= 0) {
                    text.append(new String(b, nul + 1, data + len - nul - 1, StandardCharsets.ISO_8859_1)).append('\n');
                } else if ("iTXt".equals(type) && nul >= 0) {
                    boolean compressed = b[nul + 1] != 0;
                    int lang = indexOf(b, (byte) 0, nul + 3, data + len);
                    int translated = lang < 0 ? -1 : indexOf(b, (byte) 0, lang + 1, data + len);
                    if (translated >= 0) {
                        byte[] t = java.util.Arrays.copyOfRange(b, translated + 1, data + len);
                        if (compressed) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            try (InflaterOutputStream inf = new InflaterOutputStream(out)) {
                                inf.write(t);
                            }
                            t = out.toByteArray();
                        }
                        text.append(new String(t, StandardCharsets.UTF_8)).append('\n');
                    }
                } else if ("IEND".equals(type)) {
                    break;
                }
                pos = data + len + 4;
            }
        } else if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            int pos = 2;
            while (pos + 4 <= b.length && (b[pos] & 0xff) == 0xFF) {
                int marker = b[pos + 1] & 0xff;
                if (marker == 0xDA || marker == 0xD9) break; // image data / end: no more segments
                int len = ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
                if (len < 2 || pos + 2 + len > b.length) break;
                if (marker == 0xFE) text.append(new String(b, pos + 4, len - 2, StandardCharsets.UTF_8)).append('\n');
                pos += 2 + len;
            }
        }
        List<String> lines = new ArrayList<>();
        for (String line : text.toString().split("\r?\n")) if (!line.trim().isEmpty()) lines.add(line);
        return lines;
    }

    private static int indexOf(byte[] b, byte v, int from, int to) {
        for (int i = from; i < to; i++) if (b[i] == v) return i;
        return -1;
    }
}
