/*
 * Stand-in for Baidu's cloud OCR SDK (com.baidu.ocr.sdk, not available here): parameters of the general
 * text recognition (the variant with word locations).
 */
package com.baidu.ocr.sdk.model;

public class GeneralParams extends GeneralBasicParams {
}
