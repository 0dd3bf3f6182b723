/*
 * Vertical drag container with one content child, a header IPullView above it and an optional
 * footer IPullView below. dispatchTouchEvent turns finger moves into a damped offset whenever the
 * content cannot scroll further that way, and updates the header or footer state from how far that
 * offset reaches. onLayout places the header, footer and content from the offset and derives
 * pullingDown and pullingUp from its sign. On release SwipeHandler shrinks the offset in 20 ms
 * steps, stopping at the trigger height while a refresh is running. OnPullListener is called when
 * a release starts a refresh or load, or when auto-load fires.
 */
package common.view.pull;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import library.utils.InnerHandler;

/**
 * 上下滑动的容器，持有一个滚动容器以及当前两个正在刷新的容器，并实现刷新时加载效果
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Called on release when a header or footer, allowed to show, was pulled past its trigger.
     */
    public interface OnPullListener {

        /**
         * Also called from auto-load, in which case the header is in state 4 rather than 2.
         */
        void onHeaderRefresh();

        void onFooterLoad();

    }

    /**
     * Runs the step-by-step retraction of the offset; each message carries the pull view that was
     * active when it was scheduled.
     */
    private static class SwipeHandler extends InnerHandler {

        private static final Interpolator interpolator = new AccelerateInterpolator();

        public SwipeHandler(SwipeLayout outer) {
            super(outer);
        }

        @Override
        protected void handleMessage(Message msg, Object outer) {
            this.dispatchMessage(msg, (SwipeLayout) outer);
        }

        private void cancelPending() {
            // Drops every queued retraction step, whichever view it was for.
            this.removeCallbacksAndMessages(null);
        }

        private void scheduleRelease(IPullView view) {
            // Sends the first step at once; each later step reschedules itself.
            this.schedule(view, 0);
        }

        private void schedule(IPullView target, long delay) {
            // The message's what value is only the target's hash, or 0 for no target;
            // dispatchMessage reads the target from obj.
            int what = target != null ? target.hashCode() : 0;
            Message msg = this.obtainMessage(what, target);
            if (delay > 0) {
                this.sendMessageDelayed(msg, delay);
            } else {
                this.sendMessage(msg);
            }
        }

        // Moves the offset back step by step after the finger is released
        protected void dispatchMessage(Message msg, SwipeLayout outer) {
            // Null when the finger was released with no active view, in which case only the plain
            // retraction below runs.
            IPullView view = msg.obj instanceof IPullView ? (IPullView) msg.obj : null;
            IPullView result = null;

            // Picks the view that matches the current direction, using the flags onLayout last
            // derived from the offset's sign.
            if (outer.pullingDown) {
                result = outer.headerView;
            }

            if (outer.pullingUp) {
                result = outer.footerView;
            }

            // A step whose target no longer matches the direction hides that target and ends the
            // chain.
            if (view == null || view == result) {
                // The offset is worked on as a positive distance and its sign restored at the end.
                float sign = outer.pullingUp ? -1f : 1f;
                float offset = Math.abs(outer.offset);
                float remaining;
                boolean settled = false;

                if (view != null && ((view == outer.headerView && outer.canShowHeader) || (view == outer.footerView && outer.canShowFooter))) {
                    float trigger;
                    if (view == outer.headerView) {
                        trigger = outer.headerTrigger;
                    } else if (view == outer.footerView) {
                        trigger = outer.footerTrigger;
                    } else {
                        trigger = 0;
                    }

                    // Each step takes off touchSlop times (0.5 + rate). With slop 16, trigger 100
                    // and offset 150, rate 1.5 gives 150 − 32 = 118, and the next step gives 118 −
                    // 16 × 1.68 ≈ 91.
                    boolean triggered = trigger > 0 && offset >= trigger;
                    float rate = offset / trigger;
                    remaining = offset - outer.touchSlop * (0.5f + rate);

                    // Unless the view is in state 3, a pull past the trigger stops at it: 91 is
                    // raised to 100, which counts as settled, so the header stays at full height
                    // while it refreshes.
                    if (offset > 0 && view.getState() != 3 && triggered) {
                        // stop at the trigger height while refreshing
                        if (remaining < trigger) {
                            remaining = trigger;
                        }
                        if (remaining == trigger) {
                            settled = true;
                        }
                    } else if (!(offset <= 0) && !(remaining <= 0)) {
                        if (view.getState() == 0) {
                            outer.setPullStateWithData(view, 0, rate);
                        }
                    } else if (view.getState() != 2 && view.getState() != 4) {
                        outer.setPullState(view, -1);
                    }
                } else {
                    // With no shown view, larger offsets retract faster. With height 1000, damping
                    // 0.25, slop 16 and offset 100: 100 − 1.4 × 16 = 77.6. At zero height the
                    // quotient is infinite, so the offset drops straight to zero.
                    remaining = offset - (1f + offset / (outer.getMeasuredHeight() * outer.damping)) * outer.touchSlop;
                }


                if (remaining < 0) {
                    remaining = 0;
                }

                // The chain ends once the offset has settled at the trigger or reached zero.
                if (!settled && remaining > 0) {
                    this.schedule(view, 20);
                }

                outer.offset = sign * remaining;
                // The new layout pass also updates pullingDown and pullingUp from the new sign.
                outer.requestLayout();
            } else {
                outer.setPullState(view, -1);
            }

        }

    }

    /**
     * The platform's scaled touch slop; it is both the drag start threshold and the base size of
     * each retraction step.
     */
    private float touchSlop;

    private OnPullListener pullListener;

    /**
     * When set from the header's isContentPinned, the content stays at the top while the header is
     * pulled.
     */
    private boolean headerPinned = false;

    private boolean footerPinned = false;

    /**
     * Refreshed only in onLayout, so they lag behind the offset until the next layout pass.
     */
    private boolean pullingDown;

    private boolean pullingUp;

    /**
     * The single non-IPullView child, found when the layout is attached to the window.
     */
    private View contentView;

    private IPullView headerView;

    /**
     * Starts at the header's triggerHeight and is replaced by its measured height once layout has
     * run.
     */
    private float headerTrigger;

    private IPullView footerView;

    private float footerTrigger;

    private boolean canShowHeader = true;

    private boolean canShowFooter = false;

    private float downY;

    private float lastY;

    /**
     * Pixels of pull: positive shows the header, negative the footer. Moves keep it within plus or
     * minus the layout's measured height.
     */
    private float offset;

    /**
     * One-shot flag, consumed by triggerAutoLoad.
     */
    private boolean autoLoad = false;

    /**
     * Share of the finger's downward movement added to the offset; upward movement is scaled by
     * the decelerated value instead.
     */
    private float damping = 0.25f;

    private SwipeHandler handler = new SwipeHandler(this);

    private boolean touching = false;

    private boolean moved = false;

    /**
     * Becomes true once the finger has gone touchSlop from downY, and stays true until the next
     * down.
     */
    private boolean dragging = false;

    public SwipeLayout(Context context) {
        super(context);
        this.initTouchSlop();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initTouchSlop();
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int children = 0;

        // IPullView children are skipped, so only the content is counted, and the last other child
        // found becomes the content.
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (!(child instanceof IPullView)) {
                ++children;
                this.contentView = child;
            }
        }

        if (children > 1) {
            throw new IllegalStateException(this.getClass().getSimpleName() + " can host only one direct child");
        }

        if (this.contentView != null) {
            // Edge effects are turned off because the pull itself shows when the content has
            // reached an end.
            this.contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // A default header is installed when none is set, even after setHeaderView(null); to go
        // without one, use setCanHeaderViewShow(false).
        if (this.headerView == null) {
            this.setHeaderView(new PullHeaderView(this.getContext()));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending retraction steps; the offset keeps its last value.
        handler.cancelPending();
    }

    public void setHeaderView(@Nullable IPullView headerView) {
        if (this.headerView != null) {
            this.removeView(this.headerView);
        }
        this.headerView = headerView;
        // Triggers start at triggerHeight; the posted task below replaces this with the measured
        // height.
        this.headerTrigger = headerView != null ? headerView.triggerHeight : 0;
        if (this.headerView != null) {
            // Removing the new view first lets the same view be set again without addView failing
            // because it already has a parent.
            this.removeView(this.headerView);
        }
        if (headerView != null) {
            this.headerPinned = headerView.isContentPinned();
            this.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Stays gone until a state other than -1 is dispatched to it.
            headerView.setVisibility(View.GONE);
            // Bottom gravity keeps the content against the lower edge, which is the part shown
            // first as the offset grows.
            headerView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            headerView.getContentView().setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            // Runs after the pending layout, so the measured height is known. Auto-load is checked
            // here, and the flag only has to be set before this task runs.
            post(new Runnable() {
                @Override
                public void run() {
                    if (SwipeLayout.this.headerView != null) {
                        int height = SwipeLayout.this.headerView.getMeasuredHeight();
                        if (height > 0) {
                            headerTrigger = height;
                        }
                        triggerAutoLoad();
                    }
                }
            });
            this.requestLayout();
        }
    }

    public IPullView getHeaderView() {
        return headerView;
    }

    public void setFooterView(@Nullable IPullView footerView) {
        if (this.footerView != null) {
            this.removeView(this.footerView);
        }
        this.footerView = footerView;
        this.footerTrigger = footerView != null ? footerView.triggerHeight : 0;
        if (this.footerView != null) {
            this.removeView(this.footerView);
        }
        if (footerView != null) {
            this.footerPinned = footerView.isContentPinned();
            this.addView(footerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView.setVisibility(View.GONE);
            // Top gravity keeps the footer's content against its upper edge, which is the part
            // shown first when pulling up.
            footerView.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
            footerView.getContentView().setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
            // Replaces the footer trigger with its measured height; unlike the header, there is no
            // auto-load.
            post(new Runnable() {
                @Override
                public void run() {
                    if (SwipeLayout.this.footerView != null) {
                        int height = SwipeLayout.this.footerView.getMeasuredHeight();
                        if (height > 0) {
                            footerTrigger = height;
                        }
                    }
                }
            });
            this.requestLayout();
        }
    }

    public IPullView getFooterView() {
        return footerView;
    }

    public void setCanHeaderViewShow(boolean canShow) {
        this.canShowHeader = canShow;
    }

    public void setCanFooterViewShow(boolean canShow) {
        this.canShowFooter = canShow;
    }

    public void setAllowHeaderViewAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    private void triggerAutoLoad() {
        // Clears the flag first so it fires once. It opens the header to its full trigger height,
        // sets state 4 and calls onHeaderRefresh without checking canShowHeader.
        if (this.autoLoad) {
            autoLoad = false;
            this.offset = this.headerTrigger;
            this.requestLayout();
            this.setPullState(this.headerView, 4);
            if (pullListener != null) {
                this.pullListener.onHeaderRefresh();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.pullingDown = this.offset > 0;
        this.pullingUp = this.offset < 0;

        // Adding 0.5 and casting rounds positive offsets but truncates toward zero for negative
        // ones: 40.4 gives 40, and −40.4 gives (int)(−39.9) = −39.
        int offset = (int)(this.offset + 0.5);

        if (this.headerView != null && this.canShowHeader) {
            // The header's bottom edge follows the offset. With height 116 and offset 40 it spans
            // −76 to 40, so only its bottom 40 px show; past its height, its top stays at 0.
            int offsetTop = Math.min(0, offset - this.headerView.getMeasuredHeight());
            int w = Math.min(right - left, this.headerView.getMeasuredWidth());
            this.headerView.layout(0, offsetTop, w, offset);
        }

        if (this.footerView != null && this.canShowFooter) {
            int p = bottom - top;
            // With layout height p and offset −40, the footer starts at p − 40 and reaches at
            // least p.
            int offsetTop = Math.min(p, p + offset);
            int w = Math.min(right - left, this.footerView.getMeasuredWidth());
            int offsetBottom = Math.max(p, p + offset + this.footerView.getMeasuredHeight());
            this.footerView.layout(0, offsetTop, w, offsetBottom);
        }

        if (this.contentView != null) {
            if (this.pullingUp && !this.footerPinned) {
                // Moves the content up by the offset, keeping its measured height.
                int offsetBottom = offset + Math.min(bottom, this.contentView.getMeasuredHeight());
                int w = Math.min(right - left, this.contentView.getMeasuredWidth());
                this.contentView.layout(0, offsetBottom - this.contentView.getMeasuredHeight(), w, offsetBottom);
            } else if (!this.pullingUp && !this.headerPinned) {
                // Pulling down moves the content's top by the offset but caps its bottom at the
                // layout bottom, so the content gets shorter instead of moving past it.
                int offsetTop = Math.max(0, offset);
                int w = Math.min(right - left, this.contentView.getMeasuredWidth());
                int offsetBottom = Math.min(bottom, offset + this.contentView.getMeasuredHeight());
                this.contentView.layout(0, offsetTop, w, offsetBottom);
            } else {
                // A pinned content, or no offset, is laid out at its measured size from the
                // top-left corner.
                this.contentView.layout(0, 0, this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without content there is nothing to pull, and normal dispatch is used.
        if (this.contentView == null) {
            return super.dispatchTouchEvent(event);
        }

        IPullView active = null;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                this.moved = false;
                this.dragging = false;
                this.downY = this.lastY = event.getY();
                // A new touch stops any retraction under way, so the finger picks the header or
                // footer up where it is; the offset itself is kept.
                this.handler.cancelPending();
                this.contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                this.requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                this.touching = false;
                if (this.offset != 0) {
                    if (this.pullingDown) {
                        active = this.headerView;
                    }
                    if (this.pullingUp) {
                        active = this.footerView;
                    }
                    if (active != null) {
                        // Only a view in hold (state 1) that is allowed to show starts a refresh
                        // on release. Views in states 2, 3 or 4 are left as they are, and a view
                        // in state 0 just retracts.
                        if (active.getState() != 2 && active.getState() != 4 && active.getState() != 3) {
                            if (active.getState() == 1) {
                                if (active == this.headerView && this.canShowHeader || active == this.footerView && this.canShowFooter) {
                                    this.setPullState(active, 2);
                                    if (this.pullListener != null) {
                                        if (active == this.headerView && this.canShowHeader) {
                                            this.pullListener.onHeaderRefresh();
                                        } else if (active == this.footerView && this.canShowFooter) {
                                            this.pullListener.onFooterLoad();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The release is scheduled even when no view is active, and the plain
                    // retraction then brings the offset back to zero.
                    this.handler.scheduleRelease(active);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                this.touching = true;
                this.moved = true;
                float y = event.getY();
                float offsetY = y - this.downY;
                float deltaY = y - this.lastY;
                this.lastY = y;
                if (this.dragging) {

                } else {
                    // Until the finger has gone touchSlop from where it came down, moves pass
                    // straight to the children.
                    if (Math.abs(offsetY) < this.touchSlop) {
                        break;
                    }
                    this.dragging = true;
                }

                boolean atTop = this.isAtTop(this.contentView);

                // isAtTop is false when the content cannot scroll further toward its top. Content
                // that cannot scroll at all takes this branch, so the footer is reached only while
                // the content can still scroll upward.
                if (!atTop) {
                    if (deltaY > 0) {
                        this.offset += this.damping * deltaY;
                    } else if (deltaY < 0) {
                        // DecelerateInterpolator at 0.25 gives 1 − 0.75² = 0.4375, so pulling back
                        // is faster. 20 px down adds 5 px of offset, and 20 px up removes 8.75 px.
                        this.offset += new DecelerateInterpolator().getInterpolation(this.damping) * deltaY;
                    }

                    // The offset moves whether or not the header may show; only the state updates
                    // below check canShowHeader.
                    if (this.offset < 0) {
                        this.offset = 0;
                    }

                    if (this.offset > this.getMeasuredHeight()) {
                        this.offset = this.getMeasuredHeight();
                    }

                    active = this.headerView;

                    if (active != null && this.canShowHeader) {
                        // A header that is refreshing or auto-loading keeps its state while it is
                        // dragged.
                        if (active.getState() == 2 || active.getState() == 4) {

                        } else if (this.offset == 0) {
                            this.setPullState(this.headerView, -1);
                        } else {
                            if (active.getState() == 3) {
                            } else if (this.offset >= this.headerTrigger) {
                                this.setPullState(this.headerView, 1);
                            } else if (this.offset > 0 && this.offset < this.headerTrigger) {
                                // The percentage is the fraction of the trigger reached: with
                                // trigger 116 and offset 29 it is 0.25.
                                this.setPullStateWithData(this.headerView, 0, Math.abs(this.offset / this.headerTrigger));
                            } else {
                                this.setPullState(this.headerView, -1);
                            }
                        }
                    }

                    if (this.offset != 0) {
                        // While a pull shows, the children get CANCEL instead of MOVE, which ends
                        // their own scrolling and press handling.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }

                    this.requestLayout();
                } else {
                    boolean atBottom = this.isAtBottom(this.contentView);
                    if (!atBottom) {
                        if (deltaY > 0) {
                            // Mirrors the header branch: pulling the footer back down uses the
                            // 0.4375 factor, and pulling further up uses damping.
                            this.offset += new DecelerateInterpolator().getInterpolation(this.damping) * deltaY;
                        } else if (deltaY < 0) {
                            this.offset += this.damping * deltaY;
                        }

                        // Keeps the offset between minus the measured height and zero.
                        if (this.offset > 0) {
                            this.offset = 0;
                        }

                        if (this.offset < -this.getMeasuredHeight()) {
                            this.offset = -this.getMeasuredHeight();
                        }

                        active = this.footerView;

                        if (active != null && this.canShowFooter) {
                            if (active.getState() == 2 || active.getState() == 4) {

                            } else if (this.offset == 0) {
                                this.setPullState(this.footerView, -1);
                            } else {
                                if (active.getState() == 3) {
                                } else if (this.offset <= -this.footerTrigger) {
                                    this.setPullState(this.footerView, 1);
                                } else if (this.offset < 0 && this.offset > -this.footerTrigger) {
                                    // With footerTrigger 100 and offset −30, the footer is in pull
                                    // state at 0.3.
                                    this.setPullStateWithData(this.footerView, 0, Math.abs(this.offset / this.footerTrigger));
                                } else {
                                    this.setPullState(this.footerView, -1);
                                }
                            }
                        }

                        if (this.offset != 0) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }

                        this.requestLayout();
                    }
                }

                break;
            }
        }

        // Events are always passed on to the children, possibly turned into CANCEL, and always
        // reported as consumed.
        super.dispatchTouchEvent(event);
        return true;
    }

    private void setPullState(IPullView view, int state) {
        this.setPullStateWithData(view, state, null);
    }

    private void setPullStateWithData(IPullView view, int state, Object data) {
        // A null view, such as a missing footer, is ignored.
        if (view != null) {
            view.setState(state, data);
        }
    }

    private int getStateHeader() {
        // Returns −2 when there is no header, outside every state value −1 to 4.
        return this.headerView != null ? this.headerView.getState() : -2;
    }

    private int getStateFooter() {
        return this.footerView != null ? this.footerView.getState() : -2;
    }

    // True while the target can still scroll toward its top
    public boolean isAtTop(View target) {
        boolean atTop = false;
        if (target != null) {
            if (target instanceof AbsListView) {
                AbsListView listView = (AbsListView) target;
                atTop = this.canScrollVertically(target, -1);
                if (!atTop) {
                    // When canScrollVertically says no, a list still counts as scrollable if its
                    // first visible item is not item 0 or its first child starts above the top
                    // padding, for example top 5 with padding 10.
                    atTop = listView.getChildCount() > 0
                            && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
                }
            } else {
                atTop = this.canScrollVertically(target, -1);
                if (!atTop) {
                    // Other views fall back to a positive scroll offset. A null target counts as
                    // unable to scroll.
                    atTop = target.getScrollY() > 0;
                }
            }
        }
        return atTop;
    }

    // True while the target can still scroll toward its bottom
    public boolean isAtBottom(View target) {
        boolean atBottom = false;
        if (target != null) {
            if (target instanceof AbsListView) {
                AbsListView listView = (AbsListView) target;
                atBottom = this.canScrollVertically(target, 1);
                if (!atBottom) {
                    // A list can scroll further if its last visible position is not the last item.
                    atBottom = listView.getLastVisiblePosition() != (listView.getCount() - 1);
                }
            } else if (target instanceof WebView) {
                WebView webView = (WebView) target;
                atBottom = this.canScrollVertically(target, 1);
                if (!atBottom) {
                    // The scaled content height, truncated to whole pixels, is compared with the
                    // visible bottom, so only content below it counts as more to scroll.
                    atBottom = (int) (webView.getContentHeight() * webView.getScale()) > webView.getScrollY()
                            + webView.getHeight();
                }
            } else if (target instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) target;
                View child = scrollView.getChildAt(0);
                if (child != null) {
                    atBottom = this.canScrollVertically(target, 1);
                    if (!atBottom) {
                        // Any scroll position other than child height minus view height counts as
                        // able to scroll further.
                        atBottom = scrollView.getScrollY() != (child.getHeight() - scrollView.getHeight());
                    }
                } else {
                    // A ScrollView with no child counts as able to scroll, so the footer branch is
                    // never taken for it.
                    atBottom = true;
                }
            } else {
                atBottom = this.canScrollVertically(target, 1);
            }
        }
        return atBottom;
    }

    public boolean canScrollVertically(View target, int direction) {
        // Direction −1 checks toward the top and 1 toward the bottom; isAtTop and isAtBottom both
        // go through here.
        return ViewCompat.canScrollVertically(target, direction);
    }

    public void setOnPullListener(OnPullListener listener) {
        // Only one listener is kept; null turns the callbacks off.
        this.pullListener = listener;
    }

}
