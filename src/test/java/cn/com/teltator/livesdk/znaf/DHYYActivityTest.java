/*
 * Covers the phone appointment screen reached from the edit screen once the customer has been
 * called, and its two outcomes on the server. openAppointment replays the calling steps the edit
 * screen demands before it starts the appointment screen. pickWheel and pickTime fill the wheel
 * and time rows through their dialogs, and the reschedule and completion tests reuse them. The
 * tests then read the order state, the booked time and the last flow record from the store.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.renyuan.WheelView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J4 phone appointment, opened from the edit screen after calling; a failed call goes to appointmentNoSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class DHYYActivityTest extends ZnafTestBase {

    /**
     * Clicks the dial row, presses the dialog's other button and consumes the dialer intent,
     * because the edit screen only opens the appointment after a call; the returned screen was
     * started for a result.
     */
    private DHYYActivity openAppointment(String id) throws Exception {
        OrderEditActivity edit = openOrder(id);
        edit.findViewById(R.id.ll_bh).performClick();
        ((View) find(dialogWith(R.id.other), R.id.other)).performClick();
        shadowOf(edit).getNextStartedActivity(); // the dialer
        edit.findViewById(R.id.btn_submit).performClick(); // 预约
        return startNextForResult(edit, DHYYActivity.class);
    }

    /**
     * Opens the wheel dialog of the given row, moves its WheelView to the position and confirms
     * with submit; position 0 is the wheel's first entry.
     */
    static void pickWheel(Activity screen, int rowId, int position) {
        screen.findViewById(rowId).performClick();
        Dialog wheel = dialogWith("submit");
        byType(wheel.getWindow().getDecorView(), WheelView.class).setValue(position);
        ((View) find(wheel, "submit")).performClick();
    }

    /**
     * Sets the given hour and a fixed minute of 30, then returns the text the row shows; hour 9
     * gives a date followed by 09:30.
     */
    static String pickTime(Activity screen, int hour) {
        screen.findViewById(R.id.tr_yysj).performClick();
        Dialog picker = dialogWith("hour");
        ((NumberPicker) find(picker, "hour")).setValue(hour);
        ((NumberPicker) find(picker, "minute")).setValue(30);
        ((View) find(picker, "submit")).performClick();
        return ((TextView) screen.findViewById(R.id.tv_yysj)).getText().toString();
    }

    /**
     * Returns the order's last flow as the store lists it, which is the one the submit just added.
     */
    private JsonObject lastFlow(String id) {
        List<JsonObject> flows = server.store.findAll("jtaf.flows", "orderId", id);
        return flows.get(flows.size() - 1);
    }

    @Test
    public void successfulCallBooksTheVisitTimeWithSeconds() throws Exception {
        final DHYYActivity dhyy = openAppointment("A002");
        dhyy.findViewById(R.id.btn_submit).performClick();
        // Submitting with no result picked is refused first; the time is checked next.
        assertEquals("请先选择预约结果", toast());
        pickWheel(dhyy, R.id.tr_yyjg, 0);
        dhyy.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先填写预约上门时间", toast());
        String time = pickTime(dhyy, 9);
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 09:30"));
        ((EditText) dhyy.findViewById(R.id.et_bz)).setText("上午在家");

        dhyy.findViewById(R.id.btn_submit).performClick();
        waitUntil(dhyy::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dhyy).getResultCode());
        assertEquals("4", state("A002"));
        // The picker shows minutes only, and the stored time adds seconds: a picked 09:30 is saved
        // as 09:30:00.
        assertEquals(time + ":00", order("A002").get("bespokeTime").getAsString());
        // The remark joins the picked result's text and the note with a colon.
        assertEquals("呼出用户成功:上午在家", lastFlow("A002").get("remark").getAsString());
    }

    @Test
    public void unreachableCustomerIsReportedAsAFailedAppointment() throws Exception {
        final DHYYActivity dhyy = openAppointment("A003");
        pickWheel(dhyy, R.id.tr_yyjg, 1);
        dhyy.findViewById(R.id.btn_submit).performClick();
        waitUntil(dhyy::isFinishing);
        // Result 1, the unreachable customer, moves the order to state 12 and writes a flow with
        // node 12 instead of booking a time.
        assertEquals("12", state("A003"));
        assertEquals(12, lastFlow("A003").get("nodeId").getAsInt());
    }

    @Test
    public void anEmptyPrimaryNameShowsOnlyTheMaskWhenDialling() throws Exception {
        // With the primary contact name emptied, the dialog's first line shows only the mask
        // before the number and carries no role suffix.
        order("A002").addProperty("mastercustomerContact", "");
        final DHYYActivity dhyy = openAppointment("A002");
        dhyy.findViewById(R.id.btn_bddh).performClick();
        assertEquals("**:136****4444", ((TextView) find(dialogWith(R.id.tv_user1), R.id.tv_user1)).getText().toString());
    }
}
