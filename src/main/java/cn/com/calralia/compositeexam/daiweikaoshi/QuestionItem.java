package cn.com.calralia.compositeexam.daiweikaoshi;

/**
 * kind "0" is an option row. content may be an "/images/" path.
 */
public class QuestionItem {
    private String content;

    private String kind;

    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
