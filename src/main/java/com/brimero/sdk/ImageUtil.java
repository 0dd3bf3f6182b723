/*
 * Rotates bitmaps with a Matrix.
 */
package com.brimero.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

    /**
     * 按角度旋转图片，返回新图（原图不回收）
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on, and the output takes the rotated bounds, so rotating a 640x480 image by
        // 90 degrees gives 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
