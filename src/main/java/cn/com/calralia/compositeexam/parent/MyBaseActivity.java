/*
 * Standalone base for plain Activity screens, not linked to ParentActivity: it tries to hide the
 * soft keyboard in onCreate and offers adaptTitleBar, which sizes a title bar to a 750-pixel-wide
 * design by scaling from the screen width.
 */
package cn.com.calralia.compositeexam.parent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.calralia.compositeExam.R;
import cn.com.teltator.livesdk.renyuan.DensityUtils;

public class MyBaseActivity extends Activity {

    /**
     * Both sizes are filled only by adaptTitleBar and stay 0 until it runs.
     */
    int screenWidth;//屏幕宽度
    int screenHeight;//屏幕高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideKeyBoard();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }


    //根据设计稿适配标题栏布局
    public void adaptTitleBar() {
        // Call after the content view is set; the layout must contain titlebar, title and setting
        // views. Sizes scale as design value times width over 750 in integer math: on a
        // 1080-pixel-wide screen the bar is 88*1080/750 = 126 px, the title 43 px and the setting
        // text 37 px before px2sp.
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        RelativeLayout titlebar = findView(R.id.titlebar);
        ViewGroup.LayoutParams params = titlebar.getLayoutParams();
        params.height = 88 * screenWidth / 750;
        titlebar.setLayoutParams(params);

        TextView tv_title = findView(library.R.id.title);
        tv_title.setTextSize(DensityUtils.px2sp(this, 30 * screenWidth / 750));

        TextView tv_setting = findView(R.id.setting);
        tv_setting.setTextSize(DensityUtils.px2sp(this, 26 * screenWidth / 750));
    }

    //隐藏键盘
    public void hideKeyBoard() {
        hideSoftKeyboard(getCurrentFocus());
    }

    private void hideSoftKeyboard(View view) {
        // Same guard as in BaseActivity: nothing happens without a view or an active input method
        // manager, and errors from hiding are ignored.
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

    public boolean isKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive();
    }

}
