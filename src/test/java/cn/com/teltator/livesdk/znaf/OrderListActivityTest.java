/*
 * Tests the worker's order list, with its tabs, search, paging and row opening, against the
 * server's orders for PEOPLE_NO. Pulling up at the end loads the next page, and pulling down at
 * the top reloads the first. A tab click or search text replaces the rows, and any result returned
 * from the opened order reloads the list. A search typed in two quick steps checks that only the
 * reply to the latest text is shown.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.widget.EditText;

import cn.com.teltator.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * J1: the znaf order list opened as the SDK entry opens it: six tabs, search, pull-to-refresh, load-more,
 * a row opens the order for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends ZnafTestBase {

    @Test
    public void tabsSearchPagingAndRowOpenTheWorkersOrders() throws Exception {
        final OrderListActivity list = openList();
        final RecyclerView rv = rows(list);
        // tab 1 (states 1/2) holds 22 of P001's orders: the first page has 20
        assertEquals(20, rv.getAdapter().getItemCount());
        layout(list.getWindow().getDecorView());
        assertTrue(texts(rv).contains("工单流水号：A001"));
        assertTrue(texts(rv).contains("工单状态：待受理"));

        // Scrolling to the last row first makes the upward drag a load-more; 22 rows means the
        // second page brought the remaining 2.
        rv.scrollToPosition(19);
        layout(list.getWindow().getDecorView());
        drag(list.findViewById(R.id.refresh), 1500, 300);
        waitUntil(() -> rv.getAdapter().getItemCount() == 22);
        assertEquals("A121", rowIds(list).get(21));

        // Dragging down from the top refreshes and resets the list to the first page of 20.
        rv.scrollToPosition(0);
        layout(list.getWindow().getDecorView());
        drag(list.findViewById(R.id.refresh), 300, 1500);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        // The second tab lists A002, A003 and A007, and the search then narrows within that tab.
        list.findViewById(R.id.ll_text2).performClick();
        waitUntil(() -> rowIds(list).equals(Arrays.asList("A002", "A003", "A007")));
        ((EditText) list.findViewById(R.id.et_search)).setText("钱三");
        waitUntil(() -> rowIds(list).equals(Collections.singletonList("A003")));

        clickRow(rv, 0);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The row opens the edit screen with request code 10003, the worker number and the order
        // bean.
        assertEquals(10003, started.requestCode);
        assertEquals(OrderEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PEOPLE_NO, started.intent.getStringExtra("peopleNo"));
        assertEquals("A003", ((OrderBean) started.intent.getSerializableExtra("data")).getId());
    }

    @Test
    public void aSearchWithNoHitsEmptiesTheListOnScreen() throws Exception {
        final OrderListActivity list = openList();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frames
        assertTrue(texts(rows(list)).contains("工单流水号：A001"));
        searchWithNoHits(list);
    }

    @Test
    public void theBufferPoolTabHighlightsItselfAndItsSearchUsesItsOwnEndpoint() throws Exception {
        final OrderListActivity list = openList();
        list.findViewById(R.id.ll_text6).performClick();
        waitUntil(() -> rowIds(list).equals(Collections.singletonList("A006")));
        // The selected tab's divider turns #1BAAE2 while the neighbouring divider stays white.
        assertEquals(Color.parseColor("#1BAAE2"), ((ColorDrawable) list.findViewById(R.id.ll_split6).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) list.findViewById(R.id.ll_split5).getBackground()).getColor());

        ((EditText) list.findViewById(R.id.et_search)).setText("赵六");
        // In the buffer pool tab the search goes to its own endpoint, which must still return A006
        // for this name.
        settle();
        waitUntil(() -> rowIds(list).equals(Collections.singletonList("A006")));

        // Switching to tab 5 moves the highlight to its divider.
        list.findViewById(R.id.ll_text5).performClick();
        assertEquals(Color.parseColor("#1BAAE2"), ((ColorDrawable) list.findViewById(R.id.ll_split5).getBackground()).getColor());
    }

    @Test
    public void anyReturnFromTheOrderReloadsTheList() throws Exception {
        final OrderListActivity list = openList();
        clickRow(rows(list), rowIds(list).indexOf("A001"));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The state changes in the store while the edit screen is open, so only a reload can drop
        // A001 from the first tab.
        order("A001").addProperty("orderState", "3"); // accepted in the edit screen
        // Even RESULT_CANCELED must trigger the reload.
        shadowOf(list).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        // With A001 accepted, 21 orders remain in the tab, so the first page still holds 20.
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 20 && !rowIds(list).contains("A001"));
    }

    @Test
    public void onlyTheReplyToTheLastKeystrokeIsShown() throws Exception {
        final OrderListActivity list = openList();
        list.findViewById(R.id.ll_text2).performClick();
        waitUntil(() -> rowIds(list).equals(Arrays.asList("A002", "A003", "A007")));
        ((EditText) list.findViewById(R.id.et_search)).setText("钱");
        ((EditText) list.findViewById(R.id.et_search)).setText("钱三");
        // The two texts are set with no wait between them; whichever reply arrives last, the list
        // must show only A003.
        settle();
        assertEquals(Collections.singletonList("A003"), rowIds(list));
    }
}
