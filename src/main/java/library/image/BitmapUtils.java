/*
 * Loads bitmaps from streams, raw resources, files, assets, video frames or HTTP URLs, and then
 * reshapes them into grayscale, rounded-corner, circular or rescaled copies or saves them to
 * files. Network images pass through a 32 MiB DiskLruCache kept in a static field:
 * getBitmapFromUrl calls init when the cache is missing or closed, downloads into a cache entry,
 * and decodes from the cached snapshot. Every loader hands its stream to decodeStreamToBitmap,
 * which buffers the bytes once so that one pass can read the bounds and a second can decode at a
 * reduced sample size. The processing methods recycle the bitmap they are given, so callers must
 * use only the returned one.
 */
package library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import com.jakewharton.disklrucache.DiskLruCache;

import cn.com.teltator.livesdk.network.http.Http;
import cn.com.teltator.livesdk.network.http.HttpTask;
import library.utils.ApkUtils;
import library.utils.Logger;

import okhttp3.ResponseBody;

/**
 * 位图相关操作类，具备缓存、圆角、阴影、灰度等功能。
 */
@Keep
@SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored", "TryFinallyCanBeTryWithResources"})
public class BitmapUtils {

    // Monitor for the second check in init, so only one thread opens the disk cache at a time.
    private static final Object lock = new Object();
    // Directory last handed to DiskLruCache.open; init reassigns it on each reopen.
    private static File cacheDir;
    // Volatile, so the unlocked null/isClosed check in init and getBitmapFromUrl sees a cache that
    // another thread fully opened under the lock.
    private static volatile DiskLruCache mDiskLruCache = null;

    private BitmapUtils() {
    }

    /**
     * 初始化缓存目录
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Double-checked: the outer test skips the lock on the common path, and the inner test
        // stops two waiting threads from both opening the cache.
        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            synchronized (lock) {
                if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                    try {
                        cacheDir = getDiskCacheDir(context, "bitmap");
                        if (!cacheDir.exists()) {
                            if (!cacheDir.mkdirs()) {
                                //ignore
                            }
                        }
                        // The version code is passed as DiskLruCache's app version, which makes
                        // the library discard entries written under a different version code; one
                        // value per entry and a 32 MiB size cap.
                        mDiskLruCache = DiskLruCache.open(cacheDir, ApkUtils.getVersionCode(context), 1, 1024 * 1024 * 32);
                    } catch (IOException ioe) {
                        Logger.debug(ioe);
                    }
                }
            }
        }
    }

    /**
     * 清空文件缓存目录
     */
    @SuppressWarnings("all")
    public static void cacheClean() {
        // DiskLruCache.delete closes the cache and removes its files, so the next getBitmapFromUrl
        // sees isClosed and reopens it through init.
        try {
            if (mDiskLruCache != null) {
                mDiskLruCache.delete();
            }
        } catch (Exception ex) {
            Logger.debug(ex);
        }
    }

    /**
     * 获取文件缓存目录大小
     *
     * @return 目录大小
     */
    @SuppressWarnings("all")
    public static long cacheSize() {
        // Reports the bytes the cache currently holds, and 0 when init has not opened one or the
        // call throws.
        try {
            if (mDiskLruCache != null) {
                return mDiskLruCache.size();
            }
        } catch (Exception ex) {
            Logger.debug(ex);
        }
        return 0L;
    }

