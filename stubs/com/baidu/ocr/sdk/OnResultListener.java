/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk, not available here): the result listener.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
