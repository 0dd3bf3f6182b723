/*
 * Turns a HorizontalScrollView into a two-page slider. Its one child must be a ViewGroup whose
 * first child is the left page and second child the right page, which onMeasure widens to the
 * screen width. scrollX runs from 0 (close) to pageWidth, the left page's width (open). On
 * release, onTouchEvent picks one of these ends from drag distance and velocity and smooth-scrolls
 * there. Vertical gestures and a cleared draggable flag keep the layout from intercepting, so
 * children handle them. onScrollChanged turns scrollX into a progress value from 1 to 0 that feeds
 * DragListener and the right page's alpha, and dispatchDraw paints a thin shadow after the left
 * page.
 */
package common.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import library.utils.DisplayUtil;

public class SliderLayout extends HorizontalScrollView {

    /**
     * Position of the last DOWN in onTouchEvent, compared against touchSlop to decide when a drag
     * starts.
     */
    protected float touchDownX;
    protected float touchDownY;
    private ViewGroup container;
    private View leftView;
    private View rightView;
    private int snapThreshold;//when you scroll over snapThreshold, it will settle down
    private float touchSlop;
    private boolean isDragging; //dragging right view
    private VelocityTracker velocityTracker;
    /**
     * Read once at construction; the right page width and setAvailable both use this full screen
     * width in pixels.
     */
    private int screenWidth = DisplayUtil.getMetrics().widthPixels;
    /**
     * Left page width, set on a layout while pageWidth is still 0, so a zero width is retried on
     * later layouts; it is the open scroll position and the divisor for progress.
     */
    private int pageWidth;


    /**
     * When false, moves are not intercepted, so children keep horizontal drags.
     */
    private boolean draggable = true;
    /**
     * 1 at scrollX 0 and 0 at scrollX pageWidth, recomputed on each scroll change.
     */
    private float progress = 1;

    private DragListener dragListener;

    private GestureTracker.DirectionTracker directionTracker = new GestureTracker.DirectionTracker();

