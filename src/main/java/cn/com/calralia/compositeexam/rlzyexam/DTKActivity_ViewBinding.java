/*
 * Connects DTKActivity's twelve view fields to the views with matching ids inside the given root,
 * and releases them again. The constructor assigns every field at once, each lookup requiring the
 * view to exist and have the declared type. unbind nulls the fields and its own target reference,
 * so it can succeed only once per binding.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.utils.AutoWrapTabView;

public class DTKActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null here marks the bindings as cleared.
   */
  private DTKActivity target;

  @UiThread
  public DTKActivity_ViewBinding(DTKActivity target, View source) {
    this.target = target;

    // The quoted field description only names the field in the error raised when the lookup fails.
    target.ll_dxt = Utils.findRequiredViewAsType(source, R.id.ll_dxt, "field 'll_dxt'", LinearLayout.class);
    target.ll_duoxt = Utils.findRequiredViewAsType(source, R.id.ll_duoxt, "field 'll_duoxt'", LinearLayout.class);
    target.ll_pdt = Utils.findRequiredViewAsType(source, R.id.ll_pdt, "field 'll_pdt'", LinearLayout.class);
    target.ll_tkt = Utils.findRequiredViewAsType(source, R.id.ll_tkt, "field 'll_tkt'", LinearLayout.class);
    target.ll_jdt = Utils.findRequiredViewAsType(source, R.id.ll_jdt, "field 'll_jdt'", LinearLayout.class);
    target.ll_alt = Utils.findRequiredViewAsType(source, R.id.ll_alt, "field 'll_alt'", LinearLayout.class);
    target.awtv_dxt = Utils.findRequiredViewAsType(source, R.id.awtv_dxt, "field 'awtv_dxt'", AutoWrapTabView.class);
    target.awtv_duoxt = Utils.findRequiredViewAsType(source, R.id.awtv_duoxt, "field 'awtv_duoxt'", AutoWrapTabView.class);
    target.awtv_pdt = Utils.findRequiredViewAsType(source, R.id.awtv_pdt, "field 'awtv_pdt'", AutoWrapTabView.class);
    target.awtv_tkt = Utils.findRequiredViewAsType(source, R.id.awtv_tkt, "field 'awtv_tkt'", AutoWrapTabView.class);
    target.awtv_jdt = Utils.findRequiredViewAsType(source, R.id.awtv_jdt, "field 'awtv_jdt'", AutoWrapTabView.class);
    target.awtv_alt = Utils.findRequiredViewAsType(source, R.id.awtv_alt, "field 'awtv_alt'", AutoWrapTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DTKActivity target = this.target;
    // A second call throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes the guard above trip on any later call.
    this.target = null;

    // Dropping the view references lets the views be collected even while the activity object
    // stays reachable.
    target.ll_dxt = null;
    target.ll_duoxt = null;
    target.ll_pdt = null;
    target.ll_tkt = null;
    target.ll_jdt = null;
    target.ll_alt = null;
    target.awtv_dxt = null;
    target.awtv_duoxt = null;
    target.awtv_pdt = null;
    target.awtv_tkt = null;
    target.awtv_jdt = null;
    target.awtv_alt = null;
  }
}
