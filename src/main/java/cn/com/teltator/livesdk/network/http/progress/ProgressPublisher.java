/*
 * Throttles byte counts from a streaming body and delivers them, with a computed speed, on the
 * main thread. The stream calls flagStart at its first read or write, then calls publishProgress
 * after each chunk. publishProgress stores offset-shifted totals in fields and posts message 0.
 * ProgressHandler reads those fields on the main looper, works out the percentage and the speed,
 * and invokes the listener. cancel drops every queued message.
 */
package cn.com.teltator.livesdk.network.http.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 进度回调管理类
 */

public class ProgressPublisher {

    /**
     * 回调进度频率(ms)
     */
    private static final long RATE_DEFAULT_PROGRESS = 100L;

    /**
     * 回调速度频率(ms)
     */
    private static final long RATE_DEFAULT_SPEED = 500L;

    private final Object data;
    private final ProgressListener listener;
    /**
     * Starting offset added to both progress and length. For example, with range 1000, after 500
     * of 2000 new bytes the listener sees 1500 of 3000.
     */
    private final long range;
    private final long RATE_PROGRESS;
    private final long RATE_SPEED;

    private final Handler handler;
    /**
     * Together with length, written by publishProgress on the streaming thread and read by
     * ProgressHandler on the main looper.
     */
    private long progress;
    private long length;
    private long startTime;
    /**
     * Set at construction so throttling has a reference time even before flagStart runs.
     */
    private long lastTime = System.currentTimeMillis();

    /**
     * @param data         关联的请求
     * @param listener     进度回调对象
     * @param progress     进度起始值
     * @param rateProgress 进度回调频率(ms), 如传<=0时, 则设置默认值{@link #RATE_DEFAULT_PROGRESS}
     * @param rateSpeed    速度回调频率(ms), 如传<=0时, 则设置默认值{@link #RATE_DEFAULT_SPEED}
     */
    public ProgressPublisher(Object data, @NonNull ProgressListener listener, long progress, long
            rateProgress, long rateSpeed) {
        this.data = data;
        this.listener = listener;
        this.range = progress;
        this.RATE_PROGRESS = rateProgress <= 0 ? RATE_DEFAULT_PROGRESS : rateProgress;
        this.RATE_SPEED = rateSpeed <= 0 ? RATE_DEFAULT_SPEED : rateSpeed;
        // Binding the handler to the main looper makes every listener call run on the main thread,
        // whichever thread streams the body.
        this.handler = new ProgressHandler(this, Looper.getMainLooper());
    }

    /**
     * 标识开始
     */
    protected void flagStart() {
        // With lastTime equal to startTime, the first chunk is reported only once RATE_PROGRESS
        // has elapsed or the transfer finishes in that chunk.
        this.progress = this.range;
        this.startTime = System.currentTimeMillis();
        this.lastTime = this.startTime;
    }

    /**
     * 取消
     */
    protected void cancel() {
        if (this.handler != null) {
            // A null token removes every pending message, including the delayed speed refresh, so
            // no callback fires after cancellation.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 通知进度变更
     *
     * @throws IOException 当线程被中断时, 抛出该异常
     */
    protected void publishProgress(long progress, long length) throws IOException {
        // 当线程已被中断时, 抛出IOException
        if (Thread.interrupted()) {
            // Thread.interrupted also clears the interrupt flag, so only the thrown IOException
            // carries the interruption outward.
            this.cancel();
            throw new IOException(new InterruptedException("线程已被中断"));
        }

        if (listener == null || handler == null) return;
        // With the default 100 ms rate, chunks 30 ms and 60 ms after the last report are skipped
        // and one at 110 ms is reported. The final chunk, where progress equals length, is
        // reported whatever the elapsed time.
        long curTimer = System.currentTimeMillis();
        // 1.progress == length , 表明当前请求的进度已完成
        // 2.curTimer - lastTime >= RATE_PROGRESS, 达到阀值
        if (progress == length
                || curTimer - lastTime >= RATE_PROGRESS) {
            // 更新进度信息
            this.progress = range + progress;
            this.length = range + length;
            this.lastTime = curTimer;
            // 通知进度变更
            if (this.handler.hasMessages(0)) {
                // Removing any queued message 0 first keeps at most one pending, and the handler
                // always reads the newest fields.
                this.handler.removeMessages(0);
            }
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Holds the publisher weakly, so a delayed message does not keep it reachable; after
     * collection, messages are ignored.
     */
    private static final class ProgressHandler extends Handler {
        private final WeakReference<ProgressPublisher> publisher;
        private long sampleTime;
        private long sampleProgress;
        private float speed;

        public ProgressHandler(ProgressPublisher publisher, Looper looper) {
            super(looper);
            this.publisher = new WeakReference<>(publisher);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressPublisher pub = publisher.get();
            if (pub == null || pub.listener == null) return;
            if (this.sampleTime == 0) {
                this.sampleTime = pub.startTime;
            }
            if (this.sampleProgress == 0) {
                this.sampleProgress = pub.range;
            }
            switch (msg.what) {
                case 0:
                    long curTimer = System.currentTimeMillis();
                    long diffTimer = curTimer - this.sampleTime;
                    // Speed is resampled on the first message and then at most once per
                    // RATE_SPEED; between samples the previous value is reused. For example, 50000
                    // bytes in 500 ms gives 100 bytes/ms. diffTimer is clamped to 1 to avoid
                    // dividing by zero.
                    if (this.speed == 0f || diffTimer >= pub.RATE_SPEED) {
                        this.speed = (pub.progress - this.sampleProgress) * 1.0f / (diffTimer <= 0 ? 1 : diffTimer);
                        this.sampleProgress = pub.progress;
                        this.sampleTime = curTimer;
                    }
                    // 回调进度
                    if (pub.length != 0) {
                        // A fraction, not a percentage: 1500 of 3000 gives 0.5. A length of 0
                        // skips the callback entirely.
                        float percent = pub.progress * 1.0f / pub.length;
                        pub.listener.onProgress(pub.data, pub.progress, pub.length, percent >= 0 ? percent : -1f, this.speed);
                    }
                    // 继续监听速度变更
                    if (this.speed > 0 && pub.progress < pub.length) {
                        // Re-posts itself every 2 × RATE_SPEED (1000 ms by default) so the speed
                        // is resampled even when no chunk arrives. A stall then computes speed 0,
                        // which ends this loop.
                        sendEmptyMessageDelayed(0, pub.RATE_SPEED * 2);
                    }
                    break;
            }
        }
    }
}
