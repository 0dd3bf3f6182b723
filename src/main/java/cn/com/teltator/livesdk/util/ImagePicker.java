/*
 * Gets an image file from the camera or the gallery, optionally crops it, and delivers it through
 * ResultCallback. Every launch goes through a runtime permission request, and the intent starts
 * only in onGranted. Before launching, each launch method records a target file in outputFile. The
 * host must forward its onActivityResult here, which routes by request code either to cropImage or
 * to handleResult. handleResult resolves a File from the returned Uri, or falls back to
 * outputFile. It then runs CompressTask, which downscales, fixes EXIF rotation off the main
 * thread, and reports success and the file on the main thread.
 */
package cn.com.teltator.livesdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.com.teltator.livesdk.network.utils.BitmapUtils;
import library.utils.Logger;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 图片选取器
 */
public class ImagePicker {

    
    /**
     * These request codes identify which launched activity a result belongs to in
     * onActivityResult, so they must differ from one another and from any other codes the host
     * uses.
     */
    private static final int CODE_OPEN_CAMERA = 12289;
    private static final int CODE_OPEN_GALLERY = 12290;
    private static final int CODE_OPEN_CROP = 12291;

    
    /**
     * The enum name is also used as the file extension, so generated files look like
     * Photo_<millis>.JPEG.
     */
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Output size of the cropped image, used only when both are set.
     */
    private int cropWidth;
    private int cropHeight;

    /**
     * When true, camera and gallery results go through cropImage before handleResult. When false,
     * they go straight to handleResult.
     */
    private boolean useCrop = false;
    /**
     * When false, CompressTask skips downscaling but still applies EXIF rotation.
     */
    private boolean compressEnabled = true;

    /**
     * The host is held weakly, so the picker does not keep the Activity alive. Once the Activity
     * is collected, getHostActivity returns null.
     */
    private WeakReference<Activity> activityRef;
    private File outputFile;
    private ResultCallback callback;

    public ImagePicker(Activity host, ResultCallback callback) {
        this.activityRef = new WeakReference<>(host);
        this.callback = callback;
    }

    public ImagePicker(Activity mActivity, ResultCallback resultCallback, boolean enabled) {
        this.activityRef = new WeakReference<>(mActivity);
        this.callback = resultCallback;
        this.compressEnabled = enabled;
    }

    public static void log(Object log) {
    	Logger.debug(log);
    }

    /**
     * 获取Activity
     * @return Activity or null
     */
    private Context getHostActivity() {
        // The constructors accept only an Activity, but the Fragment branch resolves a support
        // Fragment to its activity.
        Object host = activityRef != null ? activityRef.get() : null;
        return host instanceof Activity ? (Activity) host : host instanceof Fragment ? ((Fragment) host).getActivity() : null;
    }

