/*
 * Fills the list activity's two bound view fields from the inflated layout by id, and unbind sets
 * them back to null.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.calralia.compositeExam.R;

public class TtExamListActivity_ViewBinding implements Unbinder {
    private TtExamListActivity target;

    @UiThread
    public TtExamListActivity_ViewBinding(TtExamListActivity target, View source) {
        this.target = target;

        // The lookup fails with an exception if the layout lacks a view with this id or the view
        // has another type.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TtExamListActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
