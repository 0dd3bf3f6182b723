/*
 * Binds the three views that ExamListActivity declares with @BindView to the views found by id in
 * the given source view. The constructor fills the fields. unbind clears them and drops the
 * reference to the activity.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;

public class ExamListActivity_ViewBinding implements Unbinder {
  private ExamListActivity target;

  @UiThread
  public ExamListActivity_ViewBinding(ExamListActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.forum_toolbar_title_txv = Utils.findRequiredViewAsType(source, R.id.forum_toolbar_title_txv, "field 'forum_toolbar_title_txv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamListActivity target = this.target;
    // The reference is cleared before the fields, so a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's view fields are null, and any later use of them fails.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.forum_toolbar_title_txv = null;
  }
}