    /**
     * 动态权限：申请并调用
     *
     * @param intent      intent
     * @param requestCode requestCode
     */
    private void startForResult(final Intent intent, final int requestCode) {
        
    
        try {
            // Storage and camera permissions are requested before every launch. Exceptions thrown
            // while requesting are only logged, and no callback fires.
            PermissionsManager2.getInstance().requestPermissions((Activity) getHostActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction2() {

                @Override
                public void onGranted() {

                    try {
                        // The host is read again at grant time because the grant arrives
                        // asynchronously. If the host has been collected, neither branch runs and
                        // nothing is launched.
                        Object host = activityRef != null ? activityRef.get() : null;

                        if (host instanceof Activity) {
                            ((Activity) host).startActivityForResult(intent, requestCode);
                        }

                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, requestCode);
                        }
                        
                    } catch (Exception e) {

                    	Logger.debug(e);
                        // A failure to start the activity is reported as onResult(false, null).
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                }

                @Override
                public void onDenied(String permission) {

                    // A denial only shows a toast, and the callback is never invoked.
                    Toast.makeText(getHostActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception e) {
        	Logger.debug(e);
        }
    }

    /**
     * @return createPictureFile
     */
    private File createPictureFile() {

        // The camera and crop outputs go to the shared public Pictures directory, which is created
        // if it is missing.
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }

        return new File(pictureDir, "Photo_" + System.currentTimeMillis() + "." + compressFormat.name());
    }

    /**
     * @return createCacheFile
     */
    private File createCacheFile() {

        // Gallery output goes to a "picture" folder under the app's private cache directory.
        // CompressTask also writes its intermediate files here.
        File cacheDir = getCacheFile(getHostActivity(), "picture");

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return new File(cacheDir, "Cache_" + System.currentTimeMillis() + "." + compressFormat.name());
    }
    
    public Uri getUri(Context context, File file) {
        if(context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // From Android N on, the file is exposed through FileProvider. The authority is the
        // package name plus the suffix below, and it must match a provider declared in the
        // manifest. Older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getHostActivity(), getHostActivity().getPackageName() + ".livesdk.provider.FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 启动相机
     */
    public void takePhoto() {
    

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // outputFile is assigned inline before the Uri is built. The camera writes the full image
        // there, and handleResult falls back to this file when the returned Intent carries no
        // usable Uri.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(getHostActivity(), outputFile = createPictureFile()));
        imageCaptureIntent.putExtra("outputFormat", compressFormat.toString());
        imageCaptureIntent.putExtra("return-data", false);
        startForResult(imageCaptureIntent, CODE_OPEN_CAMERA);

        log("使用相机");

    }

    /**
     * 启动相册
     */
    public void pickImage() {
    
        Intent pickImageIntent;

        // KitKat and later use ACTION_PICK. Older versions use GET_CONTENT on the external images
        // collection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pickImageIntent = new Intent(Intent.ACTION_PICK);
        } else {
            pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        pickImageIntent.setType("image/*");
        // outputFile becomes a cache file. If the gallery result's Uri cannot be resolved to an
        // existing file, handleResult uses this cache file instead.
        pickImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile = createCacheFile()));
        pickImageIntent.putExtra("outputFormat", compressFormat.toString());
        pickImageIntent.putExtra("return-data", false);
        pickImageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pickImageIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(pickImageIntent, CODE_OPEN_GALLERY);

        log("使用相册");

    }

    /**
     * 启动相册裁剪(1：1)
     *
     * @param data Intent
     */
    private void cropImage(Intent data) {
        Intent cropIntent = new Intent();
        cropIntent.setAction("com.android.camera.action.CROP");
        cropIntent.setDataAndType(data.getData(), "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1); // 裁剪框比例
        cropIntent.putExtra("aspectY", 1);

        // An explicit output size is sent only when both dimensions are nonzero. Otherwise the
        // crop activity chooses its own size at the 1:1 ratio.
        if (cropWidth != 0 && cropHeight != 0) {
            cropIntent.putExtra("outputX", cropWidth); // 输出图片大小
            cropIntent.putExtra("outputY", cropHeight);
        }
        cropIntent.putExtra("scale", true);
        // The crop output replaces outputFile, so a crop result without a Uri falls back to this
        // new picture file.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile = createPictureFile()));
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", compressFormat.toString());
        cropIntent.putExtra("noFaceDetection", false);
        startForResult(cropIntent, CODE_OPEN_CROP);

        log("使用裁剪");
    }

    public String getRealPathFromUri( Context context, Uri contentUri) {
        // The method starts from the Uri's own string and replaces it with the DATA column when
        // the query returns a row that has that column. Without a cursor or a row, the result is
        // the Uri string itself.
        String path = null;
        if (context==null || contentUri==null) {
            return path;
        }
        path = contentUri.toString();
        String[] proj = { MediaStore.Images.Media.DATA }; 
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index >= 0) {
                        path = cursor.getString(column_index);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    public File getFileFromUri(Context context, Uri contentUri) {
        if(context == null) {
            return null;
        }

        File file = null;
        String[] prefixes = new String[]{"file://", "content://"};
        String path = getRealPathFromUri(context, contentUri);
        if (path != null) {
            for (String prefix : prefixes) {
                if (path.startsWith(prefix)) {
                    path = path.substring(prefix.length());

                    break;
                }
            }

            file = new File(path);
            if (!file.exists()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * 返回图片压缩的结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, and the callback is not invoked for them.
        if (resultCode == Activity.RESULT_OK && callback != null) {

            switch (requestCode) {

                case CODE_OPEN_CAMERA:

                    log("相机返回结果");

                    if (useCrop) {
                        cropImage(data);
                    } else {
                        handleResult(data);
                    }

                    break;

                case CODE_OPEN_GALLERY:

                    log("相册返回结果");

                    if (useCrop) {
                        cropImage(data);
                    } else {
                        handleResult(data);
                    }
                    break;

                case CODE_OPEN_CROP:

                    log("裁剪返回结果:" + data);
                    // The crop result always goes straight to handleResult, so an image is never
                    // cropped twice.
                    handleResult(data);

                    break;
            }
        }
    }

    /**
     * The class is static and carries an explicit owner, so it holds no implicit outer reference
     * beyond this field.
     */
    private static final class CompressTask extends AsyncTask<File, Void, File> {

        private final ImagePicker owner;

        @Override
        protected File doInBackground(File... mFile) {

            // Runs on a background thread. onPostExecute later delivers the result on the main
            // thread.
            return compressFile(mFile);
        }

        @Override
        protected void onPostExecute(File mFile) {

            onCompressed(mFile);
        }

        private CompressTask(ImagePicker owner) {
            this.owner = owner;
        }

        /**
         * get result
         *
         * @param mFile File
         * @return compressFile
         */
        protected File compressFile(File... mFile) {

            File file = null;
            File cacheFile = null;

            try {

                File targetFile = mFile[0];

                if (owner.compressEnabled) {
                    // Downscaling writes to a new cache file. compressImage returns null when the
                    // bounds cannot be read, and in that case the original file is kept.
                    cacheFile = ImageUtils2.compressImage(targetFile, owner.createCacheFile());
                }

                if (cacheFile != null) {
                    targetFile = cacheFile;
                }

                if (targetFile != null && targetFile.exists()) {

                    int readExifRotation = ImageUtils2.readExifRotation(targetFile.getAbsolutePath());

                    // Bitmap.compress writes no EXIF data, so a file produced by compressImage
                    // reads 0 here. This branch therefore rotates only files that were not
                    // recompressed.
                    if (readExifRotation % 360 != 0) {

                        BitmapFactory.Options bitmapOptions = BitmapUtils.getBitmapOptions(targetFile.getAbsolutePath(), 1920f, 1080f);
                        Bitmap decodeFile = BitmapFactory.decodeFile(targetFile.getAbsolutePath(), bitmapOptions);

                        Bitmap rotateBitmap = ImageUtils2.rotateBitmap(decodeFile, readExifRotation);

                        if (rotateBitmap != null) {
                            // The rotated bitmap is saved as PNG into a new cache file that still
                            // carries the JPEG-named extension.
                            file = BitmapUtils.saveToFile(rotateBitmap, owner.createCacheFile().getAbsolutePath(), Bitmap.CompressFormat.PNG);
                        }

                        if (file != null && file.exists()) {

                            return file;
                        }
                    }
                }

                // This is reached when no rotation is needed or the rotated save failed, and it
                // returns the unrotated file.
                file = targetFile;
            } catch (Exception e) {
            	Logger.debug(e);
                // Any exception yields null, which onCompressed reports as failure.
                file = null;
            }

            return file;
        }

        /**
         * @param mFile File
         */
        protected void onCompressed(File mFile) {

            super.onPostExecute(mFile);

            if (owner.callback != null) {
                // Success means the resulting file is non-null and exists on disk.
                owner.callback.onResult(mFile != null && mFile.exists() ? true : false, mFile);
            }
        }
    }

    private void handleResult(Intent data) {

        File file = null;
        // When data or its Uri is null, or the Uri does not resolve to an existing file, the
        // method falls back to outputFile.
        Uri uri = data != null ? data.getData() : null;

        
        if (uri != null) {
            file = getFileFromUri(getHostActivity(), uri);
        }
        
        // If outputFile is also null, CompressTask receives null. compressImage then throws, or
        // targetFile stays null, and either way the result is onResult(false, null).
        new CompressTask(this).execute(file == null ? outputFile : file);
    }

    public interface ResultCallback {
        /**
         * @param isSuccess 是否获取图片成功
         * @param imageFile 图片文件
         */
        void onResult(boolean isSuccess, File imageFile);
    }

    //get cache directory
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    //get cache file
    public static File getCacheFile(Context context, String cacheName) {
        // The path is the app cache directory plus the given name, for example <cacheDir>/picture.
        return new File(getCacheDirectory(context).getAbsolutePath() + File.separator + cacheName);
    }

}
