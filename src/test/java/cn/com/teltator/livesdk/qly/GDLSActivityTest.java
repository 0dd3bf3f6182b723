/*
 * Tests the order-history screen opened through tv_ckls on the edit screen of buffer-pool order
 * Q008. The four flow nodes load asynchronously, then the rows are read in adapter order to check
 * newest-first ordering, the remark, operator and time labels, and the row styling after
 * rebinding.
 */
package cn.com.teltator.livesdk.qly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;

import cn.com.teltator.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J6 order history, opened from the edit screen of an order in the buffer pool.
 */
@RunWith(RobolectricTestRunner.class)
public class GDLSActivityTest extends QlyTestBase {

    @Test
    public void flowNodesShowNewestFirst() throws Exception {
        OrderEditActivity edit = openOrder("Q008");
        edit.findViewById(R.id.tv_ckls).performClick();
        final GDLSActivity history = startNext(edit, GDLSActivity.class);
        final RecyclerView rv = (RecyclerView) history.findViewById(R.id.rv);
        // The nodes come from the server, so the test waits until all four are in the adapter.
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        // Layout binds the visible rows, which texts needs in order to read them.
        layout(history.getWindow().getDecorView());
        List<String> texts = texts(rv);
        assertEquals("缓装", texts.get(0));
        assertTrue(texts.contains("备注：用户暂缓安装"));
        assertTrue(texts.indexOf("受理") < texts.indexOf("派单") && texts.indexOf("派单") < texts.indexOf("开始"));
        assertTrue(texts.contains("操作人：调度员"));
        // The date in the time label comes from the stored flow data; only the clock part after it
        // is left unchecked.
        assertTrue(texts.get(2), texts.get(2).startsWith("操作时间：2026-12-02 "));
        // the newest node's row reused for an older node shows the plain node again
        RecyclerView.ViewHolder reused = rv.findViewHolderForAdapterPosition(0);
        // Binding node 1 into the holder made for node 0 checks that binding resets the center
        // marker to plain grey 0xFFCCCCCC rather than keeping the newest node's look on a recycled
        // row.
        rv.getAdapter().onBindViewHolder(reused, 1);
        assertEquals(0xFFCCCCCC, ((ColorDrawable) reused.itemView.findViewById(R.id.center).getBackground()).getColor());
    }
}
