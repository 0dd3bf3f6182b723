/*
 * Base activity for screens that supply a layout. onCreate applies a dark-font status bar and
 * records the instance in a static registry keyed by its string form. It then sets the content
 * from getLayout, passes the decor view to initView and registers with the default EventBus.
 * onDestroy unregisters from the bus first and removes the registry entry last.
 */
package cn.com.teltator.livesdk.parent;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.teltator.livesdk.util.immersionBar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 父类Activity
 */
public abstract class ParentActivity extends BaseActivity {
    // 活动的Activity
    private static final Map<String, WeakReference<ParentActivity>> activeActivities = Collections.synchronizedMap(new LinkedHashMap<String, WeakReference<ParentActivity>>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        registerActivity();

        // 设置布局
        Object x = getLayout();
        // getLayout may return an Integer layout id or a View. Any other value, including null,
        // leaves the content view unset, and initView still runs.
        if (x instanceof Integer) {
            setContentView(Integer.parseInt(x.toString()));
        } else if (x instanceof View) {
            setContentView((View) x);
        }

        // 寻找控件
        initView(getWindow().getDecorView());

        // EventBus rejects a class with no @Subscribe method, and onEventBus supplies one for
        // every subclass.
        EventBus.getDefault().register(this); // bus
    }

    @Subscribe
    public void onEventBus(EventMessage message) {

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this); // bus
        super.onDestroy();
        unregisterActivity();

    }

    /**
     * 注册Activity
     */
    public void registerActivity() {
        synchronized (activeActivities) {
            // The key is String.valueOf(this), so unregistering finds the same entry only if
            // toString stays stable. The weak value lets a destroyed activity be collected even
            // while its entry remains.
            activeActivities.put(String.valueOf(this), new WeakReference<>(this));
        }
    }

    /**
     * 移除(取消)激活Activity
     */
    public void unregisterActivity() {
        synchronized (activeActivities) {
            activeActivities.remove(String.valueOf(this));
        }
    }

    public ParentActivity getSelf() {
        return this;
    }

    // 寻找控件
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    // 显示Toast
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 初始化布局
    protected abstract Object getLayout();

    // 初始化视图
    protected abstract void initView(View v);

    private static final class EventMessage {

    }

}
