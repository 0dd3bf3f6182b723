/*
 * TextView that scrolls its text as a marquee without needing focus: construction sets MARQUEE
 * ellipsize, and while that mode is set isFocused reports true. The RemoteView annotation allows
 * it in RemoteViews layouts.
 */
package common.view.text;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class MarqueeTextView extends AppCompatTextView {

    private boolean marqueeEnabled = false;

    public MarqueeTextView(Context context) {
        super(context);
        initMarquee();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMarquee();
    }

    private void initMarquee() {
        // BASE is the first API level, so this runs on every later level.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.BASE) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    @Override
    public boolean isFocused() {
        return marqueeEnabled || super.isFocused();
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Any other ellipsize, or null, turns the forced focus off.
        marqueeEnabled = TextUtils.TruncateAt.MARQUEE.equals(where);
        super.setEllipsize(where);
    }
}
