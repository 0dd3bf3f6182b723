/*
 * Fills the waiting screen's countdown text, exam button and two rule texts from the inflated
 * layout by id; unbind sets them back to null.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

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

    // Each lookup throws if the id is absent from the layout or the view has a different type.
    target.djs = Utils.findRequiredViewAsType(source, R.id.tv_djs, "field 'djs'", TextView.class);
    target.kaoshi = Utils.findRequiredViewAsType(source, R.id.btn_hd, "field 'kaoshi'", Button.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'textView2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitActivity target = this.target;
    // Unbinding twice throws rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.djs = null;
    target.kaoshi = null;
    target.textView1 = null;
    target.textView2 = null;
  }
}
