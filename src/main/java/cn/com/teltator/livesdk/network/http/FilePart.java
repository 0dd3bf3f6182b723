/*
 * Collects the parts of a multipart upload: file paths, File objects, ByteStrings, whole byte
 * arrays or byte-array slices, each wrapped in an UploadBody. Each file/path overload fills in a
 * key when the given one is empty, stamps the current paramName on the body, appends it to the
 * list and remembers it as the most recent part. A following progress() call attaches a listener
 * to that part. add2MultiBody later writes every part into an OkHttp MultipartBody.Builder in the
 * order they were added.
 */
package cn.com.teltator.livesdk.network.http;

import android.text.TextUtils;

import cn.com.teltator.livesdk.network.http.progress.HttpUploadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import okio.ByteString;

/**
 * 上传文件管理
 */
public class FilePart<T> {

    private static final String UNKNOWN = "unknown";

    /**
     * Parts in insertion order; last is the most recently added part still waiting for an optional
     * progress(), and paramName is stamped onto each part added after it is set.
     */
    private final List<UploadBody> list;
    private UploadBody last;
    private String paramName;

    /**
     * For each part, the body's stored file name is used, falling back to paramName when it is
     * null; that value goes into OkHttp's form-field-name argument, and the part's key goes into
     * the filename argument.
     */
    public void add2MultiBody(MultipartBody.Builder builder, String paramName) {
        for (UploadBody body : list) {
            String fileName = body.getFileName() != null ? body.getFileName() : paramName;
            builder.addFormDataPart(fileName, body.getKey(), body.toRequestBody());
        }
    }

    private FilePart() {
        list = new ArrayList<>();
    }

    private FilePart(int size) {
        list = new ArrayList<>(size);
    }

    public static FilePart<String> create() {
        return new FilePart<>();
    }

    public static FilePart<String> create(int size) {
        return new FilePart<>(size);
    }

