/*
 * A TextView subclass with the two standard constructors, so it can be built in code or inflated
 * from XML; it adds no behavior of its own.
 */
package cn.com.teltator.livesdk.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表标题文本
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
