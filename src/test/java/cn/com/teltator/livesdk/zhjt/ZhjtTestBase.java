package cn.com.teltator.livesdk.zhjt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.teltator.livesdk.OrderTestBase;
import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The zhjt screens as the SDK entry opens them: the order list with extra "peopleNo", the order opened from it.
 */
public abstract class ZhjtTestBase extends OrderTestBase {

    /** The on-site completion screen the edit screen starts from ll_cl. */
    static XCCLActivity openCompletion(OrderEditActivity edit) {
        edit.findViewById(R.id.ll_cl).performClick();
        Intent next = nextForResult(edit, i -> i.getComponent() != null
                && XCCLActivity.class.getName().equals(i.getComponent().getClassName())).intent;
        return Robolectric.buildActivity(XCCLActivity.class, next).setup().get();
    }

    /** The store table of this module's orders (znaf's tests point it at theirs). */
    protected String ordersTable() {
        return "zhjt.orders";
    }

    protected JsonObject order(String id) {
        return server.store.find(ordersTable(), "id", id);
    }

    protected String state(String id) {
        return order(id).get("orderState").getAsString();
    }

    OrderListActivity openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("peopleNo", PEOPLE_NO);
        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        waitUntil(() -> rows(list).getAdapter().getItemCount() > 0);
        return list;
    }

    /** Opens the order from the list (the tab that shows its state) and returns the edit screen started. */
    OrderEditActivity openOrder(String id) throws Exception {
        String s = state(id);
        int tab = s.equals("1") || s.equals("2") ? 1 : s.equals("3") || s.equals("12") ? 2 : s.equals("4") || s.equals("7") ? 3 : 4;
        final OrderListActivity list = openList();
        if (tab != 1) {
            list.findViewById(new int[]{0, R.id.ll_text1, R.id.ll_text2,
                    R.id.ll_text3, R.id.ll_text4}[tab]).performClick();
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
        for (OrderBean o : adapter.getData()) ids.add(o.getId());
        return ids;
    }
}
