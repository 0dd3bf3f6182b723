/*
 * Collects upload parts (a path, a File, text, a ByteString, a whole byte array or a slice of one)
 * as an ordered list of FilePartWrapper entries, then writes them all into an s.a_2 builder.
 * param() sets the name that later add calls stamp onto their entries. Each add call also records
 * its entry as the pending one, and progress() attaches a listener to that entry and clears it, so
 * progress() must follow the add it belongs to. The type argument T changes only the declared
 * return type, through unchecked casts; every call returns this same instance.
 */
package library.http;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import library.http.progress.HttpUploadListener;

import okhttp3.r;
import okhttp3.s;

import okio.ByteString;

public class FilePart<T> {

    private static final String UNKNOWN = "unknown";

    /**
     * Name stamped onto parts added after param(); it stays null until param() is called, and
     * entries with a null name fall back to the name passed to add2MultiBody.
     */
    private String paramName;

    /**
     * Kept in add-call order, which is the order the parts are written into the builder.
     */
    private final List<FilePartWrapper> list;

    /**
     * Writes each entry under its own name when it has one, otherwise under the caller's name. For
     * example, create().file(f1).param("b").file(f2) followed by add2MultiBody(builder, "a")
     * writes f1 under "a" and f2 under "b". body() is built here, so listeners attached before
     * this call are included.
     */
    public void add2MultiBody(s.a_2 builder, String paramName) {
        for (FilePartWrapper filePartWrapper : list) {
            builder.a(filePartWrapper.getParamName() != null ? filePartWrapper.getParamName() : paramName, filePartWrapper.fileName(), filePartWrapper.body());
        }
    }

    private FilePart() {
        list = new ArrayList<FilePartWrapper>();
    }

    /**
     * size is only the list's starting capacity; more parts can still be added.
     */
    private FilePart(int size) {
        list = new ArrayList<FilePartWrapper>(size);
    }

    /**
     * Starts as FilePart<String>; each later add call re-types the returned reference to the kind
     * of data it took.
     */
    public static FilePart<String> create() {
        return new FilePart<String>();
    }

    public static FilePart<String> create(int size) {
        return new FilePart<String>(size);
    }


    public FilePart<String> param(String paramName) {
        this.paramName = paramName;
        return (FilePart<String>) this;
    }

    public FilePart<String> path(String file) {
        // Passes a null file name, so the name is derived, and an empty media string, which is
        // handed to r.a.
        return path(null, file, "");
    }

    public FilePart<String> path(String fileName, String file) {
        return path(fileName, file, "");
    }

    public FilePart<String> path(String fileName, String file, String mediaType) {
        return path(fileName, file, r.a(mediaType));
    }

    /**
     * When fileName is null or empty, the file's own name is used if the file exists at this
     * moment, else "unknown". For example, "/sdcard/a.png" gives "a.png", or "unknown" if the file
     * is missing. The path string is the origin data that listeners receive, and the File is the
     * data actually sent.
     */
    public FilePart<String> path(String fileName, String file, r mediaType) {
        File f = new File(file);
        if (TextUtils.isEmpty(fileName)) {
            fileName = f.exists() ? f.getName() : UNKNOWN;
        }
        // Assigning lastFilePartWrapper here makes this entry the one a following progress() call
        // configures.
        list.add(lastFilePartWrapper = FilePartWrapper.create(fileName, file, f, mediaType).<String>paramName(paramName));
        return (FilePart<String>) this;
    }

    public FilePart<File> file(File file) {
        return file(null, file, "");
    }

    public FilePart<File> file(String fileName, File file) {
        return file(fileName, file, "");
    }

    public FilePart<File> file(String fileName, File file, String mediaType) {
        return file(fileName, file, r.a(mediaType));
    }

