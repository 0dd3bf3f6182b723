/*
 * Lays out ordinary children from the top padding, plus DragView panels that slide up from the
 * bottom, and routes touches between each panel's ViewDragHelper and the scrolling view inside it.
 * onMeasure sizes a DragView from its top limit to the bottom, and onLayout keeps a panel where it
 * was dragged once it has a height. On each press dispatchTouchEvent picks the target panel. On
 * moves it uses draggingDown and reversed to decide whether the panel's visible scroller view
 * keeps the gesture or the drag helper moves the panel, and onInterceptTouchEvent then either
 * feeds the helper or stands aside. computeScroll drives settling animations, and drawChild paints
 * a fading shadow above each panel.
 */
package common.view.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewGroupCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import library.utils.DisplayUtil;

public class DragLayout extends ViewGroup {
	private ViewConfiguration viewConfiguration;
	private float lastY;
	/** Set when the moving gesture is handed to the scroller view instead of the drag helper */
	private boolean draggingDown = false;
    /** Set once the pointer has moved up at the top limit during the current gesture */
	private boolean reversed = false;


	private DragView dragView = null;
	/** The point of position when the press applied */
	private float downX;
	private float downY;
	private long lastTapTime;

	public DragLayout(Context context) {
		super(context);
		setup(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context, attrs);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context, attrs);
	}

	private void setup(Context context, AttributeSet attrs) {
		viewConfiguration = ViewConfiguration.get(context);
		// With splitting off, all pointers of a gesture go to one child, which keeps a single
		// event stream for the drag helper.
		ViewGroupCompat.setMotionEventSplittingEnabled(this, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSize;

		// WRAP_CONTENT arrives as AT_MOST and is accepted, but the full spec size is used either
		// way; UNSPECIFIED, as inside a scroll container, throws.
		if (widthMode != MeasureSpec.EXACTLY
				&& widthMode != MeasureSpec.AT_MOST) {
			throw new IllegalStateException(
					"Width must have an exact value or MATCH_PARENT");
		} else if (heightMode != MeasureSpec.EXACTLY
				&& heightMode != MeasureSpec.AT_MOST) {
			throw new IllegalStateException(
					"Height must have an exact value or MATCH_PARENT");
		}

		final int count = getChildCount();
		int heightUsed = heightSize - getPaddingTop() - getPaddingBottom();
		childWidthSize = widthSize - getPaddingLeft() - getPaddingRight();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();

			// Measures every child except a gone first child; gone children after the first are
			// still measured.
			if (child.getVisibility() != GONE || i != 0) {

				// Measure child
				int childWidthMeasureSpec;
				if (lp.width == LayoutParams.WRAP_CONTENT) {
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
							childWidthSize, MeasureSpec.AT_MOST);
				} else if (lp.width == LayoutParams.MATCH_PARENT) {
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
							childWidthSize, MeasureSpec.EXACTLY);
				} else {
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
							lp.width, MeasureSpec.EXACTLY);
				}

				int childHeightMeasureSpec;
				if (child instanceof DragView) {
					DragView dragView = (DragView) child;
					int restTopLimit = 0;
					try {
						// The panel is exactly as tall as the space below its top limit: 1000 px
						// high with a top limit of 200 gives 800. If computing the limit throws,
						// the height is 0.
						restTopLimit = heightSize - dragView.getTopLimit();
					} catch (Exception e) {
						// keep 0 when the top limit cannot be computed
					}
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
							restTopLimit, MeasureSpec.EXACTLY);
				} else {
					if (lp.height == LayoutParams.WRAP_CONTENT) {
						childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
								heightUsed, MeasureSpec.AT_MOST);
					} else {
						childHeightMeasureSpec = MeasureSpec
								.makeMeasureSpec(
										lp.height == LayoutParams.MATCH_PARENT ? heightUsed
												: lp.height,
										MeasureSpec.EXACTLY);
					}
				}

				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			}

		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// Place child
				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				int childTop = paddingTop;
				// A panel that already has a height keeps its current top, so relayouts do not
				// undo a drag. On its first layout it is placed at b, the bottom coordinate passed
				// in, so it starts out of view.
				if (child instanceof DragView) {
					if (child.getHeight() != 0) {
						childTop = child.getTop();
					} else {
						childTop = b;
					}
				}

				child.layout(paddingLeft, childTop, paddingLeft + childWidth,
						childTop + childHeight);
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) { 
		// Reports the event as handled unless the helper throws, so the layout keeps receiving the
		// rest of the gesture.
		boolean res = false;
		try {
			if(dragView != null){
				dragView.getViewDragHelper().processTouchEvent(ev);
			}
			res = true;
		} catch (Exception e) {
			//processTouchEvent may be throw exception in some case
		}
		return res;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the scroller view owns the gesture, the helper is aborted and nothing is
        // intercepted, so the children get every event.
        if (draggingDown && dragView != null) {
            // the scroller view owns the gesture, stop the drag helper
        	dragView.getViewDragHelper().abort();
			return false;
		} else {
			boolean res = false;
			final int action = MotionEventCompat.getActionMasked(ev);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
                // A new press clears scroller ownership and records downX and downY, which
                // dispatchTouchEvent later measures movement against.
                draggingDown = false;
				downX = ev.getX();
				downY = ev.getY();
				if (dragView != null) {
					res |= dragView.getViewDragHelper().shouldInterceptTouchEvent(ev);
				}
				
				if (action == MotionEvent.ACTION_DOWN) {
					if (dragView != null
						&& dragView.getViewDragHelper().getCapturedView() == null 
						&& dragView.isSmoothToInRange() 
						&& !dragView.isSlideEnabled()) {
						
						// While the panel is idle, in range and not slide-enabled, a second press
						// within the double-tap timeout of the previous one is intercepted, e.g.
						// presses 200 ms apart under a 300 ms timeout.
						long beginTime = ev.getEventTime();
						long tapInterval = beginTime - lastTapTime;
						lastTapTime = beginTime;
						if (tapInterval > 0 
							&& tapInterval < ViewConfiguration.getDoubleTapTimeout()) {// double taped
							res = true;
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				draggingDown = false;
				downX = ev.getX();
				downY = ev.getY();
				if (dragView != null) {
					// Here the helper's answer replaces res instead of being or-ed in.
					res = dragView.getViewDragHelper().shouldInterceptTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragView != null) {
					res |= dragView.getViewDragHelper().shouldInterceptTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragView != null) {
					// Up and cancel go to the helper even when not intercepted, so it can release
					// a captured panel.
					dragView.getViewDragHelper().processTouchEvent(ev);
				}
				break;
			default:
				break;
			}
			return res;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		float x = ev.getX();
		float y = ev.getY();
		boolean dispatchResult = false;
		// When the panel is idle, in range and not slide-enabled, a touch outside it is held back
		// until it moves past the touch slop from the press point. Smaller moves return false
		// without reaching the children; past the slop, the panel is captured with the first
		// pointer and the move continues.
		if (dragView != null && dragView.getViewDragHelper().getCapturedView() == null && dragView.isSmoothToInRange() && !dragView.isSlideEnabled()) {
			if (!isPointInView(dragView,ev.getX(),ev.getY())) {
				if(action == MotionEvent.ACTION_MOVE){
					float dx = Math.abs(ev.getX() - downX);
					float dy = Math.abs(ev.getY() - downY);
					double distance = Math.sqrt(dx * dx + dy * dy);
					if(distance> viewConfiguration.getScaledTouchSlop()){
						// start dragging the dragView once a touch outside it moves beyond the touch slop
						dragView.getViewDragHelper().captureChildView(dragView, ev.getPointerId(0));
					} else {
						return dispatchResult;
					}
				}
			}
			
		}

		if (action == MotionEvent.ACTION_DOWN) {
            // A press landing on the panel stops any settling, so the panel can be grabbed where
            // it is.
            if(dragView != null && dragView.isSmoothToInRange() && isPointInView(dragView, x, y)) {
                dragView.getViewDragHelper().abort();
            }
            reversed = false;
            draggingDown = false;
			lastY = y;

			// find DragView
			final int count = getChildCount();
			// The target is the first DragView child that has a helper and is in range; if none
			// qualifies, the previous target stays.
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if (child instanceof DragView) {
					DragView dragView = (DragView) child;
					if (dragView.getViewDragHelper() != null && dragView.isSmoothToInRange()) {
						this.dragView = dragView;
						break;
					}
				}
			}

		} else if (action == MotionEvent.ACTION_MOVE) {
			// dy is the movement since the previous event of this gesture; a positive value means
			// the finger moves down.
			float dy = y - lastY;
			lastY = y;

			if (dragView == null) {
                return super.dispatchTouchEvent(ev);
            }

			// Only gestures that started on the visible scroller view are handled here
			View scrollerView = dragView.getVisibleScrollerView();
			// Gestures that began outside the scroller view pass through untouched.
			if (!isPointInView(scrollerView, (int) downX, (int) downY)) {
				return super.dispatchTouchEvent(ev);
			}

			if (dy > 0) {
				// Pull down: the scroller view keeps the gesture while it can still scroll up
				if (ScrollChecker.canScrollInDirection(scrollerView, -1)) {
					draggingDown = true;
					return super.dispatchTouchEvent(ev);
				} else {
					// When the scroller reaches its top mid-gesture, children get a cancel and
					// this event is rewritten as a down, so the helper starts a fresh drag from
					// here. Once reversed is set, the rewrite is skipped for the rest of the
					// gesture.
					if (draggingDown && !reversed) {
						MotionEvent cancelEvent = MotionEvent.obtain(ev);
						cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
						// cancel the scroller view and restart the gesture as a new down
						super.dispatchTouchEvent(cancelEvent);
						cancelEvent.recycle();

						ev.setAction(MotionEvent.ACTION_DOWN);
					}
					draggingDown = false;
					return super.dispatchTouchEvent(ev);
				}
			} else if (dy < 0) {

				// Moving up while the panel is still below its top limit leaves the drag to the
				// helper.
				if (dragView.getTop() > dragView.getTopLimit()) {
					draggingDown = false;
					return super.dispatchTouchEvent(ev);
				} else {
                    // At the top limit, a drag the helper had captured is cancelled and the event
                    // is turned into a down, so the scroller view starts a fresh gesture and
                    // scrolls its content instead.
                    if(!draggingDown && dragView.getViewDragHelper().getCapturedView() != null) {
                        dragView.getViewDragHelper().cancel();
                        ev.setAction(MotionEvent.ACTION_DOWN);
                    }
					reversed = true;
					draggingDown = true;
					return super.dispatchTouchEvent(ev);
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (draggingDown && dragView != null) {
			}
		}

		// Dispatching to super is also what calls onInterceptTouchEvent, which records downX and
		// downY on a press.
		dispatchResult = super.dispatchTouchEvent(ev);

		return dispatchResult;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child instanceof DragView) {
			DragView dragView = (DragView) child;
			if (dragView.getTop() < getBottom()) {
				// The shadow is up to 3dp tall but never reaches above the top limit: 10 px above
				// the limit with a 6 px gradient gives 6 px, and at the limit it is empty.
				int gradientHeight = DisplayUtil.dp2px(3.0);
				int rest = dragView.getTop() - dragView.getTopLimit();
				Rect topShadow = new Rect(dragView.getLeft(), dragView.getTop()
						- Math.min(rest, gradientHeight), dragView.getRight(),
						dragView.getTop());

				// Draw shadow
				Drawable d = getGradientDrawable();
				d.setBounds(topShadow);
				d.draw(canvas);
			}
		}

		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		boolean invalidate = false;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof DragView) {
				DragView dragView = (DragView) child;
				if (dragView.getViewDragHelper() != null) {
					// Each helper advances one step, and the layout reposts itself while any panel
					// is still settling.
					invalidate |= dragView.getViewDragHelper().continueSettling(true);
				}
			}
		}
		if (invalidate) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private boolean isPointInView(View v, float x, float y) {
		boolean res = false;
		if (v != null) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);

			int[] viewLocation = new int[2];
			getLocationOnScreen(viewLocation);

			// The point, local to this layout, is shifted to screen coordinates and tested against
			// v's screen rectangle, with right and bottom edges excluded; a null v gives false.
			float pX = viewLocation[0] + x;
			float pY = viewLocation[1] + y;

			if (pX >= location[0] && pX < (location[0] + v.getWidth()) && pY >= location[1] && pY < (location[1] + v.getHeight())) {
				res = true;
			}
		}

		return res;
	}

	private Drawable getGradientDrawable() {
		int[] colors = new int[4];
		for (int i = 0; i < 3; i++) {
			// Alphas run 0x3f, 0x2a and 0x15, then fully transparent, from the panel edge upward.
			colors[i] = Color.argb(0x3f - i * 0x15, 0, 0, 0);
		}
		colors[3] = 0;
		return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
	}

	/**
	 * Calls pauseSlide on every other in-range DragView that isAboveBottom, then redraws.
	 */
	public void collapseOthers(View except) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v != except 
				&& v instanceof DragView 
				&& ((DragView) v).isSmoothToInRange() 
				&& ((DragView) v).isAboveBottom()) {
				((DragView) v).pauseSlide();
			}
		}
		ViewCompat.postInvalidateOnAnimation(this);
	}
}
