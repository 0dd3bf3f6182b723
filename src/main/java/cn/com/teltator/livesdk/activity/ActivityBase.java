/*
 * Base activity for the screens here: onCreate marks the window secure, drops the title bar and
 * pushes the activity onto ActivityStack, then builds the shared click listener before calling the
 * subclass's initContent. Clicks on any view given onClickListener are routed by view id to
 * onViewClick, which subclasses override, and onDestroy takes the activity off the stack again. It
 * also reuses a single Toast and hands runtime permission results to PermissionsManager2.
 */
package cn.com.teltator.livesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.entry.UserInfo;
import cn.com.teltator.livesdk.permission.PermissionsManager2;

public abstract class ActivityBase extends Activity {

    private Toast toast = null;
    protected View.OnClickListener onClickListener;
    protected UserInfo userInfo = UserInfo.getUserInfo();//用户
    protected Activity activity = this;//当前页
    protected String apiBaseUrl = BuildConfig.API_BASE_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Window features must be requested before content is added, which is why this runs before
        // initContent, where subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStack.push(this);//添加至activity栈中
        // Built before initContent so the listener is already non-null when subclasses attach it
        // to their views there.
        initClickListener();
        initContent(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.activities.remove(this);//移出activity栈
    }

    protected abstract void initContent(Bundle savedInstanceState);

    protected void initClickListener() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBase.this.onViewClick(v.getId());
            }
        };
    }

    protected void showToast(String mCharSequence, boolean isLongShow) {
        // One Toast is reused; later calls change its text and duration.
        if (toast == null) {
            if (isLongShow) {
                toast = Toast.makeText(getApplicationContext(), mCharSequence, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(getApplicationContext(), mCharSequence, Toast.LENGTH_SHORT);
            }
        } else {
            toast.setText(mCharSequence);
            toast.setDuration(isLongShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * 页面上点击操作事件,由子类复写
     *
     * @param resId {@link cn.com.teltator.livesdk.ResourceIds.IdRes}
     */
    protected void onViewClick(int resId) {

    }

    protected void checkBuildConfig() {
        if (!BuildConfig.isJK) {//检查环境变量
        }
    }

    /**
     * 系统的授权结果交给 PermissionsManager2
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not passed on, so the results of every request reach
        // PermissionsManager2 in the same way.
        PermissionsManager2.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
