/*
 * Opens the audit list of order A005 from the edit screen's device-list row and checks each
 * device's serial and audit state. It then audits the pending second device from its row button
 * until that row shows success.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.teltator.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J13 device audit list: the order's devices with their audit state, audited one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class JhListActivityTest extends ZnafTestBase {

    @Test
    public void aPendingDeviceIsAuditedFromItsRow() throws Exception {
        OrderEditActivity edit = openOrder("A005");
        edit.findViewById(R.id.rl_sblb).performClick();
        final JhListActivity jh = startNext(edit, JhListActivity.class);
        final RecyclerView rv = rows(jh);
        // The list loads from the server, so the test waits for both devices before laying out.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        layout(jh.getWindow().getDecorView());
        assertTrue(texts(rv).contains("设备串码：SN-AF-0003"));
        assertEquals("稽核状态：稽核成功", texts(rv.getChildAt(0)).get(1));
        // Rows that are already audited hide their button but keep its space.
        assertEquals(View.INVISIBLE, rv.getChildAt(0).findViewById(R.id.btn).getVisibility());
        assertEquals("稽核状态：待稽核", texts(rv.getChildAt(1)).get(1));

        rv.getChildAt(1).findViewById(R.id.btn).performClick();
        waitUntil(() -> "稽核成功".equals(toast()) && "1".equals(devices("A005").get(1).get("ISCHECK").getAsString()));
        // The second wait re-lays the list inside its condition, because the row text changes only
        // after the list is bound again.
        waitUntil(() -> {
            layout(jh.getWindow().getDecorView());
            return rv.getChildCount() == 2 && texts(rv.getChildAt(1)).contains("稽核状态：稽核成功");
        });
    }
}
