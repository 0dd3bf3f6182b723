/*
 * Tests the zhjt order edit screen opened from the list: accepting a new order, calling the
 * customer, and the state gates that refuse steps taken too early. Acceptance finishes the screen,
 * moves the order to state 3 and appends flow node 3. Calling shows the masked primary and
 * secondary contacts and dials the one chosen, after which the appointment row starts DHYYActivity
 * with the order. A last test changes the stored state behind the screen. It checks that the
 * refused accept leaves the screen open and its state label unchanged.
 */
package cn.com.teltator.livesdk.zhjt;

import static org.junit.Assert.assertEquals;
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
 * J2 accept and J3 call, from the order opened in the list, and the state gates of the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEditActivityTest extends ZhjtTestBase {

    @Test
    public void acceptMovesTheOrderToAwaitingAppointment() throws Exception {
        final OrderEditActivity edit = openOrder("Z001");
        assertEquals("待受理", ((TextView) edit.findViewById(R.id.tv_gdzt)).getText().toString());
        assertEquals("受理", ((Button) edit.findViewById(R.id.btn_submit)).getText().toString());
        // For Z001 the dispatch-mode label reads 后端发放, issued by the back end.
        assertEquals("后端发放", ((TextView) edit.findViewById(R.id.tv_zdfffs)).getText().toString());

        edit.findViewById(R.id.ll_sl).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("已受理该工单", toast());
        assertEquals("3", state("Z001"));
        List<JsonObject> flows = server.store.findAll("zhjt.flows", "orderId", "Z001");
        // The newest flow row is the last one found, and it carries node id 3, matching the new
        // state.
        assertEquals(3, flows.get(flows.size() - 1).get("nodeId").getAsInt());
    }

    @Test
    public void callingTheCustomerOpensTheDialerAndUnlocksTheAppointment() throws Exception {
        OrderEditActivity edit = openOrder("Z003");
        edit.findViewById(R.id.ll_dhyy).performClick();
        // Before any call, the appointment row only shows a toast and starts nothing.
        assertEquals("请先拨打电话", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.findViewById(R.id.ll_bh).performClick();
        Dialog dialog = dialogWith(R.id.tv_user1);
        // Names and numbers are masked; tv_user1 holds the main contact and tv_user2 the secondary
        // one.
        assertEquals("赵**:138****5678(主)", ((TextView) find(dialog, R.id.tv_user1)).getText().toString());
        assertEquals("李**:139****4321(副)", ((TextView) find(dialog, R.id.tv_user2)).getText().toString());
        ((View) find(dialog, R.id.rl_radio2)).performClick();
        ((View) find(dialog, R.id.other)).performClick();
        Intent dial = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Choosing the second radio dials the secondary contact's full, unmasked number.
        // ACTION_DIAL only opens the dialer, so the user still places the call.
        assertEquals("tel:13987654321", dial.getDataString());

        edit.findViewById(R.id.ll_dhyy).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(DHYYActivity.class.getName(), next.getComponent().getClassName());
        // The order is passed as the serializable extra "data".
        assertEquals("Z003", ((OrderBean) next.getSerializableExtra("data")).getId());
    }

    @Test
    public void stepsBeforeTheirStateAreRefused() throws Exception {
        OrderEditActivity awaiting = openOrder("Z001");
        awaiting.findViewById(R.id.ll_dhyy).performClick();
        assertEquals("请先进行工单受理", toast());
        awaiting.findViewById(R.id.ll_cl).performClick();
        assertEquals("请先进行工单受理", toast());
        awaiting.findViewById(R.id.ll_td).performClick();
        // For the awaiting order, the return row asks for a call first rather than for acceptance.
        assertEquals("请先拨打电话", toast());
        assertNull(shadowOf(awaiting).getNextStartedActivity());

        OrderEditActivity booking = openOrder("Z003");
        booking.findViewById(R.id.ll_cl).performClick();
        // The state-3 order refuses completion and scanning until an appointment exists.
        assertEquals("请先进行预约", toast());
        booking.findViewById(R.id.ll_sm).performClick();
        assertEquals("请先进行预约", toast());
        assertNull(shadowOf(booking).getNextStartedActivity());
        // state 3 submit goes to the appointment
        booking.findViewById(R.id.btn_submit).performClick();
        assertEquals(DHYYActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());

        // a handled order offers no submit and no actions
        OrderEditActivity done = openOrder("Z007");
        assertEquals(View.GONE, done.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.ll_cl).getVisibility());
        // The handled order shows tr_hdxx instead.
        assertEquals(View.VISIBLE, done.findViewById(R.id.tr_hdxx).getVisibility());
    }

    @Test
    public void theServerRefusesAnAcceptOutOfTurn() throws Exception {
        OrderEditActivity edit = openOrder("Z001");
        // The stored order changes after the screen has loaded it, so the screen still shows it as
        // awaiting acceptance.
        order("Z001").addProperty("orderState", "5"); // handled elsewhere meanwhile
        edit.findViewById(R.id.btn_submit).performClick();
        settle();
        // settle runs before and after so the accept request and its reply are handled. The wait
        // needs the screen unfinished and the stored state still 5, and the final check catches a
        // late finish.
        waitUntil(() -> !edit.isFinishing() && "5".equals(state("Z001")));
        settle();
        assertTrue(!edit.isFinishing());
        // The label keeps the state the screen loaded.
        assertEquals("待受理", ((TextView) edit.findViewById(R.id.tv_gdzt)).getText().toString());
    }
}
