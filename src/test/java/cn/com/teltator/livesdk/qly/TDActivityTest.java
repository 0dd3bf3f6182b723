/*
 * Drives the qly return-order screen end to end under Robolectric. Order Q004 is opened, the
 * customer is called, and the return screen is started from the edit screen. A reason and
 * sub-reason are then picked in a two-column picker, and the submission is checked against the
 * test server's store. The second test delays server replies, so a tap on the reason row before
 * the reason list has arrived must load it again; a later tap then shows the picker.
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

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J5 return order, opened from the edit screen of an order awaiting appointment after the call.
 */
@RunWith(RobolectricTestRunner.class)
public class TDActivityTest extends QlyTestBase {

    @Test
    public void pickedReasonAndDetailAreSubmitted() throws Exception {
        OrderEditActivity edit = openOrder("Q004");
        // The call is placed before the return row is tapped, because on this module the return
        // screen is reached only after calling.
        call(edit);
        edit.findViewById(R.id.ll_td).performClick();
        final TDActivity td = startNext(edit, TDActivity.class);
        settle();
        td.findViewById(R.id.btn_submit).performClick();
        // Submitting before any reason is chosen is refused with a toast asking for a return
        // reason.
        assertEquals("请选择退单原因", toast());

        td.findViewById(R.id.tr_tdyy).performClick();
        Dialog picker = dialogWith("options2");
        assertEquals(1, ((NumberPicker) find(picker, "options1")).getMaxValue()); // 用户原因, 资源原因
        ((NumberPicker) find(picker, "options2")).setValue(1);
        ((View) find(picker, "submit")).performClick();
        // With options1 left at 0 and options2 set to 1, the second sub-reason of the first reason
        // is chosen. The label shows the two texts joined by a hyphen.
        assertEquals("用户原因-联系不上用户", ((TextView) td.findViewById(R.id.tv_tdyy)).getText().toString());
        ((EditText) td.findViewById(R.id.et_bz)).setText("多次联系未果");

        td.findViewById(R.id.btn_submit).performClick();
        waitUntil(td::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(td).getResultCode());
        // Robolectric does not deliver the child's result on its own, so it is handed to the edit
        // screen here. The edit screen must then finish, since its order has moved on.
        shadowOf(edit).receiveResult(td.getIntent(), Activity.RESULT_OK, null);
        assertTrue("the stale edit screen closes", edit.isFinishing());
        assertEquals("8", state("Q004"));
        // The first row written to qly.returns carries the order number, the return code TD02, the
        // reason code R0102 for the picked pair, and the typed note.
        JsonObject sent = server.store.table("qly.returns").get(0);
        assertEquals("Q004", sent.get("ORDER_NO").getAsString());
        assertEquals("TD02", sent.get("TD_CODE").getAsString());
        assertEquals("R0102", sent.get("return_reason_code").getAsString());
        assertEquals("多次联系未果", sent.get("RETURN_CONTENT").getAsString());
    }

    @Test
    public void aReasonTapBeforeTheReasonsArriveLoadsThemAgain() throws Exception {
        OrderEditActivity edit = openOrder("Q004");
        call(edit);
        server.setDelayMillis(500);
        edit.findViewById(R.id.ll_td).performClick();
        final TDActivity td = startNext(edit, TDActivity.class);
        td.findViewById(R.id.tr_tdyy).performClick();
        // The first tap lands before the delayed reply, so the picker cannot open yet. Once
        // reasons is set, a second tap must open the picker holding options2.
        waitUntil(() -> td.reasons != null);
        td.findViewById(R.id.tr_tdyy).performClick();
        dialogWith("options2");
    }
}
