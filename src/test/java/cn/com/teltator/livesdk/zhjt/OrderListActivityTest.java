package cn.com.teltator.livesdk.zhjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.com.teltator.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J1: the order list opened as the SDK entry opens it: tabs, search, pull-to-refresh, load-more, row opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends ZhjtTestBase {

    @Test
    public void tabsSearchPagingAndRowOpenTheWorkersOrders() throws Exception {
        final OrderListActivity list = openList();
        final RecyclerView rv = rows(list);
        // tab 1 (states 1/2) holds 24 of P001's orders: the first page has 20
        assertEquals(20, rv.getAdapter().getItemCount());
        layout(list.getWindow().getDecorView());
        assertTrue(texts(rv).contains("工单流水号：Z001"));
        assertTrue(texts(rv).contains("工单状态：待受理"));

        // a search with no hits leaves no row on screen; clearing it brings the orders back
        searchWithNoHits(list);
        ((EditText) list.findViewById(R.id.et_search)).setText("");
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        // load more at the end of the list brings the last 4
        rv.scrollToPosition(19);
        layout(list.getWindow().getDecorView());
        drag(list.findViewById(R.id.refresh), 1500, 300);
        waitUntil(() -> rv.getAdapter().getItemCount() == 24);
        assertEquals("Z030", rowIds(list).get(23));

        // pull down at the top reloads page 1
        rv.scrollToPosition(0);
        layout(list.getWindow().getDecorView());
        drag(list.findViewById(R.id.refresh), 300, 1500);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        // tab 2: states 3 and 12
        list.findViewById(R.id.ll_text2).performClick();
        waitUntil(() -> rowIds(list).equals(Arrays.asList("Z003", "Z004")));

        // search within the tab
        ((EditText) list.findViewById(R.id.et_search)).setText("钱七");
        waitUntil(() -> rowIds(list).equals(Arrays.asList("Z004")));

        // the row opens the order with the worker
        clickRow(rv, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PEOPLE_NO, started.getStringExtra("peopleNo"));
        assertEquals("Z004", ((OrderBean) started.getSerializableExtra("data")).getId());
    }

    @Test
    public void aTabTappedTwiceListsItsOrdersOnce() throws Exception {
        final OrderListActivity list = openList();
        list.findViewById(R.id.ll_text1).performClick();
        list.findViewById(R.id.ll_text1).performClick();
        waitUntil(() -> rowIds(list).size() >= 20);
        settle(); // the second reply
        assertEquals(20, rowIds(list).size());
    }
}
