/*
 * Process-wide memory cache of decoded bitmaps, keyed by an MD5 of the load parameters. Entries
 * hold soft references sized in bytes at insertion; get drops entries whose bitmap was collected
 * or recycled, and add never replaces a live entry.
 */
package library.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.SoftReference;

import cn.com.teltator.livesdk.network.http.HttpTask;
import library.utils.MD5Util;

class BitmapCache {

    private static LruCache<String, CacheableBitmap> cache;
    static{
        int maxMemory = (int) Runtime.getRuntime().maxMemory();

        // 使用最大可用内存值的1/2作为缓存的存储空间
        int cacheSize = maxMemory / 2;

        // 重写sizeOf方法，以字节为单位计算缓存的大小
        cache = new LruCache<String, CacheableBitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, CacheableBitmap cache) {
                // Size counts as row bytes times height, fixed when the entry is made: e.g. 400
                // row bytes by 100 rows is 40000 bytes, which stays counted even after the soft
                // reference clears.
                return cache.getSize();
            }
        };
    }

    public static String key(String url, String flag) {
        String keyFrom = url + flag;
        String mcMd5 = MD5Util.getMD5FromString(keyFrom);
        // If hashing yields an empty string, the raw concatenation is used as the key.
        if (!TextUtils.isEmpty(mcMd5)) keyFrom = mcMd5;
        return keyFrom;
    }

    public static String key(BitmapOption bo) {
        HttpTask task = bo.getHttpTask();
        String from;
        if (task != null && task.getUrl() != null)
            from = task.getUrl();
        else
            from = String.valueOf(bo.getSrc());
        String keyFrom = "";
        // Each option that changes the output is appended, so the same source with another size,
        // corner, flag or gray scale gets its own entry; e.g. a url source with width 100 adds
        // "width100.0", since width is a float.
        keyFrom += bo.getFrom() + from;
        keyFrom += bo.getWidth() > 0 ? "width" + bo.getWidth() : "";
        keyFrom += bo.getHeight() > 0 ? "height" + bo.getHeight() : "";
        keyFrom += bo.getCorner() != 0 ? "round" + bo.getCorner() : "";
        keyFrom += null != bo.getFlag() ? "flag" + bo.getFlag() : "";
        keyFrom += bo.isGrayScale() ? "grayScale" : "";
        String mcMd5 = MD5Util.getMD5FromString(keyFrom);
        if (!TextUtils.isEmpty(mcMd5))
            keyFrom = mcMd5;
        return keyFrom;
    }

    public static void add(String key, Bitmap bitmap) {
        // get runs first, so an existing live entry is kept, and one whose bitmap is gone is
        // purged before the new one is added.
        if (!TextUtils.isEmpty(key) && BitmapCache.get(key) == null && bitmap != null && !bitmap.isRecycled()) {
            CacheableBitmap cb = new CacheableBitmap(bitmap);
            cache.put(key, cb);
        }
    }

    public static Bitmap get(String key) {
        Bitmap bitmap = null;
        CacheableBitmap cb = cache.get(key);
        if (cb == null) {
            bitmap = null;
        } else {
            bitmap = cb.get();
            if (bitmap == null || bitmap.isRecycled()) {
                cache.remove(key);
                bitmap = null;
            }
        }
        return bitmap;
    }

    public synchronized void clear() {
        cache.evictAll();
    }

    private static class CacheableBitmap {

        final SoftReference<Bitmap> mReference;
        final int mSize;

        CacheableBitmap(Bitmap b) {
            mReference = new SoftReference<Bitmap>(b);
            mSize = b == null ? 0 : b.getRowBytes() * b.getHeight();
        }

        public SoftReference<Bitmap> getReference() {
            return mReference;
        }

        public Bitmap get() {
            return mReference != null ? mReference.get() : null;
        }

        public int getSize() {
            return mSize;
        }

    }
}
