/*
 * Binds LoginActivity's four view fields from the inflated layout and clears them again on unbind;
 * the constructor runs on the UI thread before any of the fields is used.
 */
package cn.com.calralia.compositeexam.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.progressbar.BGAProgressBar;
import cn.com.calralia.compositeExam.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type, so a layout change surfaces here.
        target.bgaProgressBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bgaProgressBar'", BGAProgressBar.class);
        target.versionText = Utils.findRequiredViewAsType(source, R.id.tv_bbh, "field 'versionText'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.tv_check = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tv_check'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgaProgressBar = null;
        target.versionText = null;
        target.checkBox = null;
        target.tv_check = null;
    }
}
