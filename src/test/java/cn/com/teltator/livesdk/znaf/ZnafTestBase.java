package cn.com.teltator.livesdk.znaf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.zhjt.ZhjtTestBase;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up for the znaf screens, on the zhjt test base (stand-in server as proxy, waits, view helpers):
 * the order list opened as the SDK entry opens it (extra "peopleNo"), orders opened from their tab.
 */
public abstract class ZnafTestBase extends ZhjtTestBase {

    @Override
    protected String ordersTable() {
        return "jtaf.orders";
    }

    OrderListActivity openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("peopleNo", PEOPLE_NO);
        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        waitUntil(() -> rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    static List<String> rowIds(OrderListActivity list) {
        List<String> ids = new ArrayList<>();
        for (OrderBean o : ((OrderAdapter) rows(list).getAdapter()).getData()) ids.add(o.getId());
        return ids;
    }

    /** Opens the order from the list (the tab that shows its state); the edit screen has its first replies. */
    OrderEditActivity openOrder(final String id) throws Exception {
        String s = state(id);
        int tab = s.equals("1") || s.equals("2") ? R.id.ll_text1 : s.equals("3") || s.equals("12") ? R.id.ll_text2
                : s.equals("4") || s.equals("7") ? R.id.ll_text3 : s.equals("15") ? R.id.ll_text6 : R.id.ll_text4;
        final OrderListActivity list = openList();
        if (tab != R.id.ll_text1) {
            list.findViewById(tab).performClick();
            waitUntil(() -> rowIds(list).contains(id));
        }
        clickRow(rows(list), rowIds(list).indexOf(id));
        Intent started = shadowOf(list).getNextStartedActivity();
        shadowOf(list).getNextStartedActivityForResult(); // the same start, as recorded for a result
        OrderEditActivity edit = Robolectric.buildActivity(OrderEditActivity.class, started).setup().get();
        settle();
        return edit;
    }

    /** Starts the activity the given one asked for a result for, with the same intent. */
    static <T extends android.app.Activity> T startNextForResult(android.app.Activity from, Class<T> cls) {
        Intent next = nextForResult(from, i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())).intent;
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    List<JsonObject> devices(String orderId) {
        return server.store.findAll("jtaf.devices", "ORDERNO", orderId);
    }
}
