/*
 * Tests the order list opened with the worker's peopleNo, as the entry point opens it. Tab 1 loads
 * in pages of 20, with a drag from the bottom loading more and a drag from the top reloading the
 * first page. Tabs 5 and 6 list returns and the buffer pool, with the selected tab's divider
 * coloured. A row starts the edit screen for a result, and any result reloads the list. Search
 * filters the current tab's rows, and two taps on one tab must not duplicate rows.
 */
package cn.com.teltator.livesdk.qly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.com.teltator.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * J1: the order list opened as the SDK entry opens it: six tabs (the sixth, "15", from the slow-loading list),
 * search, pull-to-refresh, load-more, the row opens the order and the list reloads when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends QlyTestBase {

    /**
     * Reads the view's background as a ColorDrawable to compare tab divider colours.
     */
    private static int colour(OrderListActivity list, int id) {
        return ((ColorDrawable) list.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void tabsPagingAndRowOpenTheWorkersOrders() throws Exception {
        final OrderListActivity list = openList();
        final RecyclerView rv = rows(list);
        // tab 1 (states 1/2) holds 22 of P001's orders: the first page has 20
        assertEquals(20, rv.getAdapter().getItemCount());
        // Layout binds the rows so texts can read their labels.
        layout(list.getWindow().getDecorView());
        assertTrue(texts(rv).contains("工单流水号：Q001"));
        assertTrue(texts(rv).contains("工单状态：待受理"));

        // With the last row shown, the drag from 1500 to 300 loads the next page: 20 + 2 = 22,
        // ending with Q030.
        rv.scrollToPosition(19);
        layout(list.getWindow().getDecorView());
        drag(list.findViewById(R.id.refresh), 1500, 300);
        waitUntil(() -> rv.getAdapter().getItemCount() == 22);
        assertEquals("Q030", rowIds(list).get(21));

        rv.scrollToPosition(0);
        layout(list.getWindow().getDecorView());
        // At the top, the opposite drag reloads only the first page, so the count falls back to
        // 20.
        drag(list.findViewById(R.id.refresh), 300, 1500);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        // tab 5: return requests and returned orders
        list.findViewById(R.id.ll_text5).performClick();
        waitUntil(() -> rowIds(list).equals(Arrays.asList("Q010")));
        // The selected tab's divider turns #1BAAE2 while the others stay white.
        assertEquals(Color.parseColor("#1BAAE2"), colour(list, R.id.ll_split5));
        assertEquals(Color.WHITE, colour(list, R.id.ll_split6));

        // tab 6: the buffer pool, served by the slow-loading list only
        list.findViewById(R.id.ll_text6).performClick();
        waitUntil(() -> rowIds(list).equals(Arrays.asList("Q008", "Q009")));
        assertEquals(Color.parseColor("#1BAAE2"), colour(list, R.id.ll_split6));
        layout(list.getWindow().getDecorView());
        assertTrue(texts(rv).contains("工单状态：缓装中"));

        // the row opens the order with the worker, for a result
        clickRow(rv, 1);
        // The row is started for a result with request code 10003, carrying the worker number and
        // the order's OrderBean.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(OrderEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10003, started.requestCode);
        assertEquals(PEOPLE_NO, started.intent.getStringExtra("peopleNo"));
        assertEquals("Q009", ((OrderBean) started.intent.getSerializableExtra("data")).getId());
    }

    @Test
    public void searchInTheBufferPoolTabUsesTheSlowLoadingList() throws Exception {
        final OrderListActivity list = openList();
        list.findViewById(R.id.ll_text6).performClick();
        waitUntil(() -> rowIds(list).size() == 2);
        ((EditText) list.findViewById(R.id.et_search)).setText("冯二");
        waitUntil(() -> rowIds(list).equals(Arrays.asList("Q009")));
        searchWithNoHits(list);

        list.findViewById(R.id.ll_text2).performClick();
        // The tab switch reloads, so the test waits until Q009 from the previous tab is gone.
        waitUntil(() -> rowIds(list).isEmpty() || !rowIds(list).contains("Q009"));
        ((EditText) list.findViewById(R.id.et_search)).setText("钱七");
        waitUntil(() -> rowIds(list).equals(Arrays.asList("Q004")));
        searchWithNoHits(list);
        ((EditText) list.findViewById(R.id.et_search)).setText("");
        // Clearing the search restores the tab's full list.
        waitUntil(() -> rowIds(list).equals(Arrays.asList("Q003", "Q004")));
    }

    @Test
    public void theListReloadsWhenTheEditedOrderComesBack() throws Exception {
        final OrderListActivity list = openList();
        clickRow(rows(list), 0);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The store is changed as the edit screen would change it; Q001 in state 3 no longer
        // belongs to tab 1.
        order("Q001").addProperty("orderState", "3"); // accepted in the edit screen
        // Even RESULT_CANCELED triggers the reload, so the result code is not what drives it.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> !rowIds(list).isEmpty() && !rowIds(list).contains("Q001"));
        assertEquals("Q002", rowIds(list).get(0));
        // After the reload the list view itself stays visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mRecyclerview).getVisibility());
    }

    @Test
    public void aTabTappedTwiceListsItsOrdersOnce() throws Exception {
        final OrderListActivity list = openList();
        // Each tap sends its own request and both replies arrive; after settle the count is still
        // 20, so a reply replaces the rows rather than adding to them.
        list.findViewById(R.id.ll_text1).performClick();
        list.findViewById(R.id.ll_text1).performClick();
        waitUntil(() -> rowIds(list).size() >= 20);
        settle(); // the second reply
        assertEquals(20, rowIds(list).size());
    }
}