    // Shared paint setup for the drawing methods below: anti-aliasing for smooth circle and corner
    // edges, bitmap filtering for scaled draws, and dithering.
    private static Paint newPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        return p;
    }

    // Prefers the app's external cache when storage is mounted and falls back to internal cache
    // when that is unmounted or returns null; it creates the parent directory but not the returned
    // child, which init creates.
    private static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        if (null == cacheDir) {
            cacheDir = context.getCacheDir();
        }
        if (null != cacheDir && !cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                //ignore
            }
        }
        return new File(cacheDir.getAbsolutePath() + File.separator + uniqueName);
    }

    // Picks the smaller of the two ratios so that neither decoded side falls below the request; an
    // inSampleSize that stays unset or at or below 1 decodes at full size.
    private static void calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        if (reqWidth > 0 && reqHeight > 0) {
            int height = options.outHeight;
            int width = options.outWidth;
            if (height > reqHeight || width > reqWidth) {
                final int heightRatio = (int) (height / reqHeight);
                final int widthRatio = (int) (width / reqWidth);
                // Example: 4000x3000 with a 1000x1000 request gives ratios 3 and 4, so 3 is used,
                // and BitmapFactory may round it down to a power of two. 800x1200 gives ratios 1
                // and 0, so 0 is stored and the decode is full size.
                options.inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        }
    }

    /**
     * 获取本地图片的BitmapOptions
     *
     * @param path      文件路径
     * @param reqWidth  输出后的图片宽度
     * @param reqHeight 输出后的图片高度
     * @return BitmapOptions
     */
    public static BitmapFactory.Options getBitmapOptions(String path, float reqWidth, float reqHeight) {
        // Without a positive width and height, no bounds pass runs and outWidth/outHeight stay
        // unset, so calculateInSampleSize leaves the sample size alone and the image decodes full
        // size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            // Bounds-only decode: it fills outWidth and outHeight without allocating pixels, which
            // the sample-size calculation then reads.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
        }
        return getBitmapOptions(options, reqWidth, reqHeight);
    }

    /**
     * 获取网络图片的BitmapOptions
     *
     * @param is        网络图片的InputStream
     * @param reqWidth  输出后的图片宽度
     * @param reqHeight 输出后的图片高度
     * @return BitmapOptions
     */
    public static BitmapFactory.Options getBitmapOptions(InputStream is, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
        }
        return getBitmapOptions(options, reqWidth, reqHeight);
    }

    // Shared tail of both public overloads, turning the bounds-only options into options for the
    // real decode.
    private static BitmapFactory.Options getBitmapOptions(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the caller's real decode would return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /*---------------------------------------------------- 获取位图 ---------------------------------------------------*/

    /**
     * 从输入流获取位图。
     * <p>
     * BitmapOption的重要参数：<br>
     * 1：Src:InputStream<br>
     *
     * @param option 位图载入的参数
     * @return 位图
     */
    @Nullable
    protected static Bitmap getBitmapFromStream(@NonNull BitmapOption option) {
        // Source is expected to be an InputStream; any other type throws ClassCastException, which
        // is logged, and null is returned.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        if (option.getContext() == null) {
            return null;
        }
        try {
            inputStream = (InputStream) option.getSrc();
            bitmap = decodeStreamToBitmap(inputStream, option.getWidth(), option.getHeight());
        } catch (OutOfMemoryError o) {
            Logger.debug(o);
        } catch (Exception ex) {
            Logger.debug(ex);
        } finally {
            // The stream belongs to the caller unless isAutoClose is set, so it stays open by
            // default.
            if (option.isAutoClose() && inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        return bitmap;
    }

    /**
     * 从资源文件获取位图。
     * <p>
     * BitmapOption的重要参数：<br>
     * 1：Src:resourceId<br>
     *
     * @param option 位图载入的参数
     * @return 位图
     */
    @Nullable
    protected static Bitmap getBitmapFromResource(@NonNull BitmapOption option) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            Context context = option.getContext();
            if (context == null) {
                return null;
            }
            // The source goes through its string form and is parsed, so both an Integer and a
            // numeric String work; anything else throws NumberFormatException, which is logged,
            // and null is returned.
            int resourceId = Integer.parseInt(String.valueOf(option.getSrc()));
            float reqWidth = option.getWidth();
            float reqHeight = option.getHeight();
            inputStream = context.getResources().openRawResource(resourceId);
            bitmap = decodeStreamToBitmap(inputStream, reqWidth, reqHeight);
        } catch (OutOfMemoryError o) {
            Logger.debug(o);
        } catch (Exception ex) {
            Logger.debug(ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return bitmap;
    }

    /**
     * 从文件路径获取位图。
     * <p>
     * BitmapOption的重要参数：<br>
     * 1：Src:String<br>
     *
     * @param option 位图载入的参数
     * @return 位图
     */
    @Nullable
    protected static Bitmap getBitmapFromFile(@NonNull BitmapOption option) {
        // Unlike the other loaders, this one needs no Context; the path is read twice, once for
        // bounds and once to decode.
        String absolutePath = String.valueOf(option.getSrc());
        BitmapFactory.Options opts = getBitmapOptions(absolutePath, option.getWidth(), option.getHeight());
        try {
            return BitmapFactory.decodeFile(absolutePath, opts);
        } catch (OutOfMemoryError o) {
            Logger.debug(o);
        } catch (Exception ex) {
            Logger.debug(ex);
        }
        return null;
    }

    /**
     * 从asset目录下部分获取位图。
     * <p>
     * BitmapOption的重要参数：<br>
     * 1：Src:assets目录以下的文件名<br>
     *
     * @param option 位图载入的参数
     * @return 位图
     */
    @Nullable
    protected static Bitmap getBitmapFromAssets(@NonNull BitmapOption option) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            Context context = option.getContext();
            if (context == null) {
                return null;
            }
            String filename = String.valueOf(option.getSrc());
            float reqWidth = option.getWidth();
            float reqHeight = option.getHeight();
            // AssetManager paths are relative to the assets root, so one leading separator is
            // removed: "/img/a.png" opens "img/a.png".
            inputStream = context.getAssets().open(filename.startsWith(File.separator) ? filename.substring(1) : filename);
            bitmap = decodeStreamToBitmap(inputStream, reqWidth, reqHeight);
        } catch (OutOfMemoryError o) {
            Logger.debug(o);
        } catch (Exception ex) {
            Logger.debug(ex);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
        return bitmap;
    }

    /**
     * 从网络资源获取位图。
     * <p>
     * BitmapOption的重要参数：<br>
     * 1：Src:String url或者HttpTask<br>
     * 2：From:缓存名<br>
     *
     * @param option 位图载入的参数
     * @return 位图
     */
    @Nullable
    protected static Bitmap getBitmapFromUrl(@NonNull BitmapOption option) {
        // Source is a URL string unless the option already carries an HttpTask, and the task's URL
        // is part of the cache key.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;

        // Reopens a cache that was never opened or was closed by cacheClean; when no Context is
        // available the cache stays null and this method returns null.
        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            init(option.getContext());
        }

        if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
            try {
                float reqWidth = option.getWidth();
                float reqHeight = option.getHeight();
                HttpTask httpTask = option.getHttpTask();
                if (httpTask == null) {
                    httpTask = Http.obtain(option.getContext()).url(String.valueOf(option.getSrc()));
                }
                // The key combines From with the URL. A null From becomes the text "null", so all
                // such entries share one prefix. DiskLruCache takes only lower-case keys.
                String key = BitmapCache.key(String.valueOf(option.getFrom()), httpTask.getUrl()).toLowerCase();
                // A hit gives a readable snapshot at once; a miss means no committed entry exists
                // yet.
                snapshot = mDiskLruCache.get(key);
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(0);
                }
                if (inputStream == null) {
                    // DiskLruCache returns a null editor while another editor on the same key is
                    // open, which is the case the polling loop below handles.
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    // another thread is writing this entry: wait until it is readable or editable
                    while (editor == null && inputStream == null) {
                        Thread.sleep(40);
                        snapshot = mDiskLruCache.get(key);
                        if (snapshot != null) {
                            inputStream = snapshot.getInputStream(0);
                        }
                        if (inputStream == null) {
                            editor = mDiskLruCache.edit(key);
                        }
                    }
                    if (inputStream == null) {
                        boolean committed = false;
                        try {
                            // downloadToStream closes the editor's stream in its finally block, so
                            // the data is complete before commit runs.
                            if (downloadToStream(httpTask, editor.newOutputStream(0))) {
                                editor.commit();
                                committed = true;
                                // Flush writes the journal, and the key is read again so the new
                                // entry can be decoded through a snapshot.
                                mDiskLruCache.flush();
                                snapshot = mDiskLruCache.get(key);
                            } else {
                                throw new Exception("image download failed");
                            }
                        } finally {
                            // Any failure, including the thrown download error, aborts the edit so
                            // the key is released and no partial entry is left behind.
                            if (!committed) {
                                editor.abort();
                            }
                        }
                    }
                    // On the download path, the freshly read snapshot supplies the stream that
                    // gets decoded.
                    if (snapshot != null) {
                        inputStream = snapshot.getInputStream(0);
                    }
                }
                if (inputStream != null) {
                    bitmap = decodeStreamToBitmap(inputStream, reqWidth, reqHeight);
                    // Bytes that fail to decode are removed from the cache, so the next request
                    // downloads them again rather than reading them from the cache.
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = null;
                        mDiskLruCache.remove(key);
                    }
                }
            } catch (OutOfMemoryError o) {
                Logger.debug(o);
            } catch (Exception ex) {
                Logger.debug(ex);
            } finally {
                // Closing both the stream and the snapshot releases the entry's file handles
                // whether decoding succeeded or failed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        //ignore
                    }
                }
                if (snapshot != null) {
                    snapshot.close();
                }
            }
        }
        return bitmap;
    }

    /**
     * 请求网络的视频地址，并取第一帧作为缩略
     *
     * @param option BitmapOption
     * @return 缩略图
     */
    @Nullable
    protected static Bitmap getBitmapFromVideoThumbnail(@NonNull BitmapOption option) {
        Bitmap bitmap = null;
        // MediaMetadataRetriever is used only from API 10; on older platforms the method returns
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                String videoUrl = String.valueOf(option.getSrc());
                Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                // Sources that match the http/https pattern use the overload with a request-header
                // map from API 14, passed empty here; other sources are treated as local paths.
                if (pattern.matcher(videoUrl).matches()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        media.setDataSource(videoUrl);
                    } else {
                        media.setDataSource(videoUrl, new HashMap<String, String>());
                    }
                } else {
                    media.setDataSource(videoUrl);
                }
                bitmap = media.getFrameAtTime();
            } catch (Exception ex) {
                Logger.debug(ex);
            } finally {
                try {
                    // The retriever is released in every case; an exception from release is
                    // logged rather than thrown.
                    media.release();
                } catch (Exception e) {
                    Logger.debug(e);
                }
            }
        }
        return bitmap;
    }

    /**
     * 从网络下载文件流
     *
     * @param httpTask Http
     * @param out      目标文件输出流
     * @return 是否下载成功
     */
    private static boolean downloadToStream(HttpTask httpTask, OutputStream out) {
        // Copies the HTTP response body into out, returning true only after the copy and the flush
        // succeed; every exception is logged and yields false.
        BufferedOutputStream outStream = null;
        BufferedInputStream inStream = null;
        ResponseBody response = null;
        try {
            response = httpTask.execute(ResponseBody.class);
            inStream = new BufferedInputStream(response.byteStream(), 8 * 1024);
            outStream = new BufferedOutputStream(out, 8 * 1024);
            int b;
            // Reads one byte at a time, and the 8 KiB buffers on both sides keep this from
            // becoming one system call per byte.
            while ((b = inStream.read()) != -1) {
                outStream.write(b);
            }
            outStream.flush();
            return true;
        } catch (IOException ioe) {
            Logger.debug(ioe);
        } catch (Exception ex) {
            Logger.debug(ex);
        } finally {
            // Closing the buffered wrapper also closes out, which getBitmapFromUrl relies on
            // before committing the cache edit.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if (response != null) {
                response.close();
            }
        }
        return false;
    }


    /*---------------------------------------------------- 位图处理 ---------------------------------------------------*/

    /**
     * 处理位图为灰度的算法
     *
     * @param bitmap 位图
     * @return 处理过的位图
     */
    public static Bitmap bitmapToGrayScale(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // RGB_565 stores no alpha channel, so the gray copy is fully opaque and uses 2 bytes per
        // pixel.
        Bitmap bmpReturn = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmpReturn);
        Paint paint = newPaint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, which produces the gray result.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        try {
            // The source is recycled after drawing, so the caller may hold only the returned
            // bitmap.
            bitmap.recycle();
        } catch (Exception ex) {
            //ignore
        }
        return bmpReturn;
    }

    /**
     * 对位图设置圆角
     *
     * @param bitmap 位图
     * @param radius 指定圆角大小
     * @return 处理过的位图
     */
    public static Bitmap bitmapToCorner(Bitmap bitmap, float radius) {
        Bitmap output = null;
        if (bitmap != null) {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = newPaint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            // Only the opaque alpha of this color matters: it marks where the rounded rectangle
            // is, and the image then replaces its color.
            paint.setColor(0xFF424242);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // SRC_IN keeps the bitmap only where the rounded rectangle is already drawn, so the
            // corners outside it stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, null, rect, paint);
            try {
                bitmap.recycle();
            } catch (Exception ex) {
                //ignore
            }
        }
        return output;
    }

    /**
     * 处理位图为圆形
     *
     * @param bitmap 处理过的位图
     * @return 处理过的位图
     */
    public static Bitmap bitmapToRound(Bitmap bitmap) {
        return bitmapToRound(bitmap, null);
    }

    /**
     * 处理位图为圆形，并设置边框和阴影
     *
     * @param bitmap        位图
     * @param bitmapoptions 载入位图时设置的参数
     * @return 处理过的位图
     */
    public static Bitmap bitmapToRound(Bitmap bitmap, BitmapOption bitmapoptions) {
        Bitmap output = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Half of the shorter side. Example: 200x100 gives 50, so the output is 100x100 and
            // imageBox is (50,0)-(150,100), the centered square crop.
            int drawWidth = Math.min(width, height) / 2;
            Rect canvasBox = new Rect(0, 0, drawWidth * 2, drawWidth * 2);
            Rect imageBox = new Rect(width / 2 - drawWidth, height / 2 - drawWidth, width / 2 + drawWidth, height / 2 + drawWidth);
            output = Bitmap.createBitmap(canvasBox.width(), canvasBox.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Shadow and border widths are truncated to int, and both are 0 when no option is
            // given.
            int shadowWidth = bitmapoptions != null ? (int) bitmapoptions.getShadowWidth() : 0;
            int shadowPadding = shadowWidth;
            int borderWidth = bitmapoptions != null ? (int) bitmapoptions.getBorderWidth() : 0;
            int cx = canvasBox.width() / 2;
            int cy = canvasBox.height() / 2;
            // The image circle is shrunk to leave room for the shadow, the border and one pixel.
            // Example: drawWidth 50, shadow 4, border 2 gives radius 43, with the border circle at
            // radius 45.
            int radius = drawWidth - (shadowPadding + borderWidth + 1);
            RectF rectF = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            // A default Paint fills, so this draws a disc of radius plus borderWidth with a
            // shadow; the image circle drawn on top leaves only a ring of border color visible.
            if (bitmapoptions != null && (shadowPadding > 0 || borderWidth > 0)) {
                Paint p = newPaint();
                p.setStrokeWidth(borderWidth);
                p.setColor(bitmapoptions.getBorderColor());
                p.setShadowLayer(shadowWidth, 0, 0, bitmapoptions.getShadowColor());
                canvas.drawCircle(cx, cy, radius + borderWidth, p);
            }
            // The separate layer makes SRC_IN below combine only with the mask circle, not with
            // the border and shadow already on the canvas.
            canvas.saveLayerAlpha(0, 0, drawWidth * 2, drawWidth * 2, 255, Canvas.ALL_SAVE_FLAG);
            Paint pFill = newPaint();
            pFill.setColor(0xFF424242);
            canvas.drawCircle(cx, cy, radius, pFill);
            Paint pSrc = newPaint();
            pSrc.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Scales the square crop into the circle's bounds, and SRC_IN keeps only the pixels
            // inside the mask circle.
            canvas.drawBitmap(bitmap, imageBox, rectF, pSrc);
            canvas.restore();
            try {
                bitmap.recycle();
            } catch (Exception ex) {
                //ignore
            }
        }
        return output;
    }

    /*---------------------------------------------------- 图片流处理 ---------------------------------------------------*/

    private static Bitmap decodeStreamToBitmap(final InputStream is, float reqWidth, float reqHeight) {
        // Buffers the whole stream once, because a network or asset stream cannot be rewound after
        // the bounds pass; two independent streams over the same bytes serve the bounds pass and
        // the decode.
        byte[] array = decodeStreamToArray(is);
        ByteArrayInputStream bais = new ByteArrayInputStream(array);
        ByteArrayInputStream tbais = new ByteArrayInputStream(array);
        return BitmapFactory.decodeStream(tbais, null, getBitmapOptions(bais, reqWidth, reqHeight));
    }

    // Reads until end of stream in 1 KiB chunks; on an exception or out-of-memory error it returns
    // null and does not close the input stream, which belongs to the caller.
    private static byte[] decodeStreamToArray(final InputStream is) {
        byte[] array = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            final byte[] buf = new byte[1024];
            int len;
            while (-1 != (len = is.read(buf))) {
                baos.write(buf, 0, len);
            }
            array = baos.toByteArray();
        } catch (OutOfMemoryError o) {
            Logger.debug(o);
        } catch (Exception ex) {
            Logger.debug(ex);
        } finally {
            if (null != baos) {
                try {
                    baos.close();
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
        return array;
    }

    /**
     * 对位图按照指定比进行按比缩放。位图尺寸一致。
     *
     * @param bitmap 位图
     * @param scale  缩放比
     * @return 缩放后的位图
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
        // A scale of 1 or 0 returns the same bitmap without recycling it; otherwise 0.5 on 200x100
        // gives a new 100x50 bitmap and recycles the input.
        if (bitmap == null || scale == 1 || scale == 0) {
            return bitmap;
        }
        Bitmap output;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        output = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        try {
            bitmap.recycle();
        } catch (Exception ex) {
            //ignore
        }
        return output;
    }

    /**
     * 将位图缩放到指定的宽高。
     *
     * @param bitmap 位图
     * @param scaleX 目标宽度
     * @param scaleY 目标高度
     * @return 缩放后的位图
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null || scaleX == 0 || scaleY == 0) {
            return bitmap;
        }
        Bitmap output;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes target dimensions, not factors. Example: 200x100 to 100x100 gives sx 0.5 and sy
        // 1.0; when the target equals the current size, the same bitmap is returned and not
        // recycled.
        if (scaleX != width || scaleY != height) {
            float sx = scaleX / width;
            float sy = scaleY / height;
            Matrix matrix = new Matrix();
            matrix.setScale(sx, sy);
            output = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            try {
                bitmap.recycle();
            } catch (Exception ex) {
                //ignore
            }
        } else {
            output = bitmap;
        }
        return output;
    }

    /**
     * 将位图持久化到指定路径的文件。
     *
     * @param bitmap 位图
     * @param path   文件路径
     * @param format 指定要保存的格式,为null时默认为png
     * @return 文件
     */
    public static File saveToFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        // An empty or null path returns null without touching the bitmap.
        return TextUtils.isEmpty(path) ? null : saveToFile(bitmap, new File(path), format);
    }


    /**
     * 将位图持久化到指定路径的文件。
     *
     * @param bitmap 位图
     * @param file   文件
     * @param format 指定要保存的格式,为null时默认为png
     * @return 文件
     */
    public static File saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) {
            return null;
        }
        if (format == null) {
            format = Bitmap.CompressFormat.PNG;
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG/WEBP setting, and PNG ignores it because it is
            // lossless; the bitmap is not recycled.
            bitmap.compress(format, 100, out);
            out.flush();
            // Success means a non-empty file exists after the flush; otherwise null is returned,
            // even when compress ran.
            if (file.exists() && file.length() > 0) {
                return file;
            }
        } catch (Exception ex) {
            Logger.debug(ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return null;
    }
}
