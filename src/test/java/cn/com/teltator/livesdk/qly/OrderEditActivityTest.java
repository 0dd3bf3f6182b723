/*
 * Tests the edit screen for orders in different states, each opened through the list with
 * openOrder. Accept moves Q001 to state 3 and appends a flow node with id 3. Calling goes through
 * a dialog of masked contacts and an ACTION_DIAL intent, and records the order number that unlocks
 * appointment and return. Removing Q008 from the buffer pool also moves it to state 3. The tests
 * also cover the toasts that refuse steps before their state, a server refusal when the stored
 * state changed meanwhile, and a contact with an empty name.
 */
package cn.com.teltator.livesdk.qly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J2 accept, J3 call and J9 remove from the buffer pool, from the order opened in the list, and the state
 * gates of the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEditActivityTest extends QlyTestBase {

    /**
     * Reads a TextView's shown text as a plain String.
     */
    private static String text(OrderEditActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptMovesTheOrderToAwaitingAppointment() throws Exception {
        final OrderEditActivity edit = openOrder("Q001");
        // The header fields are rendered from the stored order, and btn_submit's label follows the
        // state, here the accept label.
        assertEquals("待受理", text(edit, R.id.tv_gdzt));
        assertEquals("千里眼", text(edit, R.id.tv_gdlx));
        assertEquals("受理", ((Button) edit.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals("后端发放", text(edit, R.id.tv_zdfffs));
        assertEquals("否", text(edit, R.id.tv_zdsfyff));
        assertEquals("装单", text(edit, R.id.tv_zycbz));
        assertEquals("室内球机", text(edit, R.id.tv_zjsblx));

        // The screen finishes only after the server reply, so the test waits for that before
        // reading the toast and the store.
        edit.findViewById(R.id.ll_sl).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("已受理该工单", toast());
        assertEquals("3", state("Q001"));
        List<JsonObject> flows = server.store.findAll("qly.flows", "orderId", "Q001");
        // Flow records are appended, so the last one found for the order is the node this accept
        // added.
        assertEquals(3, flows.get(flows.size() - 1).get("nodeId").getAsInt());
    }

    @Test
    public void callingTheCustomerOpensTheDialerAndUnlocksTheAppointment() throws Exception {
        OrderEditActivity edit = openOrder("Q003");
        // Before any call, both appointment and return only show a toast and start nothing.
        edit.findViewById(R.id.ll_dhyy).performClick();
        assertEquals("请先拨打电话", toast());
        edit.findViewById(R.id.ll_td).performClick();
        assertEquals("请先拨打电话", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.findViewById(R.id.ll_bh).performClick();
        Dialog dialog = dialogWith(R.id.tv_user1);
        // Names and numbers are masked in the dialog, with the main contact first and the
        // secondary second.
        assertEquals("赵**:138****5678(主)", ((TextView) find(dialog, R.id.tv_user1)).getText().toString());
        assertEquals("李**:139****4321(副)", ((TextView) find(dialog, R.id.tv_user2)).getText().toString());
        ((View) find(dialog, R.id.rl_radio2)).performClick();
        ((View) find(dialog, R.id.other)).performClick();
        // Choosing rl_radio2 and confirming dials the secondary contact's full number, and
        // ACTION_DIAL only opens the dialer.
        Intent dial = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13987654321", dial.getDataString());
        // The call is recorded by order number both in PathHolder.paths, which QlyTestBase clears
        // before each test, and in CallRecords.calledOrderNos.
        assertTrue(PathHolder.paths.contains("QLY20260003"));
        assertTrue("znaf reads the same call record", CallRecords.calledOrderNos.contains("QLY20260003"));

        edit.findViewById(R.id.ll_dhyy).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(DHYYActivity.class.getName(), next.getComponent().getClassName());
        // The appointment screen receives the order as an OrderBean extra under "data".
        assertEquals("Q003", ((OrderBean) next.getSerializableExtra("data")).getId());
        // the call is remembered for the order, also on a screen opened later
        openOrder("Q003").findViewById(R.id.ll_td).performClick();
        // The freshly opened screen for Q003 reaches the return screen without a new call; the
        // started intent is read through the first screen's shadow, since Robolectric keeps one
        // queue of started activities for the application.
        assertEquals(TDActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingFromTheBufferPoolMakesTheOrderAwaitAppointment() throws Exception {
        final OrderEditActivity edit = openOrder("Q008");
        assertEquals("缓装中", text(edit, R.id.tv_gdzt));
        assertEquals("移出", ((Button) edit.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_ychz).getVisibility());
        // A buffer-pool order hides call, complete, return and accept, and offers only ll_ychz.
        for (int id : new int[]{R.id.ll_bh, R.id.ll_cl, R.id.ll_td, R.id.ll_sl})
            assertEquals(View.GONE, edit.findViewById(id).getVisibility());

        edit.findViewById(R.id.ll_ychz).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("已移出缓装池", toast());
        assertEquals("3", state("Q008"));
    }

    @Test
    public void stepsBeforeTheirStateAreRefused() throws Exception {
        OrderEditActivity awaiting = openOrder("Q001");
        awaiting.findViewById(R.id.ll_dhyy).performClick();
        // An order awaiting acceptance refuses appointment, completion and scanning with the same
        // toast and starts nothing.
        assertEquals("请先进行工单受理", toast());
        awaiting.findViewById(R.id.ll_cl).performClick();
        assertEquals("请先进行工单受理", toast());
        awaiting.findViewById(R.id.ll_sm).performClick();
        assertEquals("请先进行工单受理", toast());
        assertNull(shadowOf(awaiting).getNextStartedActivity());

        OrderEditActivity booking = openOrder("Q003");
        booking.findViewById(R.id.ll_cl).performClick();
        // An order awaiting appointment refuses completion, while its btn_submit opens the
        // appointment screen directly.
        assertEquals("请先进行预约", toast());
        assertNull(shadowOf(booking).getNextStartedActivity());
        booking.findViewById(R.id.btn_submit).performClick();
        assertEquals(DHYYActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());

        // scanning is offered only for back-end-issued equipment
        assertEquals(View.GONE, openOrder("Q006").findViewById(R.id.ll_sm).getVisibility());

        OrderEditActivity done = openOrder("Q007");
        // A finished order hides both submit and completion, and shows the visit result text in
        // tv_hdxx.
        assertEquals(View.GONE, done.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.ll_cl).getVisibility());
        assertEquals("完成 已安装调试", text(done, R.id.tv_hdxx));
    }

    @Test
    public void theServerRefusesAnAcceptOutOfTurn() throws Exception {
        OrderEditActivity edit = openOrder("Q001");
        // The store changes after the screen has read the order, so the screen still offers accept
        // while the server holds state 5.
        order("Q001").addProperty("orderState", "5"); // handled elsewhere meanwhile
        edit.findViewById(R.id.btn_submit).performClick();
        // settle lets the refused reply arrive; the screen must stay open, with the server state
        // and the shown state both left unchanged.
        settle();
        assertFalse(edit.isFinishing());
        assertEquals("5", state("Q001"));
        assertEquals("待受理", text(edit, R.id.tv_gdzt));
    }

    @Test
    public void aContactWithoutANameCanStillBeCalled() throws Exception {
        // The stored order is changed before opening, so the dialog shows the bare mask for the
        // name with the number still masked.
        order("Q003").addProperty("mastercustomerContact", "");
        OrderEditActivity edit = openOrder("Q003");
        edit.findViewById(R.id.ll_bh).performClick();
        assertEquals("**:138****5678(主)", ((TextView) find(dialogWith(R.id.tv_user1), R.id.tv_user1)).getText().toString());
    }
}
