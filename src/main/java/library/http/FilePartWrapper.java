/*
 * Describes one upload part: its file name, an r value for its media type, the data sent
 * (targetData), the data reported to listeners (originData), an optional byte range and a form
 * parameter name. FilePart builds it with create() and paramName(), may attach a listener with
 * onProgress(), and calls body() when writing the multipart builder.
 */
package library.http;

import java.io.File;

import library.http.progress.HttpProgressHelper;
import library.http.progress.HttpUploadListener;
import library.http.progress.ProgressPublisher;

import okhttp3.r;
import okhttp3.w;

import okio.ByteString;

class FilePartWrapper<T> {

    private String fileName;
    private r mediaType;

    /**
     * Given to ProgressPublisher; it differs from targetData only for FilePart.path, where it is
     * the path string and targetData is the File.
     */
    private T originData;
    private T targetData;
    /**
     * -1 means no range; a range applies only when both fields are set.
     */
    private int byteOffset = -1;
    private int byteCount = -1;
    private String paramName;

    private FilePartWrapper() {
    }

    public String fileName() {
        return fileName;
    }

    public static <T> FilePartWrapper<T> create(String fileName, T data, r mediaType) {
        return create(fileName, data, data, mediaType, -1, -1);
    }

    public static <T> FilePartWrapper<T> create(String fileName, T originData, T targetData, r mediaType) {
        return create(fileName, originData, targetData, mediaType, -1, -1);
    }

    public static <T> FilePartWrapper<T> create(String fileName, T data, r mediaType, int byteOffset, int byteCount) {
        return create(fileName, data, data, mediaType, byteOffset, byteCount);
    }

    public static <T> FilePartWrapper<T> create(String fileName, T originData, T targetData, r mediaType, int byteOffset, int byteCount) {
        FilePartWrapper<T> filePartWrapper = new FilePartWrapper<T>();
        filePartWrapper.fileName = fileName;
        filePartWrapper.mediaType = mediaType;
        filePartWrapper.originData = originData;
        filePartWrapper.targetData = targetData;
        filePartWrapper.byteOffset = byteOffset;
        filePartWrapper.byteCount = byteCount;
        return filePartWrapper;
    }

    /**
     * Only re-types the same instance through an unchecked cast; the method's T shadows the
     * class's T.
     */
    public <T> FilePartWrapper<T> paramName(String paramName) {
        this.paramName = paramName;
        return (FilePartWrapper<T>) this;
    }

    public String getParamName() {
        return paramName;
    }

    /**
     * Raw type; while null, body() returns the plain request body without progress wrapping.
     */
    private HttpUploadListener progress;
    private long rateProgress, rateSpeed;

    public void onProgress(HttpUploadListener<T> progress, long rateProgress, long rateSpeed) {
        this.progress = progress;
        this.rateProgress = rateProgress;
        this.rateSpeed = rateSpeed;
    }

    /**
     * Chooses the w.create overload by the runtime type of targetData, tested in the order File,
     * ByteString, byte[]. Anything else, including String, is sent as String.valueOf(targetData),
     * so a null becomes the text "null". For example, offset 0 and count 10 send the first ten
     * bytes, while offset 5 with count -1 sends the whole array.
     */
    public w body() {
        w requestBody;
        if (targetData instanceof File) {
            requestBody = w.create(mediaType, (File) targetData);
        } else if (targetData instanceof ByteString) {
            requestBody = w.create(mediaType, (ByteString) targetData);
        } else if (targetData instanceof byte[]) {
            if (byteOffset != -1 && byteCount != -1) {
                requestBody = w.create(mediaType, (byte[]) targetData, byteOffset, byteCount);
            } else {
                requestBody = w.create(mediaType, (byte[]) targetData);
            }
        } else {
            requestBody = w.create(mediaType, String.valueOf(targetData));
        }
        // With a listener set, wraps the body through HttpProgressHelper.addProgressUp using a new
        // ProgressPublisher for originData, with 0 and the two stored rates; each call builds a
        // new body.
        return progress != null ? HttpProgressHelper.addProgressUp(requestBody, new ProgressPublisher<T>(originData, progress, 0, rateProgress, rateSpeed)) : requestBody;
    }

}
