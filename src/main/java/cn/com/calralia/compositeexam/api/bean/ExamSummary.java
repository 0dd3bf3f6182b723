package cn.com.calralia.compositeexam.api.bean;

import java.io.Serializable;

/**
 * The exam-user record. Field names are the wire names (Gson keys and @SerializeParams parts).
 */
public class ExamSummary implements Serializable {
    private String label;
    private String note;
    private String value;
    private String count;
    private String code;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getValue() {
        return value;
    }

    public String getCount() {
        return count;
    }

    public String getCode() {
        return code;
    }
}
