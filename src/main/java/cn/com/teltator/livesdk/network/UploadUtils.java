/*
 * Prepares a picture for upload. It reads the image bounds, derives a subsample factor from them,
 * decodes at that factor, rotates by the EXIF orientation and writes a quality-85 JPEG to the
 * destination file. getBitmapDegree and rotateBitmapByDegree supply the orientation step and can
 * also be called on their own.
 */
package cn.com.teltator.livesdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadUtils {
    public final static int BITMAP_MAX_SIZE = 800;

    /**
     * Downscales and EXIF-rotates the image at src, then writes it to dst as JPEG at quality 85.
     * Returns null when the image bounds or pixels cannot be read.
     */
    public static File getResizedBitmapFile(File src, @NonNull File dst) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight, so no pixels are
        // allocated.
        opts.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(src);
        BitmapFactory.decodeStream(fis, null, opts);
        // A value of -1 means the stream could not be decoded as an image.
        if (opts.outWidth==-1 || opts.outHeight==-1) {
            fis.close();
            return null;
        }
        int scale = 1;
        while (true) {
            // Scaling stops once either side divided by scale is at most 800; for example,
            // 3000x2000 gives 2000/2=1000, which is still above, then 2000/3=666, which stops with
            // scale 3.
            if (opts.outHeight/scale > BITMAP_MAX_SIZE && opts.outWidth/scale > BITMAP_MAX_SIZE) {
                scale++;
            } else {
                break;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        // The first decode consumed the stream, and FileInputStream does not support mark, so in
        // practice the file is reopened for the second pass.
        if (fis.markSupported()) {
            fis.reset();
        } else {
          fis.close();
          fis = new FileInputStream(src);
        }

        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opts);
        if (bitmap == null) {
            fis.close();
            return null;
        }
        // Orientation is read from the source file's EXIF data because decoding does not apply it.
        int degree = getBitmapDegree(src.getPath()); // 图片需要纠正方向
        if (degree != 0) {
            bitmap = rotateBitmapByDegree(bitmap, degree);
        }
        FileOutputStream fos = new FileOutputStream(dst);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
        fos.flush();
        fos.close();
        bitmap.recycle();

        if (fis!=null) fis.close();
        return dst;
    }

    /**
     * Maps only the 90, 180 and 270 EXIF rotations; normal, flipped or missing orientations, and
     * an IOException, all give 0.
     */
    public static int getBitmapDegree(String imagePath) {
        int degree = 0;
        try {
            // //从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // //获取图片的旋转信息
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Multiples of 360, including 0, return the input bitmap unchanged.
        if (degree % 360 == 0) {
            return bm;
        } else {
            Bitmap returnBm = null;
            // 根据旋转角度，生成旋转矩阵
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            try {
                // On OutOfMemoryError, returnBm stays null and the original, unrotated bitmap is
                // returned instead.
                returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                        bm.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                // Do nothing
            }
            if (returnBm == null) {
                returnBm = bm;
            }
            // createBitmap may hand back the same object, so the source is recycled only when a
            // distinct bitmap was made.
            if (bm != returnBm) {
                bm.recycle();
            }
            return returnBm;
        }
    }
}
