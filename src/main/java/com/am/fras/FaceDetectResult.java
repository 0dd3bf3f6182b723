/*
 * Opaque detection result passed between native calls; no Java code here reads its handle.
 */
package com.am.fras;

/**
 * 检测结果，由本地库填写、再交回本地库，Java 侧不读
 */
public class FaceDetectResult {
    private long handle;
}
