/*
 * Builder for a file download. The fluent setters record the target file, byte range, overwrite
 * flag and progress listener, and the protected getters let the request code read them back.
 * crateProgressPublisher combines the carried data, listener, range start and rates into one
 * publisher.
 */
package cn.com.teltator.livesdk.network.http;

import cn.com.teltator.livesdk.network.http.progress.HttpDownloadListener;
import cn.com.teltator.livesdk.network.http.progress.ProgressPublisher;

import java.io.File;

/**
 * 文件下载
 */
public class Download<T> {

    private final T data;

    private File target;
    /**
     * Both range bounds stay 0 until a range overload is called; the one-argument range leaves
     * rangeEnd at its previous value.
     */
    private long rangeStart = 0L;
    private long rangeEnd = 0L;
    private long rateProgress;
    private long rateSpeed;
    private HttpDownloadListener progress;
    private boolean overwrite;

    private Download(T data) {
        this.data = data;
    }

    /**
     * The carried data is null here, so the publisher is built with null data.
     */
    public static <T> Download<T> create() {
        return new Download<>(null);
    }

    public static <T> Download<T> create(T data) {
        return new Download<>(data);
    }

    /**
     * 目标文件
     */
    public Download<T> target(File target) {
        this.target = target;
        return this;
    }

    /**
     * 设置断点续传
     */
    public Download<T> range(long start) {
        this.rangeStart = start;
        return this;
    }

    /**
     * 设置断点续传
     */
    public Download<T> range(long start, long end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        return this;
    }

    /**
     * 设置进度
     */
    public Download<T> progress(HttpDownloadListener<T> progress) {
        // Only the listener is replaced; rateProgress and rateSpeed keep earlier values, which are
        // 0 unless the three-argument progress ran before.
        this.progress = progress;
        return this;
    }

    /**
     * 是否覆盖target
     */
    public Download<T> overwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    /**
     * 设置进度
     */
    public Download<T> progress(HttpDownloadListener<T> progress, long rateProgress, long rateSpeed) {
        this.progress = progress;
        this.rateProgress = rateProgress;
        this.rateSpeed = rateSpeed;
        return this;
    }

    protected HttpDownloadListener getProgress() {
        return progress;
    }

    protected File getTarget() {
        return target;
    }

    protected long getRangeStart() {
        return rangeStart;
    }

    protected long getRangeEnd() {
        return rangeEnd;
    }

    protected boolean isOverwrite() {
        return overwrite;
    }

    /**
     * The publisher receives rangeStart but not rangeEnd, along with the two rate values.
     */
    protected ProgressPublisher crateProgressPublisher() {
        return new ProgressPublisher(data, progress, rangeStart, rateProgress, rateSpeed);
    }
}
