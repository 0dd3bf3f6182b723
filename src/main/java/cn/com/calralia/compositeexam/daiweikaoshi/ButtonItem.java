/*
 * Holds one grid button's display text, a separate value string and a selected flag, which
 * ButtonGridAdapter reads to choose the button's colors.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

public class ButtonItem {

    private String value;

    private boolean selected;

    private String text;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
