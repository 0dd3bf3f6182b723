package com.am.fras;

/**
 * 图像格式转换，在本地库中完成；没有本地库时抛出 UnsatisfiedLinkError
 */
public class ConvertUtils {

    /**
     * NV21 转 BGR 并按 rotate 旋转
     */
    public static native byte[] yuvToBgrRotate(byte[] nv21, int width, int height, int rotate);
}
