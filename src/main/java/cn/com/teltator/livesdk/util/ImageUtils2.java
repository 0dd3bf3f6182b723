/*
 * Shrinks an image in two passes, first reading only the bounds and then decoding with a sample
 * size. It applies the EXIF rotation and writes the result as a JPEG. readExifRotation maps the
 * orientation tag to degrees, and rotateBitmap turns a bitmap through a matrix. compressImage uses
 * both, and ImagePicker also calls them directly.
 */
package cn.com.teltator.livesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image util
 */
public class ImageUtils2 {

    /**
     * Compress image file
     *
     * @param inFile Input image file
     * @return output image file if success, else null
     */
    public static File compressImage(File inFile, @NonNull File outFile) throws IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(inFile);
        BitmapFactory.decodeStream(fis, null, options);
        Bitmap expBitmap = null;
        // A -1 dimension means the stream could not be decoded as an image. In that case the
        // method returns null and leaves outFile untouched.
        if (options.outWidth == -1 || options.outHeight == -1) {
            fis.close();
            return null;
        } else {
            int sampleSize = 1;
            int height = options.outHeight;
            int width = options.outWidth;
            // The sample size grows while both sides still exceed 800. For a 4000x3000 image, size
            // 3 gives 1333x1000, which is still too large, and size 4 gives 1000x750, where the
            // loop stops. The decoder also rounds inSampleSize down to a power of two.
            while (true) {
                if (height / sampleSize > 800 && width / sampleSize > 800) {
                    sampleSize++;
                } else {
                    break;
                }
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // FileInputStream does not support mark, so in practice the stream is reopened for the
            // real decode.
            if (fis.markSupported()) {
                fis.reset();
            } else {
                fis.close();
                fis = new FileInputStream(inFile);
            }
            int degree = readExifRotation(inFile.getPath());
            if (degree == 0) {
                expBitmap = BitmapFactory.decodeStream(fis, null, options);
            } else {
                // The rotation is applied to the pixels because the JPEG written below carries no
                // EXIF orientation.
                expBitmap = rotateBitmap(BitmapFactory.decodeStream(fis, null, options), degree);
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(outFile);
                // The output is always JPEG at quality 85, whatever the input format.
                expBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
            } finally {
                // The nested finally blocks close both streams even if compress or flush throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
            expBitmap.recycle();
        }
        return outFile;
    }

    /**
     * Read the exif data of the image
     *
     * @param filepath image file path
     * @return angle
     */
    public static int readExifRotation(String filepath) {
        // The result is 0 for a normal orientation, an unreadable file, or any mirrored or
        // transposed tag. An IOException is printed and also yields 0.
        ExifInterface exif;
        int result = 0;
        try {
            exif = new ExifInterface(filepath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {
        // Multiples of 360, including 0, return the input unchanged.
        if (orientationDegree % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientationDegree);
            Bitmap canvasBitmap = null;
            try {
                canvasBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
            }
            if (canvasBitmap == null) {
                canvasBitmap = bitmap;
            }
            // The input is recycled only when a new bitmap was created, so callers must use the
            // returned bitmap, not the one they passed in.
            if (bitmap != canvasBitmap) {
                bitmap.recycle();
            }
            bitmap = canvasBitmap;
        }

        return bitmap;
    }
}
