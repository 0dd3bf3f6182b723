package cn.com.teltator.livesdk.zhjt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * Shared set-up for the zhjt screens: the stand-in server as proxy, the order list opened as the SDK entry
 * opens it (extra "peopleNo"), and small helpers to wait for replies and to find what the screen shows.
 */
public abstract class ZhjtTestBase {

    static final String PEOPLE_NO = "P001";

    StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (HTTP replies arrive on it). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Lets pending replies arrive when nothing specific is awaited. */
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    JsonObject order(String id) {
        return server.store.find("zhjt.orders", "id", id);
    }

    String state(String id) {
        return order(id).get("orderState").getAsString();
    }

    OrderListActivity openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("peopleNo", PEOPLE_NO);
        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        waitUntil(() -> rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    static RecyclerView rows(Activity activity) {
        return (RecyclerView) activity.findViewById(cn.com.teltator.livesdk.R.id.mRecyclerview);
    }

    /** Lays the screen out so the list binds its rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks the list row at the position. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " bound", holder);
        holder.itemView.performClick();
    }

    /** Opens the order from the list (the tab that shows its state) and returns the edit screen started. */
    OrderEditActivity openOrder(String id) throws Exception {
        String s = state(id);
        int tab = s.equals("1") || s.equals("2") ? 1 : s.equals("3") || s.equals("12") ? 2 : s.equals("4") || s.equals("7") ? 3 : 4;
        final OrderListActivity list = openList();
        if (tab != 1) {
            list.findViewById(new int[]{0, cn.com.teltator.livesdk.R.id.ll_text1, cn.com.teltator.livesdk.R.id.ll_text2,
                    cn.com.teltator.livesdk.R.id.ll_text3, cn.com.teltator.livesdk.R.id.ll_text4}[tab]).performClick();
            waitUntil(() -> rowIds(list).size() > 0 && !rowIds(list).contains("Z001"));
        }
        int position = rowIds(list).indexOf(id);
        clickRow(rows(list), position);
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(OrderEditActivity.class, started).setup().get();
    }

    static List<String> rowIds(OrderListActivity list) {
        List<String> ids = new ArrayList<>();
        OrderListAdapter adapter = (OrderListAdapter) rows(list).getAdapter();
        for (OrderBean o : adapter.i()) ids.add(o.getId());
        return ids;
    }

    /** Starts the activity the given one asked for, with the same intent. */
    static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The showing dialog that holds a view with the tag or id. */
    static Dialog dialogWith(Object tagOrId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            View root = d.getWindow().getDecorView();
            View v = tagOrId instanceof Integer ? root.findViewById((Integer) tagOrId) : root.findViewWithTag(tagOrId);
            if (v != null) return d;
        }
        throw new AssertionError("no dialog with " + tagOrId);
    }

    static <V extends View> V find(Dialog d, Object tagOrId) {
        View root = d.getWindow().getDecorView();
        return (V) (tagOrId instanceof Integer ? root.findViewById((Integer) tagOrId) : root.findViewWithTag(tagOrId));
    }

    /** The first view of the type under the root. */
    static <V extends View> V byType(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = byType(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /** The visible texts under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** A vertical drag on the view, from y1 to y2. */
    static void drag(View view, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y2, 0));
    }
}
