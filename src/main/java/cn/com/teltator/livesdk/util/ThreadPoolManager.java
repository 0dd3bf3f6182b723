/*
 * Provides a lazily created singleton that owns a ThreadPoolExecutor. After shutdown, the next
 * getInstance call replaces both the singleton and its executor, so callers should fetch the
 * instance again rather than keep an old one. All instances share one static thread factory.
 */
package cn.com.teltator.livesdk.util;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */
@SuppressLint("NewApi")
public class ThreadPoolManager {
    private static final String TAG = ThreadPoolManager.class.getName();
    private ThreadPoolExecutor executor;
    private static AtomicBoolean isShutdown = new AtomicBoolean(false);
    private static AtomicBoolean reset = new AtomicBoolean(false);
    private static String threadNameSuffix;
    private static ThreadPoolManager instance;

    public static ThreadPoolManager getInstance() {
        // A shut-down instance is replaced with a new one, and both flags are reset.
        if (instance == null || isShutdown.get()) {
            instance = new ThreadPoolManager();
            isShutdown.set(false);
            reset.set(false);
        }
        return instance;
    }

    private ThreadPoolManager() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            // There are four core threads and the queue is unbounded, so extra tasks wait in the
            // queue instead of being rejected. Core timeout lets idle threads end after one
            // second.
            executor = new ThreadPoolExecutor(4, 4, 1,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    threadFactory);
            executor.allowCoreThreadTimeOut(true);
        } else {
            // Non-core threads are created only when the queue is full, and this queue is
            // unbounded.
            executor = new ThreadPoolExecutor(2, 4, 1,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    threadFactory);
        }
    }

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The counter lives in the static factory, so thread numbering continues across re-created
        // pools.
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ThreadPool #" + counter.getAndIncrement() + threadNameSuffix);
        }
    };

    /**
     * 关闭线程池
     */
    public void shutdown() {
        // Queued tasks still finish, but new submissions are rejected. The flag makes repeated
        // calls do nothing.
        if (!isShutdown.get()) {
            executor.shutdown();
            isShutdown.set(true);
            reset.set(false);
        }
    }
}
