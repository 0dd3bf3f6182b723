/*
 * Base for the app's main screens, built on BaseActivity. onCreate follows a fixed order: secure
 * window flag, registry entry, content view from getLayout, Butter Knife binding, immersive status
 * bar, subclass initView on the decor view, then EventBus registration; onDestroy undoes the
 * EventBus, HTTP and registry steps. Back presses go first to visible ContentFragments, and every
 * touch outside two named screens sets AppPrefs.agreed.
 */
package cn.com.calralia.compositeexam.parent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.prefs.AppPrefs;

import cn.com.teltator.livesdk.util.immersionBar.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.teltator.livesdk.network.http.Http;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import library.permission.PermissionsManager;
import library.utils.bar.SystemBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ParentActivity extends BaseActivity {
    /**
     * Static, so one container serves all ParentActivity instances; the clear() in any onDestroy
     * disposes everything held, whichever activity added it.
     */
    private static final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Registry of live activities in creation order; weak references keep an entry from holding a
     * destroyed activity in memory.
     */
    private static final Map<String, WeakReference<ParentActivity>> activities = Collections
            .synchronizedMap(new LinkedHashMap<String, WeakReference<ParentActivity>>());

    protected boolean hasNavigationBar() {
        return false;
    }

    protected boolean hasShadow() {
        return false;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // When the toolbar sits in an AppBarLayout whose parent is a FrameLayout or
        // RelativeLayout, the AppBarLayout is removed and re-added, which makes it the last child
        // so it draws above its siblings.
        ViewGroup parent = (ViewGroup) toolbar.getParent();
        if (parent instanceof AppBarLayout) {
            parent = (ViewGroup) parent.getParent();
            if (parent != null && (parent instanceof FrameLayout || parent instanceof RelativeLayout)) {
                parent.removeView((View) toolbar.getParent());
                parent.addView((View) toolbar.getParent());
            }
        }
        super.setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        registerActivity();

        Object resID = getLayout();
        if (resID instanceof Integer) {
            setContentView(Integer.parseInt(resID.toString()));
        } else if (resID instanceof View) {
            setContentView((View) resID);
        }

        // Binding needs the content view set above, and initView below relies on the bound fields.
        ButterKnife.bind(this);

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        initView(getWindow().getDecorView());

        // EventBus rejects a subscriber with no @Subscribe method; onEventBus, typed on the
        // private BusEvent, provides one.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventBus(BusEvent event) {

    }

    @Override
    public void finish() {
        // Cancels HTTP calls tied to this activity as soon as it starts finishing; onDestroy
        // cancels again for activities destroyed without finish.
        Http.cancel(this);
        super.finish();

    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        Http.cancel(this);

        disposables.clear();
        super.onDestroy();

        // Removed after super.onDestroy, so the activity stays in the registry through its own
        // teardown.
        unregisterActivity();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to both permission managers; requestCode is not passed on.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        PermissionsManager2.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    public ParentActivity getCurrentActivity() {
        return ParentActivity.this;
    }

    public void setSystemBarForMultiLayout(View view) {
        applySystemBar(view, getResources().getColor(R.color.colorPrimary));
    }

    public void applySystemBar(View view, int softKeyBarColor) {
        // Both branches build the same status bar; this one also adds navigationBar() to the
        // chain.
        if (hasNavigationBar()) {
            SystemBar.obtain()
                    .setContentViewForMultiLayout(view)
                    .statusBar()
                    .color(softKeyBarColor)
                    .alpha(255)
                    .shadow(hasShadow())
                    .navigationBar()
                    .apply(getWindow());
        } else {
            SystemBar.obtain()
                    .setContentViewForMultiLayout(view)
                    .statusBar()
                    .color(softKeyBarColor)
                    .alpha(255)
                    .shadow(hasShadow())
                    .apply(getWindow());
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when no visible ContentFragment took the press.
        if (!handleBackInFragments()) {
            super.onBackPressed();
        }
    }

    protected boolean handleBackInFragments() {
        return hasBackHandlingFragment(getSupportFragmentManager());
    }

    /**
     * Depth-first: the child fragments of a visible ContentFragment are asked before the fragment
     * itself, and the first true ends the search. Hidden fragments and other fragment types are
     * skipped along with their children.
     */
    private boolean hasBackHandlingFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ContentFragment && !fragment.isHidden()) {
                    boolean flag = hasBackHandlingFragment(fragment.getChildFragmentManager());
                    if (flag) {
                        return true;
                    } else {
                        if (((ContentFragment) fragment).consumeBackPress()) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    public void registerActivity() {
        synchronized (activities) {
            // The key is the default toString, class name plus identity hash, so each instance
            // gets its own entry; an equal key would replace the older one.
            activities.put(String.valueOf(this), new WeakReference<ParentActivity>(this));
        }
    }

    public void unregisterActivity() {
        synchronized (activities) {
            activities.remove(String.valueOf(this));
        }
    }

    protected <T extends View> T findView(int id) {
        //noinspection unchecked
        return (T) findViewById(id);
    }

    protected abstract Object getLayout();

    protected abstract void initView(View rootView);

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showTimeoutMessage() {
        showToast("长时间未操作，账号登出");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches in MainActivity or LoginActivity leave AppPrefs.agreed unchanged; a touch in any
        // other ParentActivity sets it true. The check compares getLocalClassName against full
        // class names.
        if (((ParentActivity) getCurrentActivity()).getLocalClassName().equals("cn.com.calralia.compositeexam.main.MainActivity") || ((ParentActivity) getCurrentActivity()).getLocalClassName().equals("cn.com.calralia.compositeexam.login.LoginActivity")) {

        } else {
            AppPrefs.agreed = true;
        }
        // The event is passed on in every case, so BaseActivity's keyboard handling still runs.
        return super.dispatchTouchEvent(ev);
    }

    private static final class BusEvent {
    }
}