    /**
     * Affects only parts added after this call, because the name is copied onto each body at the
     * moment it is added.
     */
    public FilePart<String> param(String name) {
        this.paramName = name;
        // The generic type is erased, so this cast only changes the declared type of the builder;
        // the same instance comes back.
        return (FilePart<String>) this;
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * 文件路径
     *
     *--------------------------------------------------------------------------------------------*/
    public FilePart<String> path(String path) {
        // The short overloads pass an empty media-type string, which MediaType.parse then
        // receives.
        return path(null, path, "");
    }

    public FilePart<String> path(String key, String path) {
        return path(key, path, "");
    }

    public FilePart<String> path(String key, String path, String mediaType) {
        return path(key, path, MediaType.parse(mediaType));
    }

    /**
     * An empty or null key falls back to the file's name when the path exists on disk, otherwise
     * to "unknown"; for example, an existing "/sdcard/a.jpg" gets the key "a.jpg".
     */
    public FilePart<String> path(String key, String path, MediaType mediaType) {
        File file = new File(path);
        if (TextUtils.isEmpty(key)) {
            if (file.exists()) {
                key = file.getName();
            } else {
                key = UNKNOWN;
            }
        }
        // The path string is the tag and the File is the content; setFileName returns the body, so
        // the same object becomes last and is appended.
        UploadBody body = UploadBody.createWithTag(key, path, file, mediaType);
        last = body.setFileName(paramName);
        list.add(last);
        return (FilePart<String>) this;
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * File对象
     *
     *--------------------------------------------------------------------------------------------*/
    public FilePart<File> file(File file) {
        return file(null, file, "");
    }

    public FilePart<File> file(String key, File file) {
        return file(key, file, "");
    }

    public FilePart<File> file(String key, File file, String mediaType) {
        return file(key, file, MediaType.parse(mediaType));
    }

    /**
     * Same key fallback as path(), but the File object serves as both tag and content.
     */
    public FilePart<File> file(String key, File file, MediaType mediaType) {
        if (TextUtils.isEmpty(key)) {
            if (file.exists()) {
                key = file.getName();
            } else {
                key = UNKNOWN;
            }
        }
        UploadBody body = UploadBody.createWithTag(key, file, file, mediaType);
        last = body.setFileName(paramName);
        list.add(last);
        return (FilePart<File>) this;
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * 文件路径
     *
     *--------------------------------------------------------------------------------------------*/
    public FilePart<String> file(String path) {
        return file(null, path, "");
    }

    public FilePart<String> file(String key, String path) {
        return file(key, path, "");
    }

    public FilePart<String> file(String key, String path, String mediaType) {
        return file(key, path, MediaType.parse(mediaType));
    }

    /**
     * Unlike path(), this overload never checks the disk: an empty key always becomes "unknown",
     * and the path string is passed as both tag and content source.
     */
    public FilePart<String> file(String key, String path, MediaType mediaType) {
        if (TextUtils.isEmpty(key)) {
            key = UNKNOWN;
        }
        UploadBody body = UploadBody.createWithTag(key, path, path, mediaType);
        last = body.setFileName(paramName);
        list.add(last);
        return (FilePart<String>) this;
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * ByteString对象
     *
     *--------------------------------------------------------------------------------------------*/
    public FilePart<ByteString> file(ByteString content) {
        return file(null, content, "");
    }

    public FilePart<ByteString> file(String key, ByteString content) {
        return file(key, content, "");
    }

    public FilePart<ByteString> file(String key, ByteString content, String mediaType) {
        return file(key, content, MediaType.parse(mediaType));
    }

    public FilePart<ByteString> file(String key, ByteString content, MediaType mediaType) {
        // The empty-key fallback is assigned inline inside the argument list, so the body is
        // created with "unknown" when no key is given.
        UploadBody body = UploadBody.create(key = TextUtils.isEmpty(key) ? UNKNOWN : key, content, mediaType);
        last = body.setFileName(paramName);
        list.add(last);
        return (FilePart<ByteString>) this;
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * 数组
     *
     *--------------------------------------------------------------------------------------------*/
    public FilePart<byte[]> file(byte[] content) {
        return file(null, content, "");
    }

    public FilePart<byte[]> file(String key, byte[] content) {
        return file(key, content, "");
    }

    public FilePart<byte[]> file(String key, byte[] content, String mediaType) {
        return file(key, content, MediaType.parse(mediaType));
    }

    public FilePart<byte[]> file(String key, byte[] content, MediaType mediaType) {
        UploadBody body = UploadBody.create(key = TextUtils.isEmpty(key) ? UNKNOWN : key, content, mediaType);
        last = body.setFileName(paramName);
        list.add(last);
        return (FilePart<byte[]>) this;
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * 数组
     *
     *--------------------------------------------------------------------------------------------*/
    public FilePart<byte[]> file(byte[] content, final int offset, final int length) {
        return file(null, content, "", offset, length);
    }

    public FilePart<byte[]> file(String key, byte[] content, final int offset, final int length) {
        return file(key, content, "", offset, length);
    }

    public FilePart<byte[]> file(String key, byte[] content, String mediaType, final int offset, final int length) {
        MediaType mediaTypeResult = MediaType.parse(mediaType);
        return file(key, content, mediaTypeResult, offset, length);
    }

    /**
     * offset and length are passed straight to UploadBody.createRange, which selects that slice of
     * the array.
     */
    public FilePart<byte[]> file(String key, byte[] content, MediaType mediaType, final int offset, final int length) {
        UploadBody body = UploadBody.createRange(key = TextUtils.isEmpty(key) ? UNKNOWN : key, content, mediaType, offset, length);
        last = body.setFileName(paramName);
        list.add(last);
        return (FilePart<byte[]>) this;
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * 上传进度
     *
     *--------------------------------------------------------------------------------------------*/
    public FilePart<T> progress(HttpUploadListener<T> progress) {
        // Zero rates are passed in place of rate settings.
        return progress(progress, 0L, 0L);
    }

    /**
     * Attaches the listener to the part added just before, then clears last; so
     * file(a).progress(l).progress(m) throws on the second call, because no new part came in
     * between.
     */
    public FilePart<T> progress(HttpUploadListener<T> progress, long rateProgress, long rateSpeed) {
        if (last == null) {
            throw new RuntimeException(String.format("progress()的调用必须出现在file()后面"));
        }
        last.setProgressListener(progress, rateProgress, rateSpeed);
        last = null;
        return this;
    }
}
