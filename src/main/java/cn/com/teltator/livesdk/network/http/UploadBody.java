/*
 * Holds one upload part: a form key, content, media type, optional file name and byte range, and
 * an optional progress listener. The factory methods fill these fields. toRequestBody then turns
 * the content into an OkHttp RequestBody by its runtime type. When a listener is set, it wraps
 * that body so progress is published with tag as the part's identifier. Except in the explicit tag
 * factories, tag is the content itself.
 */
package cn.com.teltator.livesdk.network.http;

import cn.com.teltator.livesdk.network.http.progress.HttpProgressHelper;
import cn.com.teltator.livesdk.network.http.progress.HttpUploadListener;
import cn.com.teltator.livesdk.network.http.progress.ProgressPublisher;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.ByteString;

class UploadBody<T> {

    private String key;
    private MediaType mediaType;
    private String fileName;
    private T tag;
    private T content;
    private HttpUploadListener listener;
    private long progressStart;
    private long progressEnd;
    /**
     * -1 means no range; the range applies only to byte[] content and only when both offset and
     * count are set.
     */
    private int byteOffset = -1;
    private int byteCount = -1;

    private UploadBody() {
    }

    public String getKey() {
        return key;
    }

    /**
     * Uses content as its own tag, with the whole content and no range.
     */
    public static <T> UploadBody<T> create(String key, T content, MediaType mediaType) {
        return createWithTagRange(key, content, content, mediaType, -1, -1);
    }

    public static <T> UploadBody<T> createWithTag(String key, T tag, T content, MediaType mediaType) {
        return createWithTagRange(key, tag, content, mediaType, -1, -1);
    }

    public static <T> UploadBody<T> createRange(String key, T content, MediaType mediaType,
                                                int byteOffset, int byteCount) {
        return createWithTagRange(key, content, content, mediaType, byteOffset, byteCount);
    }

    public static <T> UploadBody<T> createWithTagRange(String key, T tag,
                                                       T content, MediaType mediaType,
                                                       int byteOffset, int byteCount) {
        UploadBody<T> uploadBody = new UploadBody<>();
        uploadBody.key = key;
        uploadBody.mediaType = mediaType;
        uploadBody.tag = tag;
        uploadBody.content = content;
        uploadBody.byteOffset = byteOffset;
        uploadBody.byteCount = byteCount;
        return uploadBody;
    }

    public UploadBody<T> setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * progressStart and progressEnd are passed unchanged to ProgressPublisher after a fixed 0L;
     * this has effect only if set before toRequestBody.
     */
    public void setProgressListener(HttpUploadListener<T> listener,
                                    long progressStart,
                                    long progressEnd) {
        this.listener = listener;
        this.progressStart = progressStart;
        this.progressEnd = progressEnd;
    }

    public RequestBody toRequestBody() {
        RequestBody body;
        /** body */
        if (content instanceof File) {
            body = RequestBody.create(mediaType, (File) content);
        } else if (content instanceof ByteString) {
            body = RequestBody.create(mediaType, (ByteString) content);
        } else if (content instanceof byte[]) {
            if (byteOffset != -1 && byteCount != -1)
                body = RequestBody.create(mediaType, (byte[]) content, byteOffset, byteCount);
            else
                body = RequestBody.create(mediaType, (byte[]) content);
        } else {
            body = RequestBody.create(mediaType, String.valueOf(content));
        }
        /** progress body */
        if (null != listener) {
            ProgressPublisher progressPublisher = new ProgressPublisher(tag,
                    listener,
                    0L,
                    progressStart,
                    progressEnd);
            // Wraps the built body, so the upload streams through HttpProgressHelper and reports
            // to the listener with tag.
            body = HttpProgressHelper.addProgressUp(body, progressPublisher);
        }
        return body;
    }
}
