/*
 * Holds one answer option: its display text, which is either plain text or an image path starting
 * with "/images/", the selection flag the adapter renders, and an answer key.
 */
package cn.com.teltator.livesdk.activity.kaoshi;

public class ExamOption {


    private String text;
    private String answerKey;
    private boolean selected;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
