/*
 * Connects ViewActivity's view fields to the views in its layout and releases them again. The
 * constructor looks up each id under the source view and assigns the result, cast to its declared
 * type, to the matching field; unbind clears the same fields. The fields hold views only between
 * construction and unbind.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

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
   * Runs on the UI thread. findRequiredViewAsType throws if an id is missing from source, and the
   * quoted field name goes into that error message.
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

  @Override
  @CallSuper
  public void unbind() {
    ViewActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the activity from holding its views after unbinding.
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
