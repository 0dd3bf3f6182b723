/*
 * Tests the phone-appointment screen as openAppointment reaches it: the order is opened from the
 * list, the customer is called, and ll_dhyy then starts DHYYActivity. Submitting is gated in
 * order, first on a chosen result and then, for result 0, on a visit time. After a successful
 * submit the screen finishes with RESULT_OK, and the tests read the server store for the new
 * orderState, the stored bespokeTime and the remark on the newest flow record.
 */
package cn.com.teltator.livesdk.qly;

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


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * J4 phone appointment, opened from the edit screen after calling; qly sends the visit time with seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class DHYYActivityTest extends QlyTestBase {

    /**
     * call(edit) has to come before the ll_dhyy click, because until a call is recorded the edit
     * screen only shows a toast and startNext would find no DHYYActivity to build.
     */
    private DHYYActivity openAppointment(String id) throws Exception {
        OrderEditActivity edit = openOrder(id);
        call(edit);
        edit.findViewById(R.id.ll_dhyy).performClick();
        return startNext(edit, DHYYActivity.class);
    }

    @Test
    public void successfulCallBooksTheVisitTime() throws Exception {
        final DHYYActivity dhyy = openAppointment("Q003");
        assertEquals("Q003", ((TextView) dhyy.findViewById(R.id.tv_gdbh)).getText().toString());
        dhyy.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先选择预约结果", toast());

        pickResult(dhyy, 0);
        assertEquals("呼出用户成功", ((TextView) dhyy.findViewById(R.id.tv_yyjg)).getText().toString());
        dhyy.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先填写预约上门时间", toast());

        dhyy.findViewById(R.id.tr_yysj).performClick();
        Dialog picker = dialogWith("hour");
        ((NumberPicker) find(picker, "hour")).setValue(9);
        ((NumberPicker) find(picker, "minute")).setValue(30);
        ((View) find(picker, "submit")).performClick();
        String time = ((TextView) dhyy.findViewById(R.id.tv_yysj)).getText().toString();
        // The date part depends on the day the test runs, so only the format and the picked hour
        // and minute are checked; an hour value of 9 shows zero-padded as 09.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} 09:30"));
        ((EditText) dhyy.findViewById(R.id.et_bz)).setText("下午在家");

        dhyy.findViewById(R.id.btn_submit).performClick();
        waitUntil(dhyy::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dhyy).getResultCode());
        assertEquals("提交成功", toast());
        assertEquals("4", state("Q003"));
        // The screen shows minutes, and the server keeps seconds, so a shown "… 09:30" is stored
        // as "… 09:30:00".
        assertEquals(time + ":00", order("Q003").get("bespokeTime").getAsString());
        // The remark is built as the result label, a colon, then the note text from et_bz.
        assertEquals("呼出用户成功:下午在家", lastRemark("qly.flows", "Q003"));
    }

    @Test
    public void unreachableCustomerNeedsNoTimeAndMarksTheBookingFailed() throws Exception {
        final DHYYActivity dhyy = openAppointment("Q003");
        // Result 1 needs no visit time, so submit goes straight through; its remark ends with the
        // colon and an empty note, and the order moves to state 12 rather than 4.
        pickResult(dhyy, 1);
        dhyy.findViewById(R.id.btn_submit).performClick();
        waitUntil(dhyy::isFinishing);
        assertEquals("12", state("Q003"));
        assertEquals("呼出用户但电话无法接通:", lastRemark("qly.flows", "Q003"));
    }

    @Test
    public void aRebookedOrderGoesToOnSiteWorkAsState7() throws Exception {
        // The same steps as the first test, with the time picker confirmed at its default values,
        // end in state 7 for Q004 instead of 4.
        final DHYYActivity dhyy = openAppointment("Q004");
        pickResult(dhyy, 0);
        dhyy.findViewById(R.id.tr_yysj).performClick();
        ((View) find(dialogWith("hour"), "submit")).performClick();
        dhyy.findViewById(R.id.btn_submit).performClick();
        waitUntil(dhyy::isFinishing);
        assertEquals("7", state("Q004"));
    }
}
