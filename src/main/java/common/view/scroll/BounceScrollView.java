/*
 * Adds a rubber-band effect to a vertical ScrollView. When the scroll position sits at the top or
 * bottom edge, further finger movement shifts the single child's layout by a third of the drag
 * instead of scrolling it, and lifting the finger moves it back. onInterceptTouchEvent uses the
 * shared GestureTracker direction test to take clear vertical drags away from children, so the
 * moves land in onTouchEvent. There, the first edge move records the child's bounds in
 * originalRect, later moves offset the child, and ACTION_UP or ACTION_CANCEL restores those bounds
 * through bounceBack. A non-empty originalRect is the whole bouncing state.
 */
package common.view.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import common.view.slide.GestureTracker;

public class BounceScrollView extends ScrollView {

    /**
     * The single direct child that gets shifted; it stays null when nothing was inflated, and then
     * onTouchEvent does no bounce handling at all.
     */
    private View contentView;

    /**
     * Child bounds captured at the first edge move of a drag; empty means not bouncing, and
     * bounceBack empties it again.
     */
    private Rect originalRect = new Rect();

    private GestureTracker.DirectionTracker touchState = new GestureTracker.DirectionTracker();

    /**
     * Y of the previous DOWN or MOVE seen by onTouchEvent, used to turn each move into a per-event
     * delta.
     */
    private float lastTouchY;

    /**
     * Y of the last DOWN seen by onInterceptTouchEvent, the reference point for the touch-slop
     * test.
     */
    private float interceptDownY;

    private int touchSlop;

    public BounceScrollView(Context context) {
        super(context);
        configure();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure();
    }

    /**
     * Turns off the platform overscroll effect and the scrollbar, and makes the child fill the
     * viewport; touchSlop is the device's scaled slop in pixels.
     */
    private void configure() {
        setFillViewport(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //scrollView will only has one direct child
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptEvent = false;
        int action = ev.getAction();

        // Tracking runs before the switch so the DOWN fall-through in GestureTracker seeds both
        // points and each later MOVE updates the direction test.
        touchState.track(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            interceptDownY = ev.getY();
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A vertical move past the touch slop is claimed here so the child never sees it;
                // every other action gets ScrollView's own decision.
                if (touchState.isVertical() && Math.abs(ev.getY() - interceptDownY) > touchSlop) {
                    interceptEvent = true;
                    break;
                }
                // otherwise fall through to the default handling
            default:
                interceptEvent = super.onInterceptTouchEvent(ev);
                break;
        }

        return interceptEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (isBouncing()) {
                        bounceBack();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentY = ev.getY();
                    // The cast binds before the division, so the integer pixel delta is cut to a
                    // third with truncation toward zero: a finger moving from y 100 to 110 gives
                    // (int)(-10)/3 = -3, and moves under 3 px give 0.
                    int dy = (int) (lastTouchY - currentY) / 3;//add friction
                    lastTouchY = currentY;

                    // Bouncing starts only when the view cannot scroll further; mid-content moves
                    // are left to ScrollView scrolling.
                    if (isAtEdge()) {
                        if (originalRect.isEmpty()) {
                            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                            return super.onTouchEvent(ev); //如果不滚动，点击接口可以回调
                        } else {
                            // Subtracting dy moves both edges together, so a downward drag
                            // (negative dy) pushes the child down: top 0 with dy -3 becomes top 3,
                            // and the height is unchanged.
                            int top = contentView.getTop() - dy;
                            contentView.layout(contentView.getLeft(), top, contentView.getRight(), contentView.getBottom() - dy);
                        }
                    }
                    break;
            }
        }
        // Every action, bounce moves included, is still passed to ScrollView for its own scrolling
        // and click handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Snaps the child's layout back to originalRect at once and plays a 200 ms TranslateAnimation
     * whose offsets, relative to that new layout, run from the displaced getTop() to
     * originalRect.top. Emptying originalRect ends the bounce, so the next edge move captures
     * fresh bounds. It needs contentView set and originalRect filled, which onTouchEvent ensures
     * through isBouncing.
     */
    public void bounceBack() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anim.setDuration(200);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    public boolean isBouncing() {
        return originalRect.isEmpty() == false;
    }

    /**
     * True only when scrollY exactly equals 0 or the maximum; it is only reached with contentView
     * non-null.
     */
    public boolean isAtEdge() {
        // maxScrollY is the largest scrollY: 1500 px of content in a 1000 px view gives 500, so the
        // edges are 0 and 500.
        int maxScrollY = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == maxScrollY) {
            return true;
        }
        return false;
    }

}
