/*
 * Tests the edit screen as opened for one order: the masked customer details, accepting a new
 * order, calling the customer, and moving an order out of the buffer pool. The order's state gates
 * each action. Appointment and return wait for a call, and on-site work waits first for acceptance
 * and then for an appointment. Each refusal is a toast, and no screen is started.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J2 accept, J3 call, J9 out of the buffer pool, from the order opened in the list, and the state gates.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEditActivityTest extends ZnafTestBase {

    @Test
    public void acceptMovesTheOrderToAwaitingAppointment() throws Exception {
        final OrderEditActivity edit = openOrder("A001");
        assertEquals("待受理", ((TextView) edit.findViewById(R.id.tv_gdzt)).getText().toString());
        // The name and phone are shown masked, while the CRM number is shown in full.
        assertEquals("周**", ((TextView) edit.findViewById(R.id.tv_khmc)).getText().toString());
        assertEquals("137****2222", ((TextView) edit.findViewById(R.id.tv_lxdh)).getText().toString());
        assertEquals("CRM001", ((TextView) edit.findViewById(R.id.tv_zzdh)).getText().toString());

        // Accepting finishes the screen and moves the order to state "3".
        edit.findViewById(R.id.ll_sl).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("已受理该工单", toast());
        assertEquals("3", state("A001"));
    }

    @Test
    public void callingTheCustomerOpensTheDialerAndUnlocksAppointmentAndReturn() throws Exception {
        OrderEditActivity edit = openOrder("A002");
        edit.findViewById(R.id.ll_dhyy).performClick();
        // Appointment and return both refuse until the dial row has been used.
        assertEquals("请先拨打电话", toast());
        edit.findViewById(R.id.ll_td).performClick();
        assertEquals("请先拨打电话", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.findViewById(R.id.ll_bh).performClick();
        Dialog dialog = dialogWith(R.id.tv_user1);
        // The dialog lists the primary and secondary contacts, masked and marked (主) and (副).
        assertEquals("孙**:138****3333(主)", ((TextView) find(dialog, R.id.tv_user1)).getText().toString());
        assertEquals("吴**:136****4444(副)", ((TextView) find(dialog, R.id.tv_user2)).getText().toString());
        ((View) find(dialog, R.id.other)).performClick();
        Intent dial = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the primary contact's full number, not the masked text.
        assertEquals("tel:13822223333", dial.getDataString());

        // After dialling, the same two rows start their screens for a result.
        edit.findViewById(R.id.ll_dhyy).performClick();
        startNextForResult(edit, DHYYActivity.class);
        edit.findViewById(R.id.ll_td).performClick();
        startNextForResult(edit, TDActivity.class);
    }

    @Test
    public void anOrderInTheBufferPoolIsMovedOut() throws Exception {
        final OrderEditActivity edit = openOrder("A006");
        assertEquals("缓装中", ((TextView) edit.findViewById(R.id.tv_gdzt)).getText().toString());
        // In the buffer pool the submit button reads 移出 and the dial row is hidden.
        assertEquals("移出", ((Button) edit.findViewById(R.id.btn_submit)).getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_bh).getVisibility());
        edit.findViewById(R.id.ll_ychz).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("已移出缓装池", toast());
        // Moving an order out of the pool puts it back in state "3", the same state that
        // acceptance gives.
        assertEquals("3", state("A006"));
    }

    @Test
    public void onSiteWorkNeedsAcceptanceAndAppointmentFirst() throws Exception {
        OrderEditActivity edit = openOrder("A001");
        // A001 is not accepted yet, so completion, scan and audit all ask for acceptance.
        for (int id : new int[]{R.id.ll_cl, R.id.ll_sm, R.id.ll_jh}) {
            edit.findViewById(id).performClick();
            assertEquals("请先进行工单受理", toast());
        }
        // A002 is accepted but not booked, so the same three rows ask for an appointment.
        edit = openOrder("A002");
        for (int id : new int[]{R.id.ll_cl, R.id.ll_sm, R.id.ll_jh}) {
            edit.findViewById(id).performClick();
            assertEquals("请先进行预约", toast());
        }
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
