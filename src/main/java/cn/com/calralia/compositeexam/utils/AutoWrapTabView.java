/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * right padding. setAdapter replaces all children with views that the adapter creates and binds.
 * onMeasure and onLayout then walk the children with the same wrapping test, the first to size the
 * view and the second to place each child, so the two loops must stay in step. Children and rows
 * are separated by a fixed 8 dp gap.
 */
package cn.com.calralia.compositeexam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签布局：子 view 从左到右排列，一行放不下时换到下一行
 */
public class AutoWrapTabView extends ViewGroup {

    private int spacing;

    public AutoWrapTabView(Context context) {
        this(context, null);
    }

    public AutoWrapTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8 dp to pixels and truncates the result, so density 2.75 gives 22 px.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(TabViewAdapter<?> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = createView(adapter, i);
            adapter.bindView(view, i);
            addView(view);
        }
    }

    /**
     * The generic helper captures the adapter's item type, so getItem's result can be passed to
     * getView, which a TabViewAdapter<?> alone would not allow.
     */
    private <T> View createView(TabViewAdapter<T> adapter, int position) {
        return adapter.getView(getContext(), position, adapter.getItem(position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A child that starts a row never wraps, so a child wider than the view still gets a
            // row of its own. Example: width 300, no padding, spacing 16, children 120 and 170.
            // The first ends at x=136, and 136+170=306>300, so the second starts a new row.
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // widest includes the spacing after a row's last child, so the requested width is 8 dp
            // wider than the content plus the right padding.
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // y has only the earlier rows added, so the last row's height and the bottom padding are
        // added here.
        int height = y + lineHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
