/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk, not available here): the error handed to onError.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
