/*
 * Makes a LinearLayout slide vertically inside its DragLayout parent, using a ViewDragHelper built
 * on that parent. After the first global layout it works out the drag range, either from the
 * subclass's getDragRange or from the visible window frame, then creates the helper and may start
 * an automatic slide. The helper callback keeps the top between getTopLimit and getBottomLimit and
 * recomputes the slide percent on each move. On release it lets the subclass decide, or else
 * flings to one end. updatePercent reports each position change to the listeners, and
 * smoothSlideTo posts its animations so they run after any pending layout.
 */
package common.view.drag;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import library.utils.DisplayUtil;

public abstract class DragView extends LinearLayout {
    private final List<DragListener> dragListeners = new ArrayList<>();
    private final List<DragStateListener> stateListeners = new ArrayList<>();
    private ViewDragHelper dragHelper;
    private DragLayout dragLayout;
    private DragRange dragRange;
    /**
     * A percent of -1 means nothing has been reported yet, and updatePercent always notifies on
     * that first call.
     */
    private float percent = -1, distance = 0;
    private int maxFlingVelocity;
    private List<View> scrollerViews = new ArrayList<>(1);
    /**
     * Set by pauseSlide to the top the view had before it slid away.
     */
    private int topBeforeSlide = -1;
    /**
     * Target of the last smoothSlideTo, or -1 before any call; it is unboxed when compared in
     * isSmoothToInRange.
     */
    private Integer smoothTo = -1;
    private boolean paused = false;
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only this view and pointer id 0 can be captured, so a second finger never starts a
            // drag.
            return child == getView() && pointerId == 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The span the top may travel, e.g. limits 100 and 900 give 800.
            return getBottomLimit() - getTopLimit();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // When vertical dragging is disabled, returning the current top keeps the view in
            // place.
            return (child == getView() && canDragVertically()) ? clampToLimits(top) : child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == getView()) {
                updatePercent(getSlidePercent());
            }
        }

        @Override
        public void onViewReleased(View v, float xvel, float yvel) {
            super.onViewReleased(v, xvel, yvel);
            if (v == getView()) {
                // 1 at the top limit and 0 at the bottom limit.
                float fPercent = getSlidePercent(); //移至释放位置的百分比
                //大于最大值 取值等于最大值
                if (yvel < 0 && yvel < -maxFlingVelocity) {
                    yvel = -maxFlingVelocity;
                } else if (yvel > 0 && yvel > maxFlingVelocity) {
                    yvel = maxFlingVelocity;
                }
                // A subclass returns true to take over the release. Otherwise only a release
                // faster than the minimum velocity flings, and a slower one leaves the view where
                // it was dropped.
                if (!onReleaseDrag(fPercent, yvel)) { //子类未处理释放时，使用默认策略
                    if (Math.abs(yvel) > dragHelper.getMinVelocity()) {
                        //默认释放后滚动到两端策略
                        dragHelper.flingCapturedView(getLeft(), getTopLimit(), getLeft(), getBottomLimit());
                        postInvalidateParent();
                    }
                }
            }
        }
    };

    public DragView(Context context) {
        super(context);
        setupView(context);
    }

    public DragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public DragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        // Being clickable lets this view consume the touches that reach it.
        setClickable(true);
        setFocusable(false);
        setFocusableInTouchMode(false);
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        //获取父layout
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older releases need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The parent must be a DragLayout, or this cast throws.
                dragLayout = (DragLayout) getParent();

                Rect rect = new Rect();
                getRootView().getWindowVisibleDisplayFrame(rect);
                // Intersects the parent's vertical bounds with a non-empty visible frame, e.g.
                // parent 0..1920 and frame 72..1800 give 72 and 1800.
                int top = rect.bottom > rect.top ? Math.max(dragLayout.getTop(), rect.top) : dragLayout.getTop();
                int bottom = rect.bottom > rect.top ? Math.min(dragLayout.getBottom(), rect.bottom) : dragLayout.getBottom();
                dragRange = getDragRange();
                // A null range is replaced whole, while a side holding a negative value is filled
                // in from the computed bounds.
                if (dragRange == null) {
                    dragRange = new DragRange(top, bottom);
                } else {
                    if (dragRange.top < 0) dragRange.top = top;
                    if (dragRange.bottom < 0) dragRange.bottom = bottom;
                }

                requestLayout(); //重新布局
                // The helper is created only here, once the parent is known, because it attaches
                // to the parent ViewGroup.
                getViewDragHelper(); //构建DragHelper
                if (shouldSlideOnLayout()) {
                    // Posting defers the slide until after the layout requested above.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onAutoSlide();
                        }
                    });
                }
            }
        });
    }


    /**
     * 构造后是否自动滑动到底部状态
     *
     * @return true 滑动到底部 false 展现全部
     */
    protected boolean shouldSlideOnLayout() {
        return false;
    }

    protected boolean canDragVertically() {
        return true;
    }

    protected boolean isSlideEnabled() {
        return true;
    }

    protected void onAutoSlide() {
        slideToBottom();
    }


    private DragView getView() {
        return this;
    }

    private DragLayout getParentView() {
        return (DragLayout) getParent();
    }

    /**
     * A positive range top is used but kept at or below the parent's top, otherwise the parent's
     * top is used. If this throws, for example before the first layout sets dragLayout, the result
     * is 0.
     */
    public int getTopLimit() {
        int top = 0;
        try {
            top = dragRange != null && dragRange.top > 0 ? Math.max(dragLayout.getTop(), dragRange.top) : (dragLayout.getTop());
        } catch (Exception e) {

        }
        return top;
    }

    /**
     * Subtracting getMinHeight keeps that much of the view showing at the bottom, e.g. a bottom of
     * 1800 with a min height of 200 gives 1600. On failure the screen height is used.
     */
    public int getBottomLimit() {
        int bottom;
        try {
            bottom = (dragRange != null && dragRange.bottom > 0 ? Math.min(dragLayout.getBottom(), dragRange.bottom) : dragLayout.getBottom()) - getMinHeight();
        } catch (Exception e) {
            bottom = DisplayUtil.getMetrics().heightPixels;
        }
        return bottom;
    }

    /**
     * The helper is created lazily with double-checked locking. The minimum fling velocity is 600
     * dp per second, for example 1800 px per second at density 3.
     */
    protected ViewDragHelper getViewDragHelper() {
        if (dragHelper == null) {
            synchronized (this) {
                if (dragHelper == null) {
                    float density = getResources().getDisplayMetrics().density;
                    float minVel = 600 * density;
                    dragHelper = ViewDragHelper.create((ViewGroup) getParent(), 2, dragCallback);
                    dragHelper.setMinVelocity(minVel);
                }
            }
        }
        return dragHelper;
    }


    /**
     * 获取可视范围
     */
    protected Rect getVisibleRect() {
        Rect rect = new Rect();
        getRootView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are checked; nested scrollers are not found.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (ScrollChecker.isScrollableView(child) && !scrollerViews.contains(child)) {
                scrollerViews.add(child);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Collected again here because detaching clears the list.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (ScrollChecker.isScrollableView(child) && !scrollerViews.contains(child)) {
                scrollerViews.add(child);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared here and filled again in onAttachedToWindow.
        scrollerViews.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Returns the first collected scroller whose global visible rect is non-empty, or null if none
     * is.
     */
    public View getVisibleScrollerView() {
        View visibleView = null;
        Rect rect = new Rect();
        for (View view : scrollerViews) {
            view.getGlobalVisibleRect(rect);
            if (rect.width() > 0 && rect.height() > 0) {
                visibleView = view;
                break;
            }
        }
        return visibleView;
    }

    public boolean isAboveBottom() {
        // True while the top is above the parent's bottom edge, meaning part of the view lies
        // inside the parent.
        return dragLayout != null && getTop() < dragLayout.getBottom();
    }

    public void registerToLayout() {
        getParentView().collapseOthers(this);
    }

    public void pauseSlide() {
        if (isAboveBottom()) {
            topBeforeSlide = getTop();
            // This target is the parent's bottom, below the bottom limit, so even the min height
            // is hidden.
            smoothSlideTo(dragLayout.getBottom());
            // Must follow smoothSlideTo, which clears paused.
            paused = true;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void slideToBottom() {
        // Acts only when the view sits at or below the parent's bottom, bringing it back to the
        // bottom limit.
        if (!isAboveBottom()) {
            slideTo(getBottomLimit());
        }
    }

    public void slideTo(int top) {
        paused = false;
        // Calls the parent's collapseOthers with this view before sliding.
        registerToLayout();
        if (getTop() != top) {
            smoothSlideTo(top);
        }
    }

    public int getSmoothTo() {
        return smoothTo;
    }

    public boolean isSmoothToInRange() {
        // False while disabled or before any slide, because smoothTo starts at -1.
        return isEnabled() && smoothTo >= getTopLimit() && smoothTo <= getBottomLimit();
    }

    public void smoothSlideTo(final int top) {
        paused = false;
        // The target is recorded at once, but the animation runs in the posted runnable.
        this.smoothTo = Integer.valueOf(top);
        post(new Runnable() {
            @Override
            public void run() {
                if (dragLayout != null) {
                    // onDragStart fires only when the slide begins from the parent's bottom or
                    // below it.
                    if (!isAboveBottom()) {
                        for (DragStateListener listener : stateListeners) {
                            listener.onDragStart(DragView.this);
                        }
                    }
                    // Aborting first stops any settle still running, so the new target takes over.
                    dragHelper.abort();
                    dragHelper.smoothSlideViewTo(getView(), getLeft(), top);
                    postInvalidateParent();
                }
            }
        });
    }

    private int clampToLimits(int top) {
        return Math.min(Math.max(top, getTopLimit()), getBottomLimit());
    }

    public float getPercent() {
        return percent;
    }

    public float getDistance() {
        return distance;
    }

    public float getSlidePercent() {
        // For example, limits 100 and 900 with a top of 500 give 1 - 400/800 = 0.5.
        return 1f - 1.0f * (getTop() - getTopLimit()) / (getBottomLimit() - getTopLimit());
    }

    protected synchronized void updatePercent(float percent) {
        int top = getTop();
        if (this.percent == -1 || this.percent != percent) {
            // Distance is measured from the range bottom, or from the bottom limit plus the min
            // height. For example, a bottom of 1800 with a top of 1000 gives 800, and a negative
            // value becomes 0.
            int lastAboveBottom = dragRange != null && dragRange.bottom > 0 ? dragRange.bottom : (getBottomLimit() + getMinHeight());
            int distance = lastAboveBottom - top;

            // True when the percent dropped, meaning the view moved down; it is false on the first
            // call, since the old percent is -1.
            boolean fromBottomToTop = this.percent > percent;
            this.percent = percent;
            this.distance = Math.max(distance, 0);
            int state = dragHelper.getViewDragState();
            boolean dragging = state == ViewDragHelper.STATE_DRAGGING;
            for (DragListener listener : dragListeners) {
                listener.onDragChanged(dragging, this.percent, this.distance, fromBottomToTop);
            }
            // onDragEnd fires only when the top lands exactly on the parent's bottom.
            if (top == dragLayout.getBottom()) {
                for (DragStateListener listener : stateListeners) {
                    listener.onDragEnd(this);
                }
            }
            getParentView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            getParentView().invalidate();
        }
    }

    /**
     * post 更新父布局
     */
    public void postInvalidateParent() {
        ViewCompat.postInvalidateOnAnimation(getParentView());
    }


    /**
     * Return true to handle the release yourself and skip the default fling.
     */
    protected abstract boolean onReleaseDrag(float fPercent, float yvel);

    /**
     * May return null; a null range, or a side left at -1, is filled from the visible frame.
     */
    protected abstract DragRange getDragRange();

    /*代替View原有的minHeight*/
    protected abstract int getMinHeight();


    /**
     * Receives the percent, from 1 at the top to 0 at the bottom limit, and the distance in pixels
     * above the range bottom.
     */
    public interface DragListener {
        void onDragChanged(boolean dragging, float percent, float distance, boolean fromBottomToTop);
    }

    /**
     * smoothSlideTo raises onDragStart and updatePercent raises onDragEnd.
     */
    public interface DragStateListener {

        void onDragStart(DragView view);

        void onDragEnd(DragView view);
    }

}
