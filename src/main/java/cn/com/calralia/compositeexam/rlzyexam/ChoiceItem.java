/*
 * Holds one selectable option: a key, the text shown, and a selected flag that ChoiceAdapter reads
 * to choose colors.
 */
package cn.com.calralia.compositeexam.rlzyexam;

/**
 * 选择项
 */
public class ChoiceItem {

  private String key; // 关键字

  private boolean selected; // 是否选中

  private String text; // 内容

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public boolean getSelected() {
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
