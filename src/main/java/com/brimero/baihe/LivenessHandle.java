/*
 * Wraps a native face detector from the "handle" library behind a lazily created singleton.
 * Loading the class links the library and runs nativeClassInit, whose result sets the static
 * sInitialized flag. The constructor then calls handle_initialize and throws when it reports 0.
 * Detection either converts a Bitmap to an 8-bit gray buffer or takes one ready made, and passes
 * it with the rotation to handle_detect; while sInitialized is false it returns -1 instead.
 */
package com.brimero.baihe;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * 人脸静默活体校验方法
 */
@SuppressLint("SdCardPath")
public class LivenessHandle {

	/**
	 * Non-static inner class, so a caller needs a LivenessHandle to create one, e.g. handle.new
	 * FaceResult().
	 */
	public class FaceResult {
		// 左上和右下坐标
		public float left = 0;
		public float top = 0;
		public float right = 0;
		public float bottom = 0;
	}

	private long detector = 0L;

	private static boolean sInitialized = false;

	static {

		// A missing library is only logged; later native calls then throw UnsatisfiedLinkError,
		// which initFaceHandle and destroyEngine catch.
		try {
			System.loadLibrary("handle");
			int result = nativeClassInit();
			if (result > 0) {
				sInitialized = true;
			}

			if (result == 0) {
				sInitialized = false;
				Log.d("handle-jni", "face recognition library is expired!");
			}
		} catch (UnsatisfiedLinkError e) {
			Log.d("handle-jni", "face recognition library not found!");
		}
	}


	private static LivenessHandle instance = null;

	private LivenessHandle(String path, String bestShotPackagePath, int anti_spoofing, int blink) throws IllegalAccessException {
		initFaceHandle(path, bestShotPackagePath, anti_spoofing, blink);
	}

	/**
	 * Arguments matter only on the first successful call. If construction throws, instance stays
	 * null and the next call tries again.
	 */
	public static LivenessHandle getInstance(String path,
			String bestShotPackagePath, int anti_spoofing, int blink) throws IllegalAccessException {
		if (null == instance) {
			instance = new LivenessHandle(path, bestShotPackagePath,
					anti_spoofing, blink);
		}
		return instance;
	}

	private void initFaceHandle(String path, String bestShotPackagePath,
			int anti_spoofing, int blink) throws IllegalAccessException {
		int flag;
		try {
			flag = handle_initialize(path, bestShotPackagePath, anti_spoofing,
					blink);
		} catch (UnsatisfiedLinkError e) { // 没有本地库：与错误 key 同样处理
			flag = 0;
		}
		// Any nonzero result counts as success; 0, or a missing library, clears the static flag
		// for all instances.
		if (0 == flag) {
			sInitialized = false;
			throw new IllegalAccessException("error key");
		}
	}

	/**
	 * 将图片转为灰度图像后进行检测
	 * 
	 * @param src
	 *            图片
	 * @param fr
	 *            返回数据
	 * @param clockface
	 *            角度
	 * @return int 检测结果，-1 失败
	 */
	public int getFaces(Bitmap src, FaceResult fr, int clockface) {
		if (sInitialized) {
			int cx = src.getWidth(), cy = src.getHeight();

			int[] pix = new int[cx * cy];
			src.getPixels(pix, 0, cx, 0, 0, cx, cy);

			// 产生灰度图像
			byte[] img = new byte[cx * cy];
			// The weights 306, 601 and 117 sum to 1024, and the shift applies to the whole sum, so
			// >>10 yields 0..255: white gives 255*1024>>10 = 255. Alpha is ignored.
			for (int i = 0; i < cx * cy; i++)
				img[i] = (byte) (((((pix[i] >> 16) & 0xFF) * 306)
						+ (((pix[i] >> 8) & 0xFF) * 601)
						+ ((pix[i] & 0xFF) * 117) >> 10));

			// A string literal is interned, so this one lock serializes handle_detect across all
			// instances.
			synchronized ("landmarks") {
				return handle_detect(img, cx, cy, clockface, fr);
			}

		}
		System.out.println("initialized failed");
		return -1;
	}

	/**
	 * 只需要输入图片灰度值 即可返回
	 * 
	 * @param img
	 *            灰度图像数据
	 * @param cx
	 *            宽
	 * @param cy
	 *            高
	 * @param fr
	 *            返回数据
	 * @param clockface
	 *            角度
	 * @return int 检测结果，-1 失败
	 */
	public int getFaces(byte[] img, int cx, int cy, FaceResult fr, int clockface) {
		// Both overloads take this same lock around handle_detect.
		synchronized ("landmarks") {
			if (sInitialized) {
				return handle_detect(img, cx, cy, clockface, fr);

			}
			System.out.println("initialized failed");
			return -1;
		}
	}

	public void destroyEngine() {
		try {
			this.handle_destroy();
		} catch (UnsatisfiedLinkError ignored) {
		}
	}
	

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	


	private native int handle_initialize(String path, String detect_model,
			int anti_spoofing, int blink);

	// 图片为灰度图像
	private native int handle_detect(byte[] img, int width, int height,
			int clockface, FaceResult rs);

	private native void handle_destroy();

	private static native int nativeClassInit();
}
