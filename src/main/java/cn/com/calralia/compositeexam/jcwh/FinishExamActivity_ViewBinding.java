/*
 * Binds FinishExamActivity's three result TextViews from its layout and sets them to null again on
 * unbind.
 */
package cn.com.calralia.compositeexam.jcwh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;

public class FinishExamActivity_ViewBinding implements Unbinder {
  private FinishExamActivity target;

  @UiThread
  public FinishExamActivity_ViewBinding(FinishExamActivity target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.tvRight = null;
    target.tvResult = null;
  }
}
