/*
 * Stand-in for the Pgyer SDK's update manager (PgyUpdateManager and its Builder), under the obfuscated
 * names the login screen calls. The Pgyer update service is not here: register() answers "no update"
 * unless a test's own call (offerUpdate) has put an update on offer. downLoadApk (a(String)) really
 * downloads the file (through the JVM's proxy setting) with progress in percent, installApk (a(File))
 * hands it to the system installer. Callbacks arrive on the main thread, as the real SDK's do.
 */
package com.pgyersdk.h;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import common.util.AppContext;
import library.utils.ApkUtils;

public class b {

    private static volatile com.pgyersdk.h.a.a_2 offered;
    private static volatile com.pgyersdk.h.a_2 downloadListener;

    /** The update the (absent) Pgyer service offers from now on; null: none (the default). */
    public static void offerUpdate(com.pgyersdk.h.a.a_2 app) {
        offered = app;
    }

    /** Builder */
    public static class a_2 {
        private com.pgyersdk.h.c updateListener;
        private com.pgyersdk.h.a_2 fileListener;

        /** setForced */
        public a_2 a(boolean forced) {
            return this;
        }

        /** setUserCanRetry */
        public a_2 b(boolean canRetry) {
            return this;
        }

        /** setDeleteHistroyApk */
        public a_2 c(boolean delete) {
            return this;
        }

        /** setUpdateManagerListener */
        public a_2 a(com.pgyersdk.h.c listener) {
            updateListener = listener;
            return this;
        }

        /** setDownloadFileListener */
        public a_2 a(com.pgyersdk.h.a_2 listener) {
            fileListener = listener;
            return this;
        }

        /** register: checks for an update */
        public void a() {
            final com.pgyersdk.h.c listener = updateListener;
            final com.pgyersdk.h.a.a_2 app = offered;
            downloadListener = fileListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (app == null) {
                        listener.a();
                    } else {
                        listener.a(app);
                    }
                }
            });
        }
    }

    /** downLoadApk */
    public static void a(final String url) {
        final com.pgyersdk.h.a_2 listener = downloadListener;
        final Handler main = new Handler(Looper.getMainLooper());
        final File dir = AppContext.get().getExternalCacheDir() != null ? AppContext.get().getExternalCacheDir() : AppContext.get().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(dir, "update.apk");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLengthLong();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last && listener != null) {
                                last = percent;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.a(percent);
                                    }
                                });
                            }
                        }
                    }
                    final File file = apk;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.a(file);
                        }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.a();
                        }
                    });
                }
            }
        }, "pgyer-download").start();
    }

    /** installApk */
    public static void a(File apk) {
        Context context = AppContext.get();
        ApkUtils.installApk(context, apk);
    }
}
