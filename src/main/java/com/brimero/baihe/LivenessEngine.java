/*
 * Wraps the native library baihe for face landmarks, face counting, eye, mouth and nose status
 * checks, and license handling. The static block loads the library and sets sInitialized from
 * nativeClassInit. getInstance builds one shared instance whose constructor runs fras_initialize
 * and throws IllegalAccessException on failure. Each detection method returns -1 without calling
 * native code while sInitialized is false. Bitmap overloads first turn the image into a
 * one-byte-per-pixel grayscale plane.
 */
package com.brimero.baihe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;

@SuppressLint("SdCardPath")
public class LivenessEngine {
	/**
	 * Set true only in the static block; initFaceEngine can only clear it. Every detection method
	 * reads it to decide between the native call and returning -1.
	 */
	private static boolean sInitialized = false;

	/**
	 * A non-static inner class, so creating one needs an existing engine, as in engine.new
	 * LandMarkResult(). The landmarks array holds 32 (x, y) pairs, which is 64 floats and matches
	 * LANDMARK_COUNT.
	 */
	public class LandMarkResult {
		public float left;
		public float right;
		public float top;
		public float bottom;
		public float score;
		public float yaw;
		public float roll;
		public float pitch;
		public float[] landmarks = new float[32 * 2];
	}

	private static native int nativeClassInit();
	private native int fras_initialize(String license, String username, String password, String fdt_model,String fr_model,String bfdt_model, int mask, int threads);
	private native void fras_destroy();
	private native int fras_landmarks(byte[] nv21_src, int mImageWidth, int mImageHeight, int argb_16, LandMarkResult faceResult);
	private native int img_faceCounts(byte[] nv21_src, int mImageWidth, int mImageHeight, int argb_16);
	private native int fras_eye(byte[] nv21_src, int mImageWidth, int mImageHeight, int argb_16, float eyeLeft_x, float eyeLeft_y, float eyeRight_x, float eyeRight_y );
	private native int fras_mouth(byte[] nv21_src, int mImageWidth, int mImageHeight, int argb_16, float mouthLeft_x,float mouthLeft_y, float mouthRight_x,float mouthRight_y, float mouthleftNose_x, float mouthleftNose_y,
			float mouthrightNose_x, float mouthrightNose_y );
	private native int fras_nose(byte[] nv21_src, int mImageWidth, int mImageHeight, int RightOfEye_x,
								int RightOfEye_y, LandMarkResult faceResult);

	private static native int ANTIACTION_GetLicense(String username,
                                                    String password, String filepath);
	private native void ANTIACTION_RemoveLicense(String filepath);
	private static native boolean ANTIACTION_VerifyLicense(String filepath);
	private static native int ANTIACTION_GetLastError();
	private static native long fras_get_limit_time();

	/**
	 * Assigned only after the constructor returns without throwing, so a failed initialization
	 * leaves it null and the next getInstance call tries again.
	 */
	private static LivenessEngine instance;// 在内存中只存在一个实例，使用单例模式

	public final int LANDMARK_COUNT = 32;
	private long detector = 0;
	private long regressor = 0;
	private long lbpHandle = 0;
	private long mouthHandle = 0;
	private long noseHandle = 0;

	static {
		// A positive nativeClassInit enables the engine, 0 is logged as expired and disables it,
		// and a negative value leaves the flag at its default false with no log.
		int ret = 0;
		try {
			System.loadLibrary("baihe");
			if((ret = nativeClassInit()) > 0)
				sInitialized = true;
			if(ret==0){
				sInitialized = false;
				Log.d("fras-jni", "face recognition library is expired!");
			}
		} catch (UnsatisfiedLinkError e) {
			Log.d("fras-jni", "face recognition library not found!");
		}
	}

	private LivenessEngine(String license, String username, String password,String fdt_model, String fr_model,
				  String bfdt_model, int argb888,int threads )
			throws IllegalAccessException {
		initFaceEngine(license, username, password,fdt_model, fr_model, bfdt_model, argb888,threads);
	}

	public static LivenessEngine getInstance(String license, String username, String password, String fdt_model, String fr_model,String bfdt_model, int mask,int threads)
			throws IllegalAccessException {
		// Once an instance exists, later calls return it and ignore all of their arguments,
		// including a different license or model.
		if (instance == null) {
			instance = new LivenessEngine(license,username, password,fdt_model,fr_model,bfdt_model,mask,threads);
		}
		return instance;
	}

	private void initFaceEngine(String license, String username,  String password, String fdt_model, String fr_model,String bfdt_model, int mask,int threads)
			throws IllegalAccessException {
		boolean ret;
		try {
			// The native call returns 0 on failure and any other value on success. A missing
			// library is treated the same as a bad key.
			ret = fras_initialize(license, username, password, fdt_model,fr_model,bfdt_model, mask, threads)==0 ? false : true;
		} catch (UnsatisfiedLinkError e) { // 没有本地库：与错误 key 同样处理
			ret = false;
		}
		if (ret == false) {
			// Clearing the shared flag makes every detection call return -1. The exception then
			// propagates out of the constructor, so getInstance never stores the instance.
			sInitialized = ret;
			throw new IllegalAccessException("error key");
		}
	}