    /**
     * Same naming rule as path(), but the File is both the origin and the sent data; file must be
     * non-null because exists() is called on it.
     */
    public FilePart<File> file(String fileName, File file, r mediaType) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = file.exists() ? file.getName() : UNKNOWN;
        }
        list.add(lastFilePartWrapper = FilePartWrapper.create(fileName, file, file, mediaType).<File>paramName(paramName));
        return (FilePart<File>) this;
    }

    public FilePart<String> file(String text) {
        return file(null, text, "");
    }

    public FilePart<String> file(String fileName, String text) {
        return file(fileName, text, "");
    }

    public FilePart<String> file(String fileName, String text, String mediaType) {
        return file(fileName, text, r.a(mediaType));
    }

    /**
     * Sends the string itself as content. A missing name becomes "unknown" without touching the
     * file system, and the text serves as both origin and sent data.
     */
    public FilePart<String> file(String fileName, String text, r mediaType) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = UNKNOWN;
        }
        list.add(lastFilePartWrapper = FilePartWrapper.create(fileName, text, text, mediaType).<String>paramName(paramName));
        return (FilePart<String>) this;
    }

    public FilePart<ByteString> file(ByteString byteString) {
        return file(null, byteString, "");
    }

    public FilePart<ByteString> file(String fileName, ByteString byteString) {
        return file(fileName, byteString, "");
    }

    public FilePart<ByteString> file(String fileName, ByteString byteString, String mediaType) {
        return file(fileName, byteString, r.a(mediaType));
    }

    /**
     * The ByteString is both origin and sent data, and a missing name becomes "unknown".
     */
    public FilePart<ByteString> file(String fileName, ByteString byteString, r mediaType) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = UNKNOWN;
        }
        list.add(lastFilePartWrapper = FilePartWrapper.create(fileName, byteString, mediaType).<ByteString>paramName(paramName));
        return (FilePart<ByteString>) this;
    }

    public FilePart<byte[]> file(byte[] bytes) {
        return file(null, bytes, "");
    }

    public FilePart<byte[]> file(String fileName, byte[] bytes) {
        return file(fileName, bytes, "");
    }

    public FilePart<byte[]> file(String fileName, byte[] bytes, String mediaType) {
        return file(fileName, bytes, r.a(mediaType));
    }

    /**
     * Sends the whole array, because the wrapper keeps offset and count at -1.
     */
    public FilePart<byte[]> file(String fileName, byte[] bytes, r mediaType) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = UNKNOWN;
        }
        list.add(lastFilePartWrapper = FilePartWrapper.create(fileName, bytes, mediaType).<byte[]>paramName(paramName));
        return (FilePart<byte[]>) this;
    }

    public FilePart<byte[]> file(byte[] bytes, int byteOffset, int byteCount) {
        return file(null, bytes, "", byteOffset, byteCount);
    }

    public FilePart<byte[]> file(String fileName, byte[] bytes, int byteOffset, int byteCount) {
        return file(fileName, bytes, "", byteOffset, byteCount);
    }

    public FilePart<byte[]> file(String fileName, byte[] bytes, String mediaType, int byteOffset, int byteCount) {
        return file(fileName, bytes, r.a(mediaType), byteOffset, byteCount);
    }

    /**
     * Passes the slice bounds through; body() uses them only when neither is -1, so a -1 in either
     * sends the whole array.
     */
    public FilePart<byte[]> file(String fileName, byte[] bytes, r mediaType, int byteOffset, int byteCount) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = UNKNOWN;
        }
        list.add(lastFilePartWrapper = FilePartWrapper.create(fileName, bytes, mediaType, byteOffset, byteCount).<byte[]>paramName(paramName));
        return (FilePart<byte[]>) this;
    }

    /**
     * Entry added most recently that has no listener yet; null before any add and again after each
     * progress().
     */
    private FilePartWrapper lastFilePartWrapper;

    public FilePart<T> progress(HttpUploadListener<T> progress) {
        // Zero for both rates, passed unchanged to the wrapper and on to ProgressPublisher.
        return progress(progress, 0, 0);
    }

    /**
     * Throws when nothing is pending, which happens before any add call or on a second progress()
     * with no add in between. Clearing the pending entry afterwards limits each part to one
     * listener.
     */
    public FilePart<T> progress(HttpUploadListener<T> progress, long rateProgress, long rateSpeed) {
        if (lastFilePartWrapper == null) {
            throw new RuntimeException(String.format("progress()的调用必须出现在file()后面"));
        }
        lastFilePartWrapper.onProgress(progress, rateProgress, rateSpeed);
        lastFilePartWrapper = null;
        return this;
    }

}
