/*
 * Single-method callback that receives a loaded Bitmap.
 */
package library.image;

import android.graphics.Bitmap;

/**
 * 位图加载完成的回调，在主线程执行
 */
public interface BitmapCallback {

    void onBitmapCallback(Bitmap bitmap);
}
