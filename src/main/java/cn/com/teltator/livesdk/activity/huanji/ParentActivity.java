/*
 * Base activity that sets up each screen in a fixed order. On create it styles the status bar with
 * dark icons. It records itself in a shared registry of live activities, sets the content from
 * getLayout, hands the window's decor view to initViews and registers with EventBus. onDestroy
 * reverses this: it unregisters from EventBus, runs the superclass teardown, then drops the
 * registry entry. Subclasses supply only getLayout and initViews.
 */
package cn.com.teltator.livesdk.activity.huanji;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.teltator.livesdk.parent.BaseActivity;
import cn.com.teltator.livesdk.util.immersionBar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ParentActivity extends BaseActivity {

    /** 正在显示的activity列表 */
    private static final Map<String, WeakReference<ParentActivity>> activeActivities = Collections
            .synchronizedMap(new LinkedHashMap<String, WeakReference<ParentActivity>>());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        
        this.registerActivity();
        Object layout = getLayout();
        // An Integer is treated as a layout resource ID and a View is used directly; any other
        // value leaves no content view set, yet initViews still runs on the decor view.
        if(layout instanceof Integer) {
            setContentView(Integer.parseInt(layout.toString()));
        }else if(layout instanceof View) {
            setContentView((View)layout);
        }
        final View decorView = getWindow().getDecorView();
        initViews(decorView);
        // EventBus rejects registering a class with no @Subscribe method, which is why onEventBus
        // exists; this registration is undone first thing in onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * 返回一个integer或者view，可以设置为activity的layout.
     */
    protected abstract Object getLayout();

    /**
     * 初始化控件
     *
     * @param rootView
     *            根view
     */
    protected abstract void initViews(View rootView);


    /**
     * Private marker type, so onEventBus only receives events posted as this class.
     */
    private static final class EventMessage {
    }

    @Subscribe
    public void onEventBus(EventMessage eventMessage) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        this.unregisterActivity();
    }

    public void registerActivity() {
        // Collections.synchronizedMap locks on the map itself, so this block uses the same monitor
        // as the map's own methods.
        synchronized (ParentActivity.activeActivities) {
            ParentActivity.activeActivities.put(String.valueOf(this),
                    new WeakReference<>(this));
        }
    }

    public void unregisterActivity() {
        synchronized (ParentActivity.activeActivities) {
            ParentActivity.activeActivities.remove(String.valueOf(this));
        }
    }


    protected <T extends View> T findView(int viewiD) {
        return findViewById(viewiD);
    }

    protected void showToast(String massage) {
        Toast.makeText(this, massage, Toast.LENGTH_SHORT).show();
    }


}
