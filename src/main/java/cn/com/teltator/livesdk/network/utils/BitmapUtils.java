/*
 * Loads bitmaps from input streams, raw resources, files, assets, URLs and video frames,
 * downsampling each to a requested size, and offers transforms (grayscale, rounded corners, circle
 * crop, scaling, text watermark) plus saving to a file. URL loads go through one static
 * DiskLruCache that init opens lazily under a lock; getBitmapFromUrl calls init itself when the
 * cache is null or closed, and cacheClean closes it so the next URL load reopens it. Stream-based
 * loaders buffer all bytes in memory through decodeStreamToBitmap, which decodes twice: bounds
 * first to pick inSampleSize, then pixels. The transform methods recycle their input bitmap
 * whenever they return a new one, so callers must switch to the returned bitmap. Failures are
 * logged and become a null result, or the unchanged input in addWaterMark.
 */
package cn.com.teltator.livesdk.network.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.text.TextUtils;

import cn.com.teltator.livesdk.network.http.Http;
import cn.com.teltator.livesdk.network.http.HttpTask;
import cn.com.teltator.livesdk.util.StringUtil;
import cn.com.teltator.livesdk.zhjt.WaterMarkBean;
import com.jakewharton.disklrucache.DiskLruCache;
import library.utils.ApkUtils;
import library.utils.DisplayUtil;
import library.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Static-only helper; the constructor is private, and all cache state lives in the static fields
 * below.
 */
@Keep
public class BitmapUtils {

    /**
     * Monitor for the double-checked open in init, so two threads cannot open two caches over the
     * same directory.
     */
    private final static Object lock = new Object();
    /**
     * Volatile so the unlocked null/closed checks in init and getBitmapFromUrl see a fully opened
     * cache; stays null, or closed, if opening fails.
     */
    private static volatile DiskLruCache mDiskLruCache = null;
    /**
     * Written only by init; getDiskCacheDir uses a local variable of the same name.
     */
    private static File cacheDir;

    private BitmapUtils() {

    }

