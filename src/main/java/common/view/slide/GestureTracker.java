/*
 * Keeps the start point and latest point of a gesture so callers can ask whether it has moved more
 * vertically than horizontally; both scroll views feed it intercepted events and query it on
 * moves.
 */
package common.view.slide;

import android.view.MotionEvent;

public class GestureTracker {
    public static final class DirectionTracker {

        private float downX, downY;
        private float currentX, currentY;

        public void track(MotionEvent ev) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                // DOWN falls through, so the current point starts equal to the down point; other
                // actions leave both points unchanged.
                case MotionEvent.ACTION_MOVE:
                    currentX = ev.getX();
                    currentY = ev.getY();
                    break;
            }
        }

        /**
         * The comparison is strict, so a gesture with no movement yet, or with equal dx and dy,
         * counts as not vertical.
         */
        public boolean isVertical() {
            float dx = Math.abs(downX - currentX);
            float dy = Math.abs(downY - currentY);
            return dy > dx;
        }

    }
}
