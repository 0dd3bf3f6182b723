/*
 * Holds one recognized line of text, read from the words field of an OCR result entry.
 */
package cn.com.teltator.livesdk.renyuan;

import java.io.Serializable;

/**
 * 识别出的一行文字 {"words": "..."}
 */
public class Orc implements Serializable {

    private String words;

    public String getWords() {
        return words;
    }
}