    public SliderLayout(Context context) {
        super(context);
        initialize();
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void initialize() {
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();

        requestDisallowInterceptTouchEvent(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are looked up on the first measure, so the container must already hold at least
        // two children. The right page's width is set before super measures, so it is measured at
        // screen width.
        if (rightView == null || leftView == null) {
            container = (ViewGroup) getChildAt(0);
            leftView = container.getChildAt(0);
            rightView = container.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = rightView.getLayoutParams();
            layoutParams.width = screenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Drawable getGradientDrawable() {
        // Four stops fade left to right: black at alpha 63, 42 and 21 (0x3f minus 21 per step),
        // then fully transparent.
        int alpha = 0x3f;
        int colors[] = new int[4];
        for (int i = 0; i < 3; i++) {
            colors[i] = Color.argb(alpha - i * 21, 0, 0, 0);
        }
        colors[3] = 0;
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        return gradientDrawable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (leftView == null) return;

        // The shadow strip is 3 dp wide, placed just right of the left page over the page's full
        // height, and drawn only while isRightViewVisible is true.
        if (isRightViewVisible()) {
            int width = DisplayUtil.dp2px(3.0);
            Rect rect = new Rect(leftView.getRight(), leftView.getTop(), leftView.getRight() + width, leftView.getBottom());
            Drawable gradientDrawable = getGradientDrawable();
            gradientDrawable.setBounds(rect);
            gradientDrawable.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: a 900 px left page gives snapThreshold 600, so a slow release opens past 300 px
        // of scroll. The first layout with changed bounds starts at scrollX pageWidth, the same
        // end open() scrolls to.
        if (pageWidth == 0) {
            pageWidth = leftView.getWidth();
            snapThreshold = 2 * pageWidth / 3;

            if (changed) {
                scrollTo(pageWidth, 0);
            }
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        /*
         * ScrollView need to override this method to avoid auto-scroll to children while children
         * changing their visibility status. it should do nothing while right view appears.
         */
        return 0;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        int action = ev.getAction();

        // Tracked on every intercepted event so the vertical check below sees the current gesture.
        directionTracker.track(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN outside the left page while isRightViewVisible is claimed, so the rest of
                // the gesture, ACTION_UP included, goes to onTouchEvent, which applies the same
                // test and calls open().
                if (isRightViewVisible() && isOutsideView(leftView, ev.getRawX(), ev.getRawY())) {
                    intercept = true;//close right view while user click left view
                    break;
                }
            // DOWN falls through here too. Right after DOWN the tracker reports not vertical, so
            // only draggable decides whether ScrollView may intercept; vertical moves or a
            // disabled slider return false.
            case MotionEvent.ACTION_MOVE:
                if (!draggable || directionTracker.isVertical()) {
                    break;
                }
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        // The tracker is obtained lazily because the release branch recycles it and sets it to
        // null.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clearing on DOWN drops samples left over from any earlier gesture.
                velocityTracker.clear();
                isDragging = false;
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:

                if (isDragging) {
                    // Velocity is in pixels per 500 ms. Example with pageWidth 900, screen width
                    // 1080 (threshold 108) and scrollX 400: a slow release (|v| < 108) opens since
                    // 400 > 900 - 600, a fast rightward fling (v >= 108) closes, and a fast
                    // leftward one opens. A scroll within touchSlop of 0 closes whatever the
                    // speed.
                    velocityTracker.computeCurrentVelocity(500);
                    float velocityX = velocityTracker.getXVelocity();
                    int velocityThreshold = DisplayUtil.getMetrics().widthPixels / 10;
                    int distance = Math.abs(getScrollX());
                    if (distance < touchSlop) {
                        close();
                    } else if (Math.abs(velocityX) < velocityThreshold) {
                        if (distance > (pageWidth - snapThreshold)) {
                            open();
                        } else {
                            close();
                        }
                    } else if (velocityX >= velocityThreshold) {
                        close();
                    } else {
                        open();
                    }
                    resetVelocityTracker();
                    // Returning true keeps ScrollView from processing this release, so its own
                    // fling does not compete with the smooth scroll.
                    return true;
                } else if (isRightViewVisible() && isOutsideView(leftView, ev.getRawX(), ev.getRawY())) {
                    open();
                    resetVelocityTracker();
                    return true;
                } else {
                    resetVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    // Movement past touchSlop on either axis marks a drag; the flag stays set
                    // until the next DOWN.
                    float dX = Math.abs(ev.getX() - touchDownX);
                    float dY = Math.abs(ev.getY() - touchDownY);
                    if (dX > touchSlop || dY > touchSlop) {
                        isDragging = true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Recycling returns the tracker to the system pool; the null makes onTouchEvent obtain a fresh
     * one.
     */
    public void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }

    /**
     * Returns false when the view's global visible rect ends at or left of screen x 0, and when
     * the raw point lies strictly inside that rect; points on its edges count as outside.
     */
    private boolean isOutsideView(View view, float rawX, float rawY) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (rect.right > 0) {
            if (rawX > rect.left && rawX < rect.right && rawY > rect.top && rawY < rect.bottom) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * True when the right page's global top-left x is above 0, meaning it is pushed right and part
     * of the left page shows; with the slider at screen x 0 and scrollX at pageWidth it is false.
     */
    public boolean isRightViewVisible() {
        Rect bounds = new Rect();
        Point point = new Point();
        rightView.getGlobalVisibleRect(bounds, point);
        return point.x > 0;
    }

    /**
     * Collapses the slider to zero width, or restores it to the screen width, through new layout
     * params.
     */
    public void setAvailable(boolean available) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = available ? DisplayUtil.getMetrics().widthPixels : 0;
        setLayoutParams(layoutParams);
    }

    /**
     * Smooth-scrolls to x 0 and notifies the listener at once, before the scroll finishes.
     */
    public void close() {
        smoothScrollTo(0, 0);
        if (dragListener != null)
            dragListener.onClose();
    }

    /**
     * Smooth-scrolls to pageWidth and notifies the listener at once, before the scroll finishes.
     */
    public void open() {
        smoothScrollTo(pageWidth, 0);
        if (dragListener != null)
            dragListener.onOpen();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: pageWidth 900 and l 300 give progress 1 - 300/900 ≈ 0.67, which is passed to
        // onProgress on every scroll step.
        progress = 1 - (float) l / (float) pageWidth;

        float scale = 1 - 0.3f * progress;
        float alpha = 0.8f + 0.2f * progress;

        if (dragListener != null)
            dragListener.onProgress(progress);

        // Alpha 0.35 × progress is applied only when the right page is a plain view or an empty
        // ViewGroup; otherwise its alpha is left alone.
        if ((rightView instanceof ViewGroup == false) || ((ViewGroup) rightView).getChildCount() == 0) {
            ViewCompat.setAlpha(rightView, 0.35f * progress);
        }
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Receives progress on each scroll change and a call each time open() or close() runs.
     */
    public interface DragListener {

        void onProgress(float progress);

        void onClose();

        void onOpen();

    }
}
