/*
 * Binds the activity's swipe-refresh layout and recycler view by their view ids, and clears them
 * again on unbind. The constructor assigns the views straight into the activity's fields. unbind
 * nulls those fields and drops the target reference, so a second unbind throws
 * IllegalStateException.
 */
package cn.com.calralia.compositeexam.jcwh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;

public class JcwhExamListActivity_ViewBinding implements Unbinder {
    private JcwhExamListActivity target;

    @UiThread
    public JcwhExamListActivity_ViewBinding(JcwhExamListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has the wrong type. The
        // quoted field name is used in that failure message.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JcwhExamListActivity target = this.target;
        // Clearing target before nulling the fields is what makes a second call detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
