/*
 * Tests returning order A004 from the edit screen. The return screen demands a reason and a remark
 * and submits them with the order ids. When it finishes with RESULT_OK, the edit screen closes
 * too.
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

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J5 return order from an order on site (no call needed there): reason, detail and a required remark.
 */
@RunWith(RobolectricTestRunner.class)
public class TDActivityTest extends ZnafTestBase {

    @Test
    public void reasonAndRemarkAreRequiredAndSubmittedWithTheOrderIds() throws Exception {
        OrderEditActivity edit = openOrder("A004");
        edit.findViewById(R.id.ll_td).performClick();
        final TDActivity td = startNextForResult(edit, TDActivity.class);
        settle();
        td.findViewById(R.id.btn_submit).performClick();
        // The reason is checked before the remark.
        assertEquals("请选择退单原因", toast());

        td.findViewById(R.id.tr_tdyy).performClick();
        Dialog picker = dialogWith("options2");
        ((NumberPicker) find(picker, "options2")).setValue(1);
        ((View) find(picker, "submit")).performClick();
        // Position 1 of the picker's second column picks the detail; the row shows the reason and
        // the detail joined by a dash.
        assertEquals("用户原因-用户暂缓安装", ((TextView) td.findViewById(R.id.tv_tdyy)).getText().toString());
        td.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写退单说明", toast());
        ((EditText) td.findViewById(R.id.et_bz)).setText("用户要求下月再装");

        td.findViewById(R.id.btn_submit).performClick();
        waitUntil(td::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(td).getResultCode());
        // The result is passed back by hand because the test drives both screens; the edit screen
        // must finish on RESULT_OK.
        shadowOf(edit).receiveResult(td.getIntent(), Activity.RESULT_OK, null);
        assertTrue(edit.isFinishing());
        // A return moves the order to state 8.
        assertEquals("8", state("A004"));
        // The stored return carries the order id as EOMS_NO, the reason's TD code, the detail code
        // and the remark.
        JsonObject sent = server.store.table("jtaf.returns").get(0);
        assertEquals("A004", sent.get("EOMS_NO").getAsString());
        assertEquals("TD02", sent.get("TD_CODE").getAsString());
        assertEquals("R0102", sent.get("return_reason_code").getAsString());
        assertEquals("用户要求下月再装", sent.get("RETURN_CONTENT").getAsString());
    }
}