	/**
	 * Deletes the file directly, without calling the native ANTIACTION_RemoveLicense. An empty
	 * path is skipped, and a null path throws NullPointerException at length().
	 */
	public static void removeLicense(Context context,String license_path) {
		if(license_path.length()>0){
			File lis_file = new File(license_path);
			lis_file.delete();
		}
	}
	public static boolean verifyLicense(Context context,String license_path) {
		try {
			return ANTIACTION_VerifyLicense(license_path);
		} catch (UnsatisfiedLinkError e) { // 没有本地库：授权不通过
			return false;
		}
	}
	/*
	 input:
		licensed_file 授权文件
		user 用户名
		password 密码
	 return:
		0 授权正常
		-2 非法指令集
		-3 无效的模型文件
		-255 用户名不存在
		-256 密码错误
		-257 没有授权
		-258 创建授权文件错误
		-259 打开授权文件错误
		-260 读取授权文件错误
		-261 写入授权文件错误
		-262 授权损坏
		-263 授权过期
		-264 授权时间异常
		-265 授权机器码无效
		-1281 网络错误
		-1282 用户名有误
		-1283 获取机器码失败
	*/
	public static int requestLicense(Context context,String licensed_file, String user, String password) {
		// Returns one of the codes listed above. Without the native library it reports -257, "no
		// license".
		try {
			return ANTIACTION_GetLicense(user, password, licensed_file);
		} catch (UnsatisfiedLinkError e) { // 没有本地库：没有授权
			return LicenseError.AM_E_LICENSE_NOT_FOUND;
		}
	}
	public static int getLastError() {
		try {
			return ANTIACTION_GetLastError();
		} catch (UnsatisfiedLinkError e) {
			return LicenseError.AM_E_LICENSE_NOT_FOUND;
		}
	}
	public static String ErrnoStr(int errno){
		return LicenseError.ErrnoStr(errno);
	}
	/**
	 * Returns 0 when the native library is missing.
	 */
	public static long getLimitTime(){
        try {
            return fras_get_limit_time();
        } catch (UnsatisfiedLinkError e) {
            return 0;
        }
    }

	/**
	 * The Bitmap is reduced to grayscale with Y = (306R + 601G + 117B) >> 10. The weights sum to
	 * 1024, so white stays 255 and pure red 255 becomes 78030 >> 10 = 76. The buffer holds only
	 * width*height bytes, the luma plane with no chroma. The same conversion is repeated in the
	 * eye, mouth and nose Bitmap overloads.
	 */
	public int getLandMarks(Bitmap image_data,LandMarkResult faceResult,int argb_16) {
		int ret = 0;
		if (sInitialized) {
			int width = image_data.getWidth();
			int height = image_data.getHeight();
			int[] data = new int[image_data.getWidth() * image_data.getHeight()];
			image_data.getPixels(data, 0, width, 0, 0, width, height);
			byte[] NV21 = new byte[width * height];
			for (int i = 0; i < width * height; i++) {
				// Casting to byte keeps the low 8 bits, so values above 127 read as negative in
				// Java, but the native side receives the same bit pattern.
				NV21[i] = (byte) ((((data[i] >> 16) & 0xff) * 306 + ((data[i] >> 8) & 0xff) * 601 + (data[i] & 0xff) * 117) >> 10);
			}
			ret = fras_landmarks(NV21, width, height, argb_16, faceResult);
		} else {
			System.out.println("initialized failed");
			ret = -1;
		}
		return ret;
	}
	public int getLandMarks(byte[] image_data, int imageWidth, int imageHeigth, LandMarkResult faceResult, int argb_16) {
		int ret = 0;
		// Locks on an interned string literal, so all byte[] landmark calls in the process run one
		// at a time. The Bitmap overload takes no lock.
		synchronized("landmarks")
		{
			if (sInitialized==false) {
				System.out.println("initialized failed");
				ret = -1;
			} else {
				ret = fras_landmarks(image_data, imageWidth, imageHeigth,argb_16, faceResult);
			}
		}
		return ret;
	}
	public int getFaceCounts(byte[] image_data, int imageWidth, int imageHeigth,int argb_16) {
		int ret = 0;
		// Uses a separate literal lock from landmarks, so a face count can run while a landmark
		// call is in progress.
		synchronized("faceCounts") {
			if (sInitialized==false) {
				System.out.println("initialized failed");
				ret = -1;
			} else {
				ret = img_faceCounts(image_data, imageWidth, imageHeigth, argb_16);
			}
		}
		return ret;
	}

