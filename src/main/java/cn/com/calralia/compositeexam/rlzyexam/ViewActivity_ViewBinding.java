/*
 * Connects a ViewActivity's view fields to views in its layout for ButterKnife. The constructor
 * finds each view by id and casts it, and unbind clears the same fields so the activity stops
 * referencing them. A binding may be unbound only once.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;

public class ViewActivity_ViewBinding implements Unbinder {
  private ViewActivity target;

  /**
   * Runs on the UI thread. Each lookup throws if the id is absent from source or the view is of
   * another type. The layout must therefore hold all thirteen views: eight TextViews, two Buttons
   * and three LinearLayouts.
   */
  @UiThread
  public ViewActivity_ViewBinding(ViewActivity target, View source) {
    this.target = target;

    target.tv_ksbt = Utils.findRequiredViewAsType(source, R.id.tv_ksbt, "field 'tv_ksbt'", TextView.class);
    target.tv_bmkssj = Utils.findRequiredViewAsType(source, R.id.tv_bmkssj, "field 'tv_bmkssj'", TextView.class);
    target.tv_bmjssj = Utils.findRequiredViewAsType(source, R.id.tv_bmjssj, "field 'tv_bmjssj'", TextView.class);
    target.tv_kskssj = Utils.findRequiredViewAsType(source, R.id.tv_kskssj, "field 'tv_kskssj'", TextView.class);
    target.tv_ksjssj = Utils.findRequiredViewAsType(source, R.id.tv_ksjssj, "field 'tv_ksjssj'", TextView.class);
    target.tv_kssc = Utils.findRequiredViewAsType(source, R.id.tv_kssc, "field 'tv_kssc'", TextView.class);
    target.tv_kssm = Utils.findRequiredViewAsType(source, R.id.tv_kssm, "field 'tv_kssm'", TextView.class);
    target.btn_hd = Utils.findRequiredViewAsType(source, R.id.btn_hd, "field 'btn_hd'", Button.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", LinearLayout.class);
    target.view3 = Utils.findRequiredViewAsType(source, R.id.view3, "field 'view3'", LinearLayout.class);
    target.view4 = Utils.findRequiredViewAsType(source, R.id.view4, "field 'view4'", LinearLayout.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super. The target is cleared before the fields, so a
   * second call throws IllegalStateException instead of touching the activity again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ksbt = null;
    target.tv_bmkssj = null;
    target.tv_bmjssj = null;
    target.tv_kskssj = null;
    target.tv_ksjssj = null;
    target.tv_kssc = null;
    target.tv_kssm = null;
    target.btn_hd = null;
    target.btn_submit = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.tv_value = null;
  }
}
