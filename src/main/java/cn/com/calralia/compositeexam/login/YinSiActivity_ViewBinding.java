/*
 * Binds YinSiActivity's textView to the view with id content and clears it on unbind, with the
 * same one-time unbind rule as the login binding.
 */
package cn.com.calralia.compositeexam.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import library.R;

public class YinSiActivity_ViewBinding implements Unbinder {
    private YinSiActivity target;

    @UiThread
    public YinSiActivity_ViewBinding(YinSiActivity target, View source) {
        this.target = target;
        // The id comes from library.R rather than the app's R, so the layout's view must use that
        // module's id.
        target.textView = Utils.findRequiredViewAsType(source, R.id.content, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YinSiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
