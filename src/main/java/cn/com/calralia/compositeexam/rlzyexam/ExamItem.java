/*
 * Holds one answer row for ExamQuestionAdapter. Content is option text, an image path or filled-in
 * text. Type "0" marks a choice option, any other value a blank, and selected marks a picked
 * option.
 */
package cn.com.calralia.compositeexam.rlzyexam;

public class ExamItem {
    private String content;
    private String type;
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
