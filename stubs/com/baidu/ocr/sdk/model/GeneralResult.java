/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk, not available here): a recognition result, kept as
 * the service's JSON.
 */
package com.baidu.ocr.sdk.model;

public class GeneralResult {

    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
