/*
 * Base activity that hides the soft keyboard when the user taps outside the focused view, and
 * finishes itself when a sliding pane is opened. dispatchTouchEvent tracks whether the pointer
 * moved between down and up, so drags and scrolls keep the keyboard; only a still tap outside the
 * focused view's screen bounds schedules the hide. The keyboard is also hidden on every onPause.
 */
package cn.com.calralia.compositeexam.parent;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseActivity extends AppCompatActivity implements
        SlidingPaneLayout.PanelSlideListener {
    /**
     * Set false on ACTION_DOWN and true on any ACTION_MOVE; read on up or cancel to tell a tap
     * from a drag.
     */
    private boolean moved;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved && isKeyboardActive()) {
                    final View focus = getCurrentFocus();
                    if (focus != null && isOutsideView(focus, ev)) {
                        // Posted rather than run at once so the touch is delivered first; if that
                        // touch moved focus to another view, the check below skips hiding.
                        focus.post(new Runnable() {
                            @Override
                            public void run() {
                                View currentFocus = getCurrentFocus();
                                if (currentFocus != null && currentFocus.equals(focus)) {
                                    hideKeyBoard(currentFocus);
                                }
                            }
                        });
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                moved = true;
                break;
            }
        }
        // Any exception from normal dispatch is printed and swallowed, and the event is then
        // reported as consumed (true).
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected boolean isOutsideView(View currentView, MotionEvent ev) {
        return isOutsidePoint(currentView, ev.getRawX(), ev.getRawY());
    }

    protected boolean isOutsidePoint(View currentView, float rawX, float rawY) {
        int location[] = {0, 0};
        currentView.getLocationOnScreen(location);
        int left = location[0], top = location[1], bottom = top + currentView.getHeight(), right = left
                + currentView.getWidth();
        // Comparisons are strict, so edges count as outside: for a view at left 100 and width 200,
        // rawX 100 or 300 is outside while 150 is inside, provided rawY is inside too.
        return !(((rawX > left) && (rawX < right)) && (rawY > top) && (rawY < bottom));
    }

    public void hideCurrentKeyBoard() {
        hideKeyBoard(getCurrentFocus());
    }

    public void hideKeyBoard(View view) {
        // isKeyboardActive only asks whether the input method manager is active, so this may run
        // when no keyboard is visible; errors from hideSoftInputFromWindow are ignored.
        if (view != null && isKeyboardActive()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                try {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        hideCurrentKeyBoard();
    }

    public boolean isKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive();
    }

    public void showKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
            // hideKeyBoard.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        // Opening the pane finishes the activity; slide and close events are ignored.
        finish();
    }

    @Override
    public void onPanelClosed(View panel) {
    }
}
