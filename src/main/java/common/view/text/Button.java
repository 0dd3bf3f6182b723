/*
 * AppCompatButton whose start, end and extended top and bottom padding getters return 0, so
 * TextView code that queries them lays out the text without that padding; each constructor calls
 * an empty init hook.
 */
package common.view.text;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class Button extends AppCompatButton {
    public Button(Context context) {
        super(context);
        init();
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Only these four getters are forced to 0; getPaddingLeft, getPaddingRight, getPaddingTop and
     * getPaddingBottom keep their real values.
     */
    @Override
    public int getExtendedPaddingBottom() {
        return 0;
    }

    @Override
    public int getPaddingEnd() {
        return 0;
    }

    @Override
    public int getPaddingStart() {
        return 0;
    }

    @Override
    public int getExtendedPaddingTop() {
        return 0;
    }
}
