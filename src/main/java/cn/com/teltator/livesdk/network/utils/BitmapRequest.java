/*
 * Decodes one bitmap on a shared background pool and hands the result to the main thread. start
 * queues the request. run decodes, then posts a task that first passes the result, possibly null,
 * to the callback. That task then sets the result on the target if the view still exists and is an
 * ImageView. decode picks a BitmapUtils loader from the option's source and turns any exception
 * into a logged null.
 */
package cn.com.teltator.livesdk.network.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import library.image.BitmapCallback;
import library.utils.Logger;

/**
 * 一次图片加载：按 BitmapOption 的来源解码（后台线程），结果在主线程交给 View 或回调
 */
class BitmapRequest implements Runnable {

    /**
     * One cached pool serves every request. Idle threads are reused and new ones are created as
     * needed, with no fixed upper bound.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final BitmapOption option;
    /**
     * The view is held weakly so that a pending request does not keep it alive. If the view has
     * been collected, setting the image is simply skipped.
     */
    private final WeakReference<View> target;
    private final BitmapCallback callback;

    BitmapRequest(BitmapOption option) {
        this(option, null, null);
    }

    BitmapRequest(BitmapOption option, View target) {
        this(option, target, null);
    }

    BitmapRequest(BitmapOption option, BitmapCallback callback) {
        this(option, null, callback);
    }

    private BitmapRequest(BitmapOption option, View target, BitmapCallback callback) {
        this.option = option;
        this.target = target == null ? null : new WeakReference<>(target);
        this.callback = callback;
    }

    void start() {
        executor.execute(this);
    }

    @Override
    public void run() {
        final Bitmap bitmap = decode();
        // View updates must run on the UI thread, so the decoded result crosses over through a
        // Handler bound to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The callback is invoked even when decoding failed, so it must accept a null
                // bitmap.
                if (callback != null) {
                    callback.onBitmapCallback(bitmap);
                }
                View view = target == null ? null : target.get();
                if (view instanceof ImageView && bitmap != null) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            }
        });
    }

    /** 按来源解码，失败返回 null */
    Bitmap decode() {
        try {
            BitmapOption.Source from = option.getFrom();
            // When no source is set, the option is loaded from a URL only if it carries an HTTP
            // task; otherwise nothing is decoded.
            if (from == null) {
                return option.getHttpTask() != null ? BitmapUtils.getBitmapFromUrl(option) : null;
            }
            switch (from) {
                case resource:
                    return BitmapUtils.getBitmapFromResource(option);
                case assets:
                    return BitmapUtils.getBitmapFromAssets(option);
                case file:
                    return BitmapUtils.getBitmapFromFile(option);
                case video:
                    return BitmapUtils.getBitmapFromVideoThumbnail(option);
                case url:
                    return BitmapUtils.getBitmapFromUrl(option);
                case stream:
                    return BitmapUtils.getBitmapFromStream(option);
                default:
                    return null;
            }
        } catch (Exception e) {
            Logger.debug(e);
            return null;
        }
    }
}
