/*
 * Base class for activities. onCreate locks portrait orientation and sets FLAG_SECURE, then
 * records the instance in a static weak-reference map. It then sets whatever getContentLayout
 * returns as the content, styles the status bar, hands the decor view to initViews and registers
 * with EventBus. onDestroy unregisters from EventBus and removes the map entry, and permission
 * results are forwarded to PermissionsManager2. Subclasses supply only the layout and the view
 * setup.
 */
package cn.com.teltator.livesdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.renyuan.DensityUtils;
import cn.com.teltator.livesdk.util.immersionBar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抽象基础Activity
 *
 */
@SuppressWarnings("all")
public abstract class ParentActivity extends Activity {

    private final static class EventMessage {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage message) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks its preview
        // in the recent-apps list.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        registerInstance();

        // Accepts either a layout resource id (Integer) or a ready View. Any other value,
        // including null, sets no content view, and initViews then sees an empty decor view.
        Object layoutResIdOrView = getContentLayout();
        if (layoutResIdOrView instanceof Integer) {
            // Parsing the Integer's toString just unboxes it to the int resource id.
            setContentView(Integer.parseInt(layoutResIdOrView.toString()));
        } else if (layoutResIdOrView instanceof View) {
            setContentView((View) layoutResIdOrView);
        }
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Runs after setContentView so that lookups inside initViews find the inflated views.
        initViews(getWindow().getDecorView());
        EventBus.getDefault().register(this);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        unregisterInstance();
    }

    protected String apiBaseUrl = BuildConfig.API_BASE_URL;

    /**
     * The cast is unchecked. If the view at that id is not the type the caller assigns it to, a
     * ClassCastException surfaces at the caller's line, not here.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void onReady() {

    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected abstract Object getContentLayout();

    protected abstract void initViews(View parent);

    int screenWidth;
    int screenHeight;

    // 初始化标题栏
    public void initTitleBar() {
        WindowManager windowManager = getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        RelativeLayout titlebarLayout = findView(ResourceIds.IdRes.titlebar);
        ViewGroup.LayoutParams layoutParams = titlebarLayout.getLayoutParams();
        layoutParams.height = screenWidth * 88 / 750;
        titlebarLayout.setLayoutParams(layoutParams);

        ((TextView) findView(ResourceIds.IdRes.title)).setTextSize(DensityUtils.px2sp(this, screenWidth * 30 / 750));
        ((TextView) findView(ResourceIds.IdRes.setting)).setTextSize(DensityUtils.px2sp(this, screenWidth * 26 / 750));
    }

    /**
     * Keys come from String.valueOf(this), so each instance gets its own entry. WeakReference
     * values do not keep destroyed activities alive, and LinkedHashMap keeps registration order.
     */
    private static final Map<String, WeakReference<ParentActivity>> instances = Collections.synchronizedMap(new LinkedHashMap<String, WeakReference<ParentActivity>>());

    public void registerInstance() {
        // Locking on the map matches the lock Collections.synchronizedMap uses internally, so
        // these updates serialize with other map calls.
        synchronized (instances) {
            instances.put(String.valueOf(this), new WeakReference<ParentActivity>(this));
        }
    }

    public void unregisterInstance() {
        synchronized (instances) {
            instances.remove(String.valueOf(this));
        }
    }

    /**
     * 系统的授权结果交给 PermissionsManager2
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calls super first, then passes the raw arrays to PermissionsManager2, which is the only
        // place here that reacts to grants.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager2.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
