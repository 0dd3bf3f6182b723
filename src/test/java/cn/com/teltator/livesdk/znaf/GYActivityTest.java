/*
 * Tests rescheduling an order already on site from the edit screen, reusing the wheel and time
 * helpers of the appointment test. The picked send type and the hour decide the time type the
 * server stores. In these cases an exact time gives "0", a morning slot "1" and an afternoon slot
 * "2". Each submit also writes a flow with node 7.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J10 reschedule (改约) of an order on site: send type and time give the time type "0"/"1"/"2".
 */
@RunWith(RobolectricTestRunner.class)
public class GYActivityTest extends ZnafTestBase {

    /**
     * The reschedule row must be visible for A004 before it is clicked; the screen is started for
     * a result.
     */
    private GYActivity openReschedule() throws Exception {
        OrderEditActivity edit = openOrder("A004");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_gy).getVisibility());
        edit.findViewById(R.id.ll_gy).performClick();
        return startNextForResult(edit, GYActivity.class);
    }

    @Test
    public void aSlotInTheAfternoonIsSentAsTimeType2() throws Exception {
        final GYActivity gy = openReschedule();
        // Unlike the appointment screen, this screen hides its dial button.
        assertEquals(View.GONE, gy.findViewById(R.id.btn_bddh).getVisibility());
        gy.findViewById(R.id.btn_submit).performClick();
        // Submit checks the send type first and the time second.
        assertEquals("请选择改约时间发生至用户类型", toast());
        // Position 1 is the time-slot send type; with hour 14 it yields time type 2.
        DHYYActivityTest.pickWheel(gy, R.id.tr_yyjg, 1);
        gy.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先填写预约上门时间", toast());
        String time = DHYYActivityTest.pickTime(gy, 14);
        ((EditText) gy.findViewById(R.id.et_bz)).setText("用户出差");

        gy.findViewById(R.id.btn_submit).performClick();
        waitUntil(gy::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gy).getResultCode());
        // A reschedule moves the order to state 7.
        assertEquals("7", state("A004"));
        assertEquals("2", order("A004").get("timeType").getAsString());
        assertEquals(time + ":00", order("A004").get("bespokeTime").getAsString());
        List<JsonObject> flows = server.store.findAll("jtaf.flows", "orderId", "A004");
        assertEquals(7, flows.get(flows.size() - 1).get("nodeId").getAsInt());
        // The remark joins the picked type's text and the note with a colon.
        assertEquals("时间段发送:用户出差", flows.get(flows.size() - 1).get("remark").getAsString());
    }

    @Test
    public void anExactTimeIsType0AndAMorningSlotType1() throws Exception {
        // Each row is {wheel position, hour, expected time type}: {0, 14, 0} sends an exact time
        // and {1, 9, 1} a morning slot.
        for (int[] c : new int[][]{{0, 14, 0}, {1, 9, 1}}) {
            // Puts the order back into state 4, the state A004 starts in, because the previous
            // round's reschedule moved it to 7.
            order("A004").addProperty("orderState", "4");
            final GYActivity gy = openReschedule();
            DHYYActivityTest.pickWheel(gy, R.id.tr_yyjg, c[0]);
            DHYYActivityTest.pickTime(gy, c[1]);
            gy.findViewById(R.id.btn_submit).performClick();
            waitUntil(gy::isFinishing);
            assertEquals(String.valueOf(c[2]), order("A004").get("timeType").getAsString());
        }
    }
}
