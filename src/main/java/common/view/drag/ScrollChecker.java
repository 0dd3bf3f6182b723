package common.view.drag;

import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Class used to check if a target view can be scrolled in a given direction.
 */
public class ScrollChecker {

    /**
     * A type check only, whether or not the content overflows; RecyclerView matches through
     * ScrollingView.
     */
    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView || view instanceof ScrollingView
                || view instanceof NestedScrollView;
    }

    /**
     * Returns whether the provided child is able to scroll with its contents in the given direction
     * or not. A direction of -1 checks the top of the target.
     */
    public static boolean canScrollInDirection(View child, int direction) {
        // A null view never counts as scrollable.
        if (child == null) {
            return false;
        }

        // Any direction other than -1 is treated as downward.
        final boolean isUp = direction == -1;
        // next check the canScrollVertically compat method against direction
        boolean canScrollInDirection = ViewCompat.canScrollVertically(child, direction);

        // if it can't, then next we should check if it's a ScrollView/ListView and if they have
        // child views, and if they do, if there is still some extra scroll room or not.
        if (!canScrollInDirection) {
            // Estimates below apply only when the compat check says no. The sign of the result
            // decides the answer at the end.
            int scrollRange = 0;

            if (child instanceof ScrollView) {
                final ScrollView scroll = (ScrollView) child;
                if (isUp) {
                    scrollRange = scroll.getScrollY();
                } else {
                    // scrollRange starts out as the content's height
                    scrollRange = scroll.getChildAt(0).getBottom();

                    // subtract any visible area; (includes padding)
                    scrollRange -= (scroll.getHeight() + scroll.getScrollY());
                }
            } else if (child instanceof ListView && ((ListView) child).getChildCount() > 0) {
                final ListView list = (ListView) child;

                if (list.getAdapter() == null) {
                    // we aren't able to find the extent or range, so we won't know if this view can
                    // scroll or not
                    return false;
                }

                if (isUp) {
                    // in order to compute the scroll range, we need to get the height and top offset
                    // of our first visible child, and the total count of our adapter items.
                    // Multiplying the estimated scroll range of the views above this first one will
                    // give us the abstract scroll range of all views above the view, and we can compute
                    // "where" the view is along this range by subtracting the current top offset
                    final View firstListChild = list.getChildAt(0);

                    // compute the approximate scroll range of items above this first child
                    scrollRange = list.getFirstVisiblePosition() * firstListChild.getHeight();

                    // subtract the current top offset of the first child to give us the "range" of
                    // where this child is along the scroll range
                    scrollRange -= firstListChild.getTop();
                } else {
                    // in order to compute the scroll range, we need to get the last visible child
                    // of the list, and subtract its position from the total count of views
                    final View lastListChild = list.getChildAt(list.getChildCount() - 1);
                    final int lastChildBottom = lastListChild.getBottom();

                    // compute the approximate scroll range of items below this last child
                    final int numItemsBelow =
                            list.getAdapter().getCount() - list.getLastVisiblePosition() - 1;
                    // For example, 20 items with the last visible at 14 and height 100 give 5 *
                    // 100 = 500. Adding a bottom of 950 and subtracting a list bottom of 1000
                    // gives 450.
                    scrollRange = numItemsBelow * lastListChild.getHeight();

                    // add in the bottom offset of the last child to give us the "range" of where this
                    // child is along the scroll range
                    scrollRange += lastChildBottom;

                    // subtract any visible (includes padding)
                    scrollRange -= list.getBottom();
                }
            } else if (child instanceof RecyclerView && ((RecyclerView) child).getChildCount() > 0) {
                final RecyclerView recycler = (RecyclerView) child;
                final RecyclerView.LayoutManager lm = recycler.getLayoutManager();

                if (recycler.getAdapter() == null) {
                    // we aren't able to find the extent or range, so we won't know if this view can
                    // scroll or not
                    return false;
                }

                if (isUp) {
                    // in order to compute the scroll range, we need to get the height and top offset
                    // of our first visible child, and the total count of our adapter items.
                    // Multiplying the estimated scroll range of the views above this first one will
                    // give us the abstract scroll range of all views above the view, and we can compute
                    // "where" the view is along this range by subtracting the current top offset
                    final View firstListChild = recycler.getChildAt(0);
                    final int firstChildPosition = recycler.getChildLayoutPosition(firstListChild);

                    // compute the approximate scroll range of items above this first child
                    scrollRange = firstChildPosition * lm.getDecoratedMeasuredHeight(firstListChild);

                    // subtract the current top offset of the first child to give us the "range" of
                    // where this child is along the scroll range
                    scrollRange -= lm.getDecoratedTop(firstListChild);
                } else {
                    // estimate the scroll range from the last visible child and the adapter's item count
                    final View lastListChild = recycler.getChildAt(recycler.getChildCount() - 1);
                    final int lastChildBottom = lm.getDecoratedBottom(lastListChild);

                    final int numItemsBelow =
                            recycler.getAdapter().getItemCount() - recycler.getChildLayoutPosition(lastListChild) - 1;
                    scrollRange = numItemsBelow * lm.getDecoratedMeasuredHeight(lastListChild);

                    // add in the bottom offset of the last child to give us the "range" of where this
                    // child is along the scroll range
                    scrollRange += lastChildBottom;

                    // subtract any visible (includes padding)
                    scrollRange -= recycler.getBottom();
                }
            } else if (child instanceof NestedScrollView) {
                final NestedScrollView scroll = (NestedScrollView) child;
                if (isUp) {
                    scrollRange = scroll.getScrollY();
                } else {
                    scrollRange = scroll.getChildAt(0).getBottom() - (scroll.getHeight() + scroll.getScrollY());
                }
            } else if (child instanceof WebView) {
                final WebView scroll = (WebView) child;
                // Only the scroll offset is used, so downward the range stays 0 and the result is
                // false.
                scrollRange = isUp ? scroll.getScrollY() : 0;
            }

            // Either direction counts as scrollable when the range is positive.
            canScrollInDirection = scrollRange > 0;
        }

        return canScrollInDirection;
    }
}
