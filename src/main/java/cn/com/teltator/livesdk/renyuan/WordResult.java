/*
 * Models the general OCR result JSON: a log id, the count of recognized lines and the lines
 * themselves as Orc entries.
 */
package cn.com.teltator.livesdk.renyuan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用文字识别结果 {"log_id": ..., "words_result_num": ..., "words_result": [{"words": "..."}]}
 */
public class WordResult implements Serializable {

    /**
     * log_id and words_result_num have no getters and are only carried along.
     */
    private long log_id;
    private int words_result_num;
    /**
     * 识别出错时返回的 JSON 没有这一项，保持为空列表
     */
    private List<Orc> words_result = new ArrayList<>();

    public List<Orc> getWords_result() {
        return words_result;
    }
}
