/*
 * Binds the swipe-refresh container and the RecyclerView of DwExamListActivity by id with Butter
 * Knife, throwing if either view is missing. unbind sets both fields to null, and a second unbind
 * throws because the target was already cleared.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;

public class DwExamListActivity_ViewBinding implements Unbinder {
  private DwExamListActivity target;

  @UiThread
  public DwExamListActivity_ViewBinding(DwExamListActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DwExamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
