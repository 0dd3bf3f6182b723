/*
 * Subclass of XmlEditor with a static create factory that returns a new editor built by the
 * default constructor.
 */
package cn.com.calralia.compositeexam.editor;

import android.content.Context;
import android.support.annotation.NonNull;

import library.utils.XmlEditor;

public class ExamXmlEditor extends XmlEditor {

    public static ExamXmlEditor create(@NonNull Context context) {
        ExamXmlEditor editor = new ExamXmlEditor();

        return editor;
    }
}
