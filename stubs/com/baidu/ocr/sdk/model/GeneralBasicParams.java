/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk, not available here): parameters of the general
 * (basic) text recognition.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