	/**
	 * Unlike landmarks and face counts, the eye, mouth and nose checks take no lock.
	 */
	public int getEyeStatus(byte[] image_data, int imageWidth, int imageHeigth,int argb_16, float eyeLeft_x, float eyeLeft_y, float eyeRight_x, float eyeRight_y) {
		int ret = 0;
		if (sInitialized==false) {
			System.out.println("initialized failed");
			ret = -1;
		} else {
			ret = fras_eye(image_data, imageWidth, imageHeigth, argb_16, eyeLeft_x, eyeLeft_y, eyeRight_x,
					eyeRight_y);
		}
		return ret;
	}
	public int getEyeStatus(Bitmap image_data,int argb_16, float eyeLeft_x,
							float eyeLeft_y, float eyeRight_x,float eyeRight_y) {
		int ret = 0;
		if (sInitialized) {
			int width = image_data.getWidth();
			int height = image_data.getHeight();
			int[] data = new int[image_data.getWidth() * image_data.getHeight()];
			image_data.getPixels(data, 0, width, 0, 0, width, height);
			byte[] NV21 = new byte[width * height];
			for (int i = 0; i < width * height; i++) {
				NV21[i] = (byte) ((((data[i] >> 16) & 0xff) * 306 + ((data[i] >> 8) & 0xff) * 601 + (data[i] & 0xff) * 117) >> 10);
			}
			ret = fras_eye(NV21, width, height, argb_16, eyeLeft_x, eyeLeft_y,
					eyeRight_x, eyeRight_y);
		} else {
			System.out.println("initialized failed");
			ret = -1;
		}
		return ret;
	}

	public int getMouthStatus(byte[] image_data, int imageWidth, int imageHeigth,int argb_16, float mouthLeft_x, float mouthLeft_y, float mouthRight_x, float mouthRight_y,
							  float mouthleftNose_x, float mouthleftNose_y, float mouthrightNose_x, float mouthrightNose_y){
		int ret = 0;
		if (sInitialized==false) {
			System.out.println("initialized failed");
			ret = -1;
		} else {
			ret = fras_mouth(image_data, imageWidth, imageHeigth, argb_16, mouthLeft_x,
					mouthLeft_y, mouthRight_x, mouthRight_y, mouthleftNose_x, mouthleftNose_y, mouthrightNose_x, mouthrightNose_y);
		}
		return ret;
	}
	
	public int getMouthStatus(Bitmap image_data,int argb_16, float mouthLeft_x,
							  float mouthLeft_y, float mouthRight_x, float mouthRight_y, float mouthleftNose_x, float mouthleftNose_y,
							  float mouthrightNose_x, float mouthrightNose_y) {
		int ret = 0;
		if (sInitialized) {
			int width = image_data.getWidth();
			int height = image_data.getHeight();
			int[] data = new int[image_data.getWidth() * image_data.getHeight()];
			image_data.getPixels(data, 0, width, 0, 0, width, height);
			byte[] NV21 = new byte[width * height];
			for (int i = 0; i < width * height; i++) {
				NV21[i] = (byte) ((((data[i] >> 16) & 0xff) * 306 + ((data[i] >> 8) & 0xff) * 601 + (data[i] & 0xff) * 117) >> 10);
			}
			ret = fras_mouth(NV21, width, height, argb_16, mouthLeft_x,  mouthLeft_y, mouthRight_x, mouthRight_y,
					mouthleftNose_x, mouthleftNose_y, mouthrightNose_x, mouthrightNose_y);
		} else {
			System.out.println("initialized failed");
			ret = -1;
		}
		return ret;
	}


	public int getNoseStatus(byte[] image_data, int imageWidth, int imageHeigth,int RightOfEye_x, int RightOfEye_y, LandMarkResult faceResult){
		int ret = 0;
		if (sInitialized==false) {
			System.out.println("initialized failed");
			ret = -1;
		} else {
			ret = fras_nose(image_data, imageWidth, imageHeigth, RightOfEye_x, RightOfEye_y, faceResult);
		}
		return ret;
	}

	/**
	 * This overload passes no argb_16 flag; fras_nose takes only the grayscale plane and its size.
	 */
	public int getNoseStatus(Bitmap image_data,int RightOfEye_x, int RightOfEye_y, LandMarkResult faceResult){
		int ret = 0;
		if (sInitialized) {
			int width = image_data.getWidth();
			int height = image_data.getHeight();
			int[] data = new int[image_data.getWidth() * image_data.getHeight()];
			image_data.getPixels(data, 0, width, 0, 0, width, height);
			byte[] NV21 = new byte[width * height];
			for (int i = 0; i < width * height; i++) {
				NV21[i] = (byte) ((((data[i] >> 16) & 0xff) * 306 + ((data[i] >> 8) & 0xff) * 601 + (data[i] & 0xff) * 117) >> 10);
			}
			ret = fras_nose(NV21, width, height, RightOfEye_x, RightOfEye_y, faceResult);
		} else {
			System.out.println("initialized failed");
			ret = -1;
		}
		return ret;
	}

	/**
	 * Only delegates to the superclass, so native resources are released solely through
	 * destroyEngine.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * A missing library is ignored. instance and sInitialized are left unchanged, so getInstance
	 * keeps returning this object after destroy and the detection calls still reach the native
	 * code.
	 */
	public void destroyEngine() {
		try {
			fras_destroy();
		} catch (UnsatisfiedLinkError ignored) {
		}
	}
}