    /**
     * Double-checked locking: the outer test skips the lock once the cache is open, and the inner
     * test stops a second thread from reopening after the first has done so; a closed cache (for
     * example after cacheClean) is reopened here.
     */
    public static void init(Context context) {
        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            synchronized (lock) {
                if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                    try {
                        cacheDir = getDiskCacheDir(context, "bitmap");
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }

                        // The app version code is the cache version, so a new build discards
                        // entries written by an older one; one value per key, capped at
                        // 1024*1024*32 = 33,554,432 bytes, beyond which least-recently used
                        // entries are evicted.
                        mDiskLruCache = DiskLruCache.open(cacheDir, ApkUtils.getVersionCode(context), 1, 1024 * 1024 * 32);
                    } catch (IOException e) {
                        // On failure the field keeps its old null or closed value, so
                        // getBitmapFromUrl skips the cache branch and returns null.
                        Logger.debug(e);
                    }
                }
            }
        }
    }

    /**
     * delete closes the cache and removes its files; the field keeps the closed instance, which
     * the isClosed checks treat like null and reopen.
     */
    public static void cacheClean() {
        try {
            if (mDiskLruCache != null) {
                mDiskLruCache.delete();
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * Bytes currently stored in the cache; 0 when it was never opened or the call fails.
     */
    public static long cacheSize() {
        try {
            if (mDiskLruCache != null) {
                return mDiskLruCache.size();
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
        return 0;
    }

    /**
     * Common paint for the drawing methods: smooth edges, filtered bitmap scaling and dithering.
     */
    private static Paint newPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);//对位图的过滤
        paint.setDither(true);//防抖
        return paint;
    }

    /**
     * @param cacheName 缓存的名字
     * @return 最终缓存的地址
     */
    private static File getDiskCacheDir(Context cxt, String cacheName) {
        // Uses the external cache directory only when external storage is mounted and that
        // directory is non-null, otherwise the internal one; the returned cacheName subfolder is
        // not created here, init does that.
        File cacheDir;
        // 路径
        String cachePath;
        // SD卡已挂载时使用外置存储的Cache目录，否则使用内置存储的Cache目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  // 当SD卡存在
            cacheDir = cxt.getExternalCacheDir();   // 获取到外置SD卡目录
        } else {
            cacheDir = cxt.getCacheDir();   // 应用程序的缓存目录
        }
        // getExternalCacheDir can return null even when the state reads mounted, so the internal
        // directory is the fallback.
        if (cacheDir == null) {
            cacheDir = cxt.getCacheDir();   // 外置目录不可用时使用内置缓存目录
        }
        // 创建该缓存目录，如果不存在
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        cachePath = cacheDir.getAbsolutePath() + File.separator + cacheName;
        return new File(cachePath);
    }

    /**
     * Needs options.outWidth/outHeight from a bounds-only decode; after a failed bounds decode
     * these are -1, so nothing changes. Both ratios are truncated and the smaller is kept so
     * neither side drops below the request: 4000x3000 for 1000x1000 gives heightRatio 3,
     * widthRatio 4, inSampleSize 3.
     */
    private static void calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        if (reqWidth > 0 && reqHeight > 0) {
            // 原图的宽度和高度
            int height = options.outHeight;
            int width = options.outWidth;

            // 原图大于需求尺寸时才缩放
            if (height > reqHeight || width > reqWidth) {
                // 计算原图的宽度和高度与需求的宽度和高度的比例
                final int heightRatio = (int) ((float) height
                        / (float) reqHeight);
                // If only one side exceeds the request the other ratio is 0: 2000x500 for
                // 1000x1000 gives min(0, 2) = 0, which BitmapFactory treats like 1, so no
                // downsampling.
                final int widthRatio = (int) ((float) width
                        / (float) reqWidth);
                // 选取较小的比例
                options.inSampleSize = heightRatio < widthRatio ? heightRatio
                        : widthRatio;
            }
        }
    }

    /**
     * The bounds pass runs only when both requested sizes are positive; otherwise the options
     * decode at full size.
     */
    public static BitmapFactory.Options getBitmapOptions(String imagePath, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true; // 只读边,不读内容
            BitmapFactory.decodeFile(imagePath, options);
        }
        return getBitmapOptions(options, reqWidth, reqHeight);
    }

    /**
     * The bounds pass reads the stream, so the same stream is not reusable for the pixel decode;
     * decodeStreamToBitmap hands each pass its own stream over one byte array.
     */
    public static BitmapFactory.Options getBitmapOptions(InputStream imagePath, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imagePath, null, options);
        }
        return getBitmapOptions(options, reqWidth, reqHeight);
    }

    private static BitmapFactory.Options getBitmapOptions(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Must run while outWidth/outHeight still hold the bounds result, before the flag below
        // switches the same options object to a real decode.
        calculateInSampleSize(options, reqWidth, reqHeight);
        // 设置可以解析图片
        options.inJustDecodeBounds = false; // 读内容
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * src must be an InputStream, or the cast fails, is logged, and null is returned; the context
     * is only checked for null. The stream is closed only when isAutoClose is set, so otherwise
     * the caller keeps ownership.
     */
    protected static Bitmap getBitmapFromStream(BitmapOption option) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            if (option.getContext() != null) {
                inputStream = (InputStream) option.getSrc();
                bitmap = decodeStreamToBitmap(inputStream, option.getWidth(), option.getHeight());
            }
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
        } catch (Exception e) {
            Logger.debug(e);
        } finally {
            try {
                if (option.isAutoClose() && inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * src is turned into a resource id through its string form, so an Integer 42 becomes "42" and
     * then 42; a non-numeric src throws NumberFormatException and the method returns null. The
     * raw-resource stream is always closed here.
     */
    protected static Bitmap getBitmapFromResource(BitmapOption option) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            Context context = option.getContext();
            if (context != null) {
                int resId = Integer.parseInt(String.valueOf(option.getSrc()));
                float reqWidth = option.getWidth();
                float reqHeight = option.getHeight();

                inputStream = context.getResources().openRawResource(resId);
                bitmap = decodeStreamToBitmap(inputStream, reqWidth, reqHeight);
            }
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
        } catch (Exception e) {
            Logger.debug(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
        return bitmap;
    }

    /**
     * The only loader that does not need a context; src goes through String.valueOf, so a null src
     * becomes the path "null". The file is read twice, once for bounds and once for pixels.
     */
    protected static Bitmap getBitmapFromFile(BitmapOption option) {
        String path = String.valueOf(option.getSrc());
        float reqWidth = option.getWidth();
        float reqHeight = option.getHeight();
        BitmapFactory.Options bitmapOptions = getBitmapOptions(path, reqWidth, reqHeight);
        try {
            return BitmapFactory.decodeFile(path, bitmapOptions);
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
        } catch (Exception e) {
            Logger.debug(e);
        }
        return null;
    }

    protected static Bitmap getBitmapFromAssets(BitmapOption option) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            Context context = option.getContext();
            if (context != null) {
                String path = String.valueOf(option.getSrc());
                float reqWidth = option.getWidth();
                float reqHeight = option.getHeight();

                // AssetManager paths are relative to the assets root, so one leading separator is
                // stripped: "/img/a.png" opens "img/a.png".
                if (path.startsWith(File.separator)) {
                    //如果path是/开头的转换为相对路径
                    path = path.substring(1);
                }

                inputStream = context.getAssets().open(path);
                bitmap = decodeStreamToBitmap(inputStream, reqWidth, reqHeight);
            }
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
        } catch (Exception e) {
            Logger.debug(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
            }
        }
        return bitmap;
    }

    /**
     * Returns null without touching the network when the cache cannot be opened. Order: look up a
     * snapshot, otherwise take the key's editor, download into it, commit and flush, reread the
     * snapshot, then decode; an entry that fails to decode is removed so the next call downloads
     * again.
     */
    protected static Bitmap getBitmapFromUrl(BitmapOption option) {
        Bitmap bitmap = null;
        if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
            init(option.getContext());
        }
        if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
            DiskLruCache.Snapshot snapshot = null;
            InputStream inputStream = null;
            try {
                float reqWidth = option.getWidth();
                float reqHeight = option.getHeight();
                // A caller-supplied HttpTask wins; otherwise a plain request is built from src as
                // the URL.
                HttpTask httpTask = option.getHttpTask();
                if (httpTask == null) {
                    httpTask = Http.obtain(option.getContext()).url(String.valueOf(option.getSrc()));
                }

                // The same from/url pair always maps to the same cache entry, so repeat loads of
                // one URL reuse the stored bytes.
                String key = ImageMemoryCache.combineKey(String.valueOf(option.getFrom()), httpTask.getUrl());
                snapshot = mDiskLruCache.get(key);
                if (snapshot != null) {
                    // Index 0 because the cache was opened with one value per entry.
                    inputStream = snapshot.getInputStream(0);
                }
                if (inputStream == null) {
                    // edit returns null while another editor holds this key, for example a second
                    // thread downloading the same URL.
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    // Polls every 40 ms until either that thread's committed entry shows up as a
                    // snapshot or its editor is released and this thread gets one; an interrupt
                    // during sleep lands in the generic catch and yields null.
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
                            // Bytes go to the editor's pending file; readers do not see them until
                            // commit.
                            if (downloadToStream(httpTask, editor.newOutputStream(0))) {
                                editor.commit();
                                committed = true;
                                // Make sure changes are flushed to the journal and visible
                                // immediately.
                                mDiskLruCache.flush();
                                // Rereads the committed entry so the decode below reads from the
                                // cache file rather than the network.
                                snapshot = mDiskLruCache.get(key);
                            } else {
                                // Throwing sends control through the finally below, which aborts
                                // the edit, and then to the outer catch, so the result stays null.
                                throw new Exception("image download failed");
                            }
                        } finally {
                            if (!committed) {
                                // Abort releases the key so threads waiting in the loop above can
                                // take their own editor, and drops the partial file.
                                editor.abort();
                            }
                        }
                    }

                    if (snapshot != null) {
                        inputStream = snapshot.getInputStream(0);
                    }
                }

                if (inputStream != null) {
                    bitmap = decodeStreamToBitmap(inputStream, reqWidth, reqHeight);
                    // decodeStream returns null for bytes it cannot parse; removing the key keeps
                    // a bad download from being served on every later call.
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = null;
                        mDiskLruCache.remove(key);
                    }
                }
            } catch (OutOfMemoryError e) {
                Logger.debug(e);
            } catch (Exception e) {
                Logger.debug(e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {

                    }
                }
                if (snapshot != null) {
                    // Closing the snapshot releases its file handles; it runs after the stream
                    // close above.
                    snapshot.close();
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns null below API 10. The option's width and height are not applied: the frame comes
     * back at the size the retriever produces.
     */
    protected static Bitmap getBitmapFromVideoThumbnail(BitmapOption option) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                String path = String.valueOf(option.getSrc());
                Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                Matcher matcher = pattern.matcher(path);
                if (matcher.matches()) {
                    //判断是否是远程联网资源
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        retriever.setDataSource(path);
                    } else {
                        // From API 14 remote sources use the overload taking a header map, here an
                        // empty one.
                        retriever.setDataSource(path, new HashMap());
                    }
                } else {
                    retriever.setDataSource(path);
                }
                //获取视频帧
                bitmap = retriever.getFrameAtTime();

            } catch (Exception e) {
                Logger.debug(e);
            } finally {
                try {
                    // Release runs even when setDataSource fails. A RuntimeException from release
                    // is logged rather than thrown (newer SDKs declare IOException).
                    retriever.release();
                } catch (Exception e) {
                    Logger.debug(e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies the response body into the given stream through 8 KiB buffers and returns true only
     * after the whole body was copied and flushed. The finally closes the output stream, which is
     * the cache editor's stream, so the caller's commit sees a finished file.
     */
    private static boolean downloadToStream(HttpTask url, OutputStream outputStream) {
        ResponseBody httpResponse = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // The HttpTask runs synchronously here and yields the raw body.
            httpResponse = url.execute(ResponseBody.class);
            in = new BufferedInputStream(httpResponse.byteStream(), 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.debug(e);
            return false;
        } catch (Exception e) {
            // Non-IO failures fall through to the false return after cleanup, same as the
            // IOException branch.
            Logger.debug(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            // Closing the body frees the underlying connection even when the copy failed.
            if (httpResponse != null) {
                httpResponse.close();
            }
        }
        return false;

    }

    /**
     * 将bitmap转换为黑白色
     */
    public static Bitmap bitmapToGrayScale(Bitmap sourImgPath) {
        // The input must be non-null; it is recycled at the end, so only the returned bitmap is
        // usable afterwards.
        int width, height; // 原始图片的宽和高
        height = sourImgPath.getHeight();
        width = sourImgPath.getWidth();
        Bitmap grayImage = null;
        // RGB_565 has no alpha, so transparent source pixels end up over the new bitmap's initial
        // black.
        grayImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(grayImage);
        //消除锯齿
        Paint paint = newPaint();
        //设置饱和度
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every colour to its luminance, leaving only grey levels.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        //绘制效果图
        canvas.drawBitmap(sourImgPath, 0, 0, paint);
        //释放资源
        try {
            sourImgPath.recycle();
        } catch (Exception e) {
            //忽略
        }

        return grayImage;
    }

    /**
     * 修剪成圆角
     *
     * @param bitmap 原始图片
     * @param roundPX 圆角弧度
     * @return 合并后的bitmap
     */
    public static Bitmap bitmapToCorner(Bitmap bitmap, float roundPX) {
        // Returns null for null input; roundPX is used as both the x and y corner radius in
        // pixels.
        Bitmap _return = null;
        if (bitmap != null) {
            _return = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(_return);
      /*往位图中开始画入src原始图片*/
            Paint paint = newPaint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectf = new RectF(rect);
            // Only the alpha of this colour matters: it marks where the bitmap may show through.
            paint.setColor(0xff424242);
            //画圆角矩形
            canvas.drawRoundRect(rectf, roundPX, roundPX, paint);
            // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, so the
            // corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, null, rect, paint);
            //释放资源
            try {
                bitmap.recycle();
            } catch (Exception e) {
                //忽略
            }
        }

        return _return;
    }

    /**
     * 转换为圆形图片
     *
     * @param bitmap 原始图片
     * @return 合并后的bitmap
     */
    public static Bitmap bitmapToRound(Bitmap bitmap) {
        // Same circle crop with no border or shadow; the input is still recycled.
        return bitmapToRound(bitmap, null);
    }

    /**
     * 转换为圆形图片
     *
     * @param bitmap 原始图片
     * @return 合并后的bitmap
     */
    public static Bitmap bitmapToRound(Bitmap bitmap, BitmapOption option) {
        Bitmap _return = null;

        if (bitmap == null)
            return _return;

        // A centred square of side 2*radius is cropped out: 300x200 gives radius 100, dst 200x200
        // and src (50,0,250,200). An odd side loses one pixel, so 301 wide also gives radius 150.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int radius = Math.min(width, height) / 2;
        final Rect dst = new Rect(0, 0, radius * 2, radius * 2);
        final Rect src = new Rect(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);

        //创建作图板
        _return = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(_return);
        //是否设置边框
        int shadowWidth = option != null ? (int) option.getShadowWidth() : 0;
        int borderWidth = option != null ? (int) option.getBorderWidth() : 0;
        int cx = dst.width() / 2;
        int cy = dst.height() / 2;
        // 扣除边框和阴影后的图片半径
        int innerRadius = radius - (borderWidth + shadowWidth + 1);
        RectF rect = new RectF(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        // The paint keeps the default fill style, so this draws a filled disc of radius
        // innerRadius+borderWidth; the image circle drawn on top leaves a borderWidth-wide ring in
        // the border colour, with the shadow around it.
        if (option != null && (shadowWidth > 0 || borderWidth > 0)) {
            Paint border = newPaint();
            //设置线宽
            border.setStrokeWidth(borderWidth);
            //设置边框颜色
            border.setColor(option.getBorderColor());
            //设置阴影
            border.setShadowLayer(shadowWidth, 0, 0, option.getShadowColor());
            //画个圈
            canvas.drawCircle(cx, cy, innerRadius + borderWidth, border);
        }
        //绘制效果图
        canvas.saveLayerAlpha(0, 0, radius * 2, radius * 2, 0xFF, Canvas.ALL_SAVE_FLAG);
        Paint paint1 = newPaint();
        paint1.setColor(0xff424242);
        // Mask circle: only its alpha decides which image pixels survive.
        canvas.drawCircle(cx, cy, innerRadius, paint1);
        Paint paint2 = newPaint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The centred src square is scaled into the inner circle's bounds, so the whole cropped
        // square shrinks to fit inside the ring.
        canvas.drawBitmap(bitmap, src, rect, paint2);
        //释放资源
        canvas.restore();
        try {
            bitmap.recycle();
        } catch (Exception e) {
            //忽略
        }

        return _return;
    }

    /**
     * 从输入流解析图片
     *
     * @param byteStream 输入流
     * @param reqWidth 要求宽
     * @param reqHeight 要求高
     * @return 解析后的bitmap，失败返回null
     */
    private static Bitmap decodeStreamToBitmap(InputStream byteStream, float reqWidth, float reqHeight) {
        // All bytes are held in memory so each decode pass can read from the start; a failed read
        // gives a null array, and the NullPointerException from the stream constructor is caught
        // by the calling loader, which returns null.
        byte[] _byte = decodeStreamToArray(byteStream);
        ByteArrayInputStream stream1 = new ByteArrayInputStream(_byte);
        // First pass only fills in the bounds and inSampleSize; the second stream over the same
        // bytes gets the pixels.
        BitmapFactory.Options options = getBitmapOptions(stream1, reqWidth, reqHeight);
        ByteArrayInputStream stream2 = new ByteArrayInputStream(_byte);
        return BitmapFactory.decodeStream(stream2, null, options);
    }

    /**
     * 读取byte
     *
     * @param inputStream
     * @return byte[]
     */
    private static byte[] decodeStreamToArray(InputStream inputStream) {
        ByteArrayOutputStream bos = null;
        byte[] _byte = null;

        try {
            bos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            _byte = bos.toByteArray();
            return _byte;
        } catch (OutOfMemoryError e) {
            Logger.debug(e);
        } catch (Exception e) {
            Logger.debug(e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
        // Scale 1 would copy for nothing and 0 would give an empty bitmap, so both return the
        // input as is. A 200x100 bitmap at 0.5 becomes 100x50, and the original is recycled.
        if (bitmap != null && scale != 1 && scale != 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

            //释放资源
            try {
                bitmap.recycle();
            } catch (Exception e) {
            }

            bitmap = newbmp;
        }
        return bitmap;
    }

    public static Bitmap getScaleBitmap(Bitmap bitmap, float reqWidth, float reqHeight) {
        // Scales each axis on its own, so the aspect ratio can change: 200x100 to 50x50 uses 0.25
        // across and 0.5 down. The input comes back unchanged if either request is 0 or it already
        // has that size.
        if (bitmap != null && reqWidth != 0 && reqHeight != 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (reqWidth != w || reqHeight != h) {
                float scaleWidth = (float) reqWidth / w;
                float scaleHeight = (float) reqHeight / h;
                Matrix matrix = new Matrix();
                matrix.setScale(scaleWidth, scaleHeight);
                Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

                //释放资源
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                }
                bitmap = newbmp;
            }
        }
        return bitmap;
    }

    public static File saveToFile(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        // Null or empty path returns null without writing.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        return saveToFile(bitmap, new File(filePath), format);
    }

    /**
     * Defaults to PNG. A missing parent directory makes FileOutputStream throw, which is logged
     * and gives null; an existing file is overwritten.
     */
    public static File saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap != null && file != null) {
            if (format == null) {
                format = Bitmap.CompressFormat.PNG;
            }
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 is the best setting for lossy formats; PNG ignores it.
                bitmap.compress(format, 100, bos);
                bos.flush();

                // Success means the file exists and is non-empty after the flush; anything else
                // returns null.
                if (file.exists() && file.length() > 0) {
                    return file;
                }
            } catch (Exception e) {
                Logger.debug(e);
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    public static Bitmap addWaterMark(Context mContext, Bitmap bitmap, WaterMarkBean mWaterMarkBean) {
        // With no context or no watermark data the input comes back untouched; any exception later
        // also returns the input, and a null bitmap fails at getWidth and comes back as null.
        if (mContext == null || mWaterMarkBean == null) {
            return bitmap;
        }

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String mName = "";
            if (!TextUtils.isEmpty(mWaterMarkBean.getName())) {
                mName = mWaterMarkBean.getName();
            }
            // Up to six fraction digits without trailing zeros, so 116.4073951 prints as
            // 116.407395.
            DecimalFormat dFormat = new DecimalFormat("###.######");
            String mDate;
            if (!TextUtils.isEmpty(mWaterMarkBean.getDate())) {
                mDate = mWaterMarkBean.getDate();
            } else {
                // The current time is used only when the bean gives no date.
                mDate = dateFormat.format(new Date());
            }
            int mColor = 0xFFFF0000;
            int mShadow = 0xFF444444;
            int mSize = DisplayUtil.dp2px(12);
            if (!TextUtils.isEmpty(mWaterMarkBean.getColor())) {
                try {
                    // An unparsable colour string is logged and the red default kept; the same
                    // holds for the grey shadow below.
                    mColor = Color.parseColor(mWaterMarkBean.getColor());
                } catch (Exception e) {
                    Logger.debug(e);
                }
            }
            if (!TextUtils.isEmpty(mWaterMarkBean.getShadow())) {
                try {
                    mShadow = Color.parseColor(mWaterMarkBean.getShadow());
                } catch (Exception e) {
                    Logger.debug(e);
                }
            }
            if (mWaterMarkBean.getSize() > 0) {
                mSize = DisplayUtil.dp2px(mWaterMarkBean.getSize());
            }
            int deltaSize = DisplayUtil.dp2px(4);
            //取得bitmap的宽
            int bmpWidth = bitmap.getWidth();
            //bitmap的高
            int bmpHeight = bitmap.getHeight();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);//对位图的过滤
            paint.setDither(true);//防抖

            Bitmap alterBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(alterBitmap);
            // White underneath means transparent areas of the source show as white in the result.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, paint);

            //字体处理
            paint.setColor(mColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setShadowLayer(2, 1, 1, mShadow);
            paint.setTextSize(mSize);
            float mStringLen = paint.measureText(mDate);
            int mRowCount;
            // Row height is the width of one full-width glyph plus 1 dp, used as an approximate
            // line height. With rows of 20 px, a 8 px inset and a 600 px bitmap, the date baseline
            // sits at 600-20-2 = 578.
            float mDetalHeight = paint.measureText("国") + DisplayUtil.dp2px(1);
            // The date, like lat and lon, is drawn only when its measured width fits inside the
            // bitmap; every line is right-aligned with a deltaSize inset from the right edge.
            if (mStringLen <= bmpWidth) {
                //时间
                canvas.drawText(mDate, bmpWidth - mStringLen - deltaSize, bmpHeight - mDetalHeight - deltaSize / 4, paint);
            }
            mStringLen = paint.measureText("国");
            mDetalHeight = paint.measureText("国") + DisplayUtil.dp2px(1);
            float mLLDetalHeight = paint.measureText("国") + DisplayUtil.dp2px(1);
            mRowCount = 0;
            // Lat and lon take rows 2 and 3 above the bottom (558 and 538 in the example), and
            // rowCount 4 moves the name above them.
            if (mWaterMarkBean.getLat()!= null) {
                mRowCount = 4;
                //lat
                mStringLen = paint.measureText("lat:" + dFormat.format(mWaterMarkBean.getLat()));
                if (mStringLen <= bmpWidth) {
                    canvas.drawText("lat:" + dFormat.format(mWaterMarkBean.getLat()), bmpWidth - mStringLen - deltaSize, bmpHeight - mDetalHeight - mLLDetalHeight - deltaSize / 4, paint);
                }
                //lon:
                mStringLen = paint.measureText("lon:" + dFormat.format(mWaterMarkBean.getLon()));
                if (mStringLen <= bmpWidth) {
                    canvas.drawText("lon:" + dFormat.format(mWaterMarkBean.getLon()), bmpWidth - mStringLen - deltaSize, bmpHeight - mDetalHeight * 2 - mLLDetalHeight - deltaSize / 4, paint);
                }
            }
            // Without coordinates rowCount is 0, so the name sits on the bottom row below the date
            // (598 in the example); with them it takes row 4 (518). It is drawn whatever its
            // width.
            if (StringUtil.isNotEmpty(mName)) {
                //名称
                canvas.drawText(mName, bmpWidth - paint.measureText(mName) - deltaSize, bmpHeight - mRowCount * mDetalHeight - deltaSize / 4, paint);
                mRowCount++;
            }

            // Organisation name always takes row 5 (498 in the example), whatever lines above
            // exist.
            if (StringUtil.isNotEmpty(mWaterMarkBean.getOrgname())) {
                //组织机构
                canvas.drawText(mWaterMarkBean.getOrgname(), bmpWidth - paint.measureText(mWaterMarkBean.getOrgname()) - deltaSize, bmpHeight - 5 * mDetalHeight - deltaSize / 4, paint);
                mRowCount++;
            }

            // Code always takes row 6 (478 in the example).
            if (StringUtil.isNotEmpty(mWaterMarkBean.getCode())) {
                //编号
                canvas.drawText(mWaterMarkBean.getCode(), bmpWidth - paint.measureText(mWaterMarkBean.getCode()) - deltaSize, bmpHeight - 6 * mDetalHeight - deltaSize / 4, paint);
            }

            //释放资源
            try {
                // The source is recycled only on success; on the exception path it is returned
                // instead.
                bitmap.recycle();
            } catch (Exception e) {
            }

            return alterBitmap;
        } catch (Exception e) {
            Logger.debug(e);
        }

        return bitmap;
    }
}
