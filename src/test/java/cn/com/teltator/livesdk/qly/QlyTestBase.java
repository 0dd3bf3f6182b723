package cn.com.teltator.livesdk.qly;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.com.teltator.livesdk.OrderTestBase;
import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The qly screens as the SDK entry opens them (LivenessStart.startQlyOrder: the order list with extra
 * "peopleNo"), the order opened from it, and the call that unlocks appointment and return.
 */
public abstract class QlyTestBase extends OrderTestBase {

    /** The call record lives for the process; each test starts with no call made. */
    @Before
    public void forgetCalls() {
        PathHolder.paths.clear();
    }

    JsonObject order(String id) {
        return server.store.find("qly.orders", "id", id);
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

    /** The tab (ll_text1..6) that lists an order in the state. */
    static int tabOf(String s) {
        switch (s) {
            case "1": case "2": return R.id.ll_text1;
            case "3": case "12": return R.id.ll_text2;
            case "4": case "7": return R.id.ll_text3;
            case "5": case "6": case "10": return R.id.ll_text4;
            case "15": return R.id.ll_text6;
            default: return R.id.ll_text5;
        }
    }

    /** Opens the order from the list (the tab that shows its state) and returns the edit screen started. */
    OrderEditActivity openOrder(String id) throws Exception {
        final OrderListActivity list = openList();
        int tab = tabOf(state(id));
        if (tab != R.id.ll_text1) {
            list.findViewById(tab).performClick();
            waitUntil(() -> rowIds(list).contains(id));
        }
        clickRow(rows(list), rowIds(list).indexOf(id));
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(OrderEditActivity.class, started).setup().get();
    }

    static List<String> rowIds(OrderListActivity list) {
        List<String> ids = new ArrayList<>();
        OrderAdapter adapter = (OrderAdapter) rows(list).getAdapter();
        for (OrderBean o : adapter.getData()) ids.add(o.getId());
        return ids;
    }

    /** Dials the main contact from the edit screen (the dialer is only opened). */
    static void call(OrderEditActivity edit) {
        edit.findViewById(R.id.ll_bh).performClick();
        ((View) find(dialogWith(R.id.other), R.id.other)).performClick();
        shadowOf(edit).getNextStartedActivity(); // the dialer
    }

    /** The on-site completion screen the edit screen starts from ll_cl. */
    static XCCLActivity openCompletion(OrderEditActivity edit) {
        edit.findViewById(R.id.ll_cl).performClick();
        Intent next = nextForResult(edit, i -> i.getComponent() != null
                && XCCLActivity.class.getName().equals(i.getComponent().getClassName())).intent;
        return Robolectric.buildActivity(XCCLActivity.class, next).setup().get();
    }
}
