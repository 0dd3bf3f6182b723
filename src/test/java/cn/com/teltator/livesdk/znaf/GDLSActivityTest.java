/*
 * Opens the history screen for order A004 from the edit screen's history link and checks its three
 * flow nodes: newest first, with remark and operator lines, and a reused row that drops the newest
 * node's look.
 */
package cn.com.teltator.livesdk.znaf;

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
 * J6 order history from the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GDLSActivityTest extends ZnafTestBase {

    @Test
    public void flowNodesShowNewestFirst() throws Exception {
        OrderEditActivity edit = openOrder("A004");
        edit.findViewById(R.id.tv_ckls).performClick();
        final GDLSActivity history = startNext(edit, GDLSActivity.class);
        final RecyclerView rv = (RecyclerView) history.findViewById(R.id.rv);
        // The adapter fills after the server replies, so the test waits for all three nodes before
        // laying out the rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        layout(history.getWindow().getDecorView());
        List<String> texts = texts(rv);
        assertEquals("电话预约", texts.get(0));
        // The order is checked by the index of each node's title text, so extra lines inside a row
        // do not affect it.
        assertTrue(texts.indexOf("电话预约") < texts.indexOf("受理完成") && texts.indexOf("受理完成") < texts.indexOf("开始"));
        assertTrue(texts.contains("备注：呼出用户成功:"));
        assertTrue(texts.contains("操作人：P001"));
        // the newest node's row reused for an older node shows the plain node again
        RecyclerView.ViewHolder reused = rv.findViewHolderForAdapterPosition(0);
        // Binding position 1 into the holder of position 0 checks that binding resets the centre
        // marker to grey 0xFFCCCCCC rather than keeping the newest node's colour.
        rv.getAdapter().onBindViewHolder(reused, 1);
        assertEquals(0xFFCCCCCC, ((ColorDrawable) reused.itemView.findViewById(R.id.center).getBackground()).getColor());
    }
}
