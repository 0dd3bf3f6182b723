/*
 * Binds the countdown text, start button and two rule text views of WaitActivity by their view
 * ids, and clears them on unbind. The constructor assigns each view straight into the matching
 * activity field. unbind nulls those four fields and drops the target reference, so a second
 * unbind throws IllegalStateException instead of running silently.
 */
package cn.com.calralia.compositeexam.jcwh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;

public class WaitActivity_ViewBinding implements Unbinder {
    private WaitActivity target;

    @UiThread
    public WaitActivity_ViewBinding(WaitActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is absent from the layout or the view has a different
        // type. The quoted field name is used in that failure message.
        target.djs = Utils.findRequiredViewAsType(source, R.id.tv_djs, "field 'djs'", TextView.class);
        target.kaoshi = Utils.findRequiredViewAsType(source, R.id.btn_hd, "field 'kaoshi'", Button.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'textView2'", TextView.class);    }

    @Override
    @CallSuper
    public void unbind() {
        WaitActivity target = this.target;
        // Checking and clearing target first is what lets a repeated unbind be detected before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.djs = null;
        target.kaoshi = null;
        target.textView1 = null;
        target.textView2 = null;    }
}
