/*
 * Stand-in for the outside progress bar cn.bingoogolapple.progressbar.BGAProgressBar (bga-progressbar,
 * not served here). The login screen only shows it and sets its progress: a plain horizontal
 * ProgressBar, 0..100.
 */
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BGAProgressBar extends ProgressBar {

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }
}
