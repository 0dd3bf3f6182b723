/*
 * Scores camera frames for glasses, sunglasses, a face mask and blur through the native library
 * quality-jni. The library loads once when the class loads. initEngine reads model bytes from a
 * raw resource through ResReader and passes them to the native init. That sets sInitialized, which
 * detectQuality(byte[]) checks before calling the native code. The float[] overload packs 50
 * floats into a 200-byte buffer and hands it on as modelBuf.
 */
package com.am.fras;

import android.content.Context;

public class QualityEngine {
	/**
	 * Filled in place by the native detectQuality; every field stays 0 when the engine is not
	 * initialized.
	 */
	public static class QualityResult {
		public int hasGlasses = 0;
		public int hasSunGlasses = 0;
		public int hasMask = 0;
		public int blurScore = 0;
	}

	private static native void detectQuality(byte[] nv21, int width,
			int height, byte[] modelBuf, QualityResult result);

    private static native boolean initDataQuality(byte[] modelBuf);
    public native static boolean detectGlass(byte[] nv21, int width, int height, byte[] modelBuf);
    public native static boolean detectSunGlass(byte[] nv21, int width, int height, byte[] modelBuf);
    public native static boolean detectMask(byte[] nv21, int width, int height, byte[] modelBuf);
	public native static int detectBlur(byte[] nv21, int width, int height, byte[] modelBuf);
	private static native boolean init(String model);
	private static boolean sInitialized = false;
	static {
		try {
			// A missing library is only printed here, so the class still loads. initEngine catches
			// the later UnsatisfiedLinkError and leaves the engine uninitialized.
			System.loadLibrary("quality-jni");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	public static void initEngine(Context context, int modelId){
		// The flag is set before the read. It is cleared again when the resource read returns null
		// or the native library is missing, so a later call can retry. initDataQuality's boolean
		// result does not affect the flag.
		if(sInitialized == false){
			sInitialized = true;
			byte[] buf = ResReader.readDataFromRes(context, modelId);
			if(buf != null) {
				try {
					initDataQuality(buf);
				} catch (UnsatisfiedLinkError e) { // 没有本地库：保持未初始化
					sInitialized = false;
				}
			} else{
                sInitialized = false;
            }
		}
	}
	
	public static QualityResult detectQuality(byte[] nv21, int width,
			int height, byte[] modelBuf){

		// Both branches return a new, non-null result, so callers cannot tell "not initialized"
		// from a frame that scored 0 on every field.
		QualityResult result = null;
		if(sInitialized){
			result = new QualityResult();
            detectQuality(nv21, width, height, modelBuf, result);
		}else{
			System.out.println("Authenmetric QualityEngine, not initialized!!!");
			result = new QualityResult();
		}
		return result;
	}
	
	public static QualityResult detectQuality(byte[] nv21, int width,
			int height, float[] array){

		float array_all[] = array;
		// Reads exactly indexes 0 to 49, so array must hold at least 50 floats or this throws
		// ArrayIndexOutOfBoundsException. Extra floats are ignored, and the merged buffer is 50 *
		// 4 = 200 bytes.
		byte[][] bytes=new byte[50][4];
		for (int i=0;i<50;i++){
			bytes[i]=float2byte(array_all[i]);
		}
		return detectQuality(nv21, width, height, byteMergerAll(bytes));
	}
	/**
	 * Returns the four IEEE-754 bytes of f, lowest byte first. The bytes are written big-endian
	 * and then reversed. Example: 1.0f has bits 0x3F800000, written as 3F 80 00 00 and returned as
	 * 00 00 80 3F.
	 */
	public static byte[] float2byte(float f) {
		 
		int intBits =  Float.floatToIntBits(f); 
		
		byte[] bytes = new byte[4];
		for(int i = 0; i < 4; i++) {
			bytes[i] = (byte) (intBits >> (3-i) * 8);
		}
		
		byte[] b = new byte[bytes.length]; // 拷贝数据
		System.arraycopy(bytes, 0, b, 0, b.length);
		 
		byte[] src = b;
		 
		// 反转字节顺序
		for (int i=0;i<src.length/2;i++){
		    byte temp=src[i];
		    src[i]=src[src.length-i-1];
		    src[src.length-i-1]=temp;
		}
		 
		return src;
	}
	/**
	 * Concatenates the arrays in index order; the result length is the sum of their lengths, so
	 * rows of unequal size still pack without gaps.
	 */
	private static byte[] byteMergerAll(byte[][] b) { 
		int length_byte = 0;
		for (int i = 0; i < b.length; i++) {
			length_byte += b[i].length;
		}
		byte[] all_byte = new byte[length_byte];
		int countLength = 0 ;
		for(int i = 0; i < b.length; i++) {
			byte[] byte_temp = b[i];

			System.arraycopy(byte_temp, 0, all_byte, countLength, byte_temp.length) ;
			countLength += byte_temp.length;
		}
		return all_byte;
	}
}
