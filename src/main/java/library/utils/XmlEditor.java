package library.utils;

/**
 * XML 编辑器基类
 */
public class XmlEditor {

    public XmlEditor() {
    }
}
