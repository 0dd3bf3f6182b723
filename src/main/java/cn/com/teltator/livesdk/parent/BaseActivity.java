/*
 * Base activity that hides the soft keyboard when the focused view loses a tap or when the
 * activity pauses. dispatchTouchEvent marks each gesture as moved or not. On up or cancel, a
 * gesture with no move posts a hide to the focused view, and the hide runs only if focus has not
 * changed by then. The activity finishes itself when its sliding pane opens. It also hands system
 * permission results to the PermissionsManager2 singleton so that the manager can answer its
 * waiting callbacks.
 */
package cn.com.teltator.livesdk.parent;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.teltator.livesdk.permission.PermissionsManager2;

/**
* baseActivity
*/
public abstract class BaseActivity extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener {

	/**
	 * Reset on ACTION_DOWN and set by any ACTION_MOVE, so a gesture counts as a tap only if no
	 * move event arrived between down and up.
	 */
	private boolean touchMoved; // finger has move

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * activity 滑动回调
	 */
	@Override
	public void onPanelSlide(View panel, float slideOffset) {

	}

	@Override
	public void onPanelOpened(View panel) {
		// Opening the sliding pane closes the activity, which gives swipe-to-go-back.
		finish(); // 滑动返回
	}

	@Override
	public void onPanelClosed(View panel) {

	}

	/**
	 * 派发触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchMoved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 有键盘的时候并且点击的位置超出键盘区域
				if (!touchMoved && isKeyBoardActive()) {
					final View focused = getCurrentFocus();
					if (focused != null && isTouchOutside(focused, event)) {
						// Posting defers the hide until after this event has been dispatched. The
						// focus re-check skips the hide if the tap moved focus to another view.
						focused.post(new Runnable() {
							@Override
							public void run() {
								View view = getCurrentFocus();
								if (view != null && view.equals(focused)) {
									hideKeyBoard(view);
								}
							}
						});
					}
				}
				break;
			default:
				break;
		}
		// An exception thrown during dispatch is swallowed, and the event is reported as consumed.
		try {
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 触摸是否超出
	 */
	protected boolean isTouchOutside(View view, MotionEvent event) {
		return isPointOutside(view, event.getX(), event.getY());
	}

	/**
	 * 判断点是否超出视图范围
	 */
	protected boolean isPointOutside(View view, float x, float y) {
		int[] location = {0, 0};
		view.getLocationInWindow(location);
		int left = location[0];
		int top = location[1];
		int bottom = top + view.getHeight();
		int right = left + view.getWidth();
		// The bounds are strict, so points on an edge count as outside. Example: a view at window
		// left 0 with width 100 treats x=0 and x=100 as outside and x=50 as inside.
		return !(x > left && x < right && y > top && y < bottom);
	}

	/**
	 * 隐藏当前有焦点视图的键盘
	 */
	public void hideKeyBoardForFocus() {
		hideKeyBoard(getCurrentFocus());
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyBoard(View view) {
		// This returns early when no view is active in the input method, so there is no keyboard
		// session to close.
		if (view == null || !isKeyBoardActive()) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

		if (imm == null) {
			return;
		}

		try {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception ignored) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding on pause keeps the keyboard from staying up over whatever screen comes next.
		hideKeyBoardForFocus();
	}

	/**
	 * 键盘是否活动
	 *
	 * @return 结果
	 */
	public boolean isKeyBoardActive() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		return imm != null && imm.isActive();
	}

	/**
	 * 显示键盘
	 *
	 * @param v 视图
	 */
	public void showKeyBoard(View v) {
		if (v == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 系统的授权结果交给 PermissionsManager2
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result is forwarded after super so the manager can clear its pending permissions and
		// notify callbacks. Subclasses that override this method must call super to keep that
		// path.
		PermissionsManager2.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
}
