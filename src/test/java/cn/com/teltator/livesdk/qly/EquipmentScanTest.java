/*
 * Tests equipment scanning and verification on an order whose ll_sm entry is visible.
 * scanAndVerify drives the whole path: pick the camera type, scan a code, confirm it in the model
 * dialog, and wait for the server's verdict toast. Until a serial passes, ll_cl and btn_submit
 * only show a toast. The completion screen shows the verified serial and keeps its submit hidden
 * until the btn_ck out-of-stock step succeeds. The server store is then checked for the out and
 * used flags and the serial and type sent with the completion.
 */
package cn.com.teltator.livesdk.qly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J7 equipment scan and verify (isProvide "0"): type picker, the barcode scanner decoding a camera frame, the serial
 * checked by the server; the verified serial goes to the completion, which takes it out of stock (EqOut) before
 * the submit is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentScanTest extends QlyTestBase {

    private void scanAndVerify(OrderEditActivity edit, String code, String expectedToast) throws Exception {
        // The type picker is built from edit.equList, which fills asynchronously, so opening it
        // earlier would give an empty picker.
        waitUntil(() -> !edit.equList.isEmpty()); // the type picker lists what has arrived
        edit.findViewById(R.id.ll_sm).performClick();
        ((View) find(dialogWith("options1"), "submit")).performClick(); // 摄像头
        // scan feeds the given code to the scanner and returns what was decoded, which must come
        // back unchanged.
        assertEquals(code, scan(edit, code));
        Dialog dialog = dialogWith(R.id.list_view);
        assertEquals(code, ((TextView) find(dialog, R.id.message)).getText().toString());
        RecyclerView models = find(dialog, R.id.list_view);
        // A RecyclerView creates its view holders only at layout, so
        // findViewHolderForAdapterPosition would return null without this pass.
        layout(models.getRootView());
        models.findViewHolderForAdapterPosition(0).itemView.performClick(); // 千里眼摄像头Q1
        ((View) find(dialog, R.id.ok)).performClick();
        // The verdict arrives with the server reply, so the test waits for the expected toast
        // instead of reading it at once.
        waitUntil(() -> expectedToast.equals(toast()));
    }

    @Test
    public void verifiedSerialIsTakenOutOfStockAndCompletesTheOrder() throws Exception {
        OrderEditActivity edit = openOrder("Q005");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_sm).getVisibility());
        edit.findViewById(R.id.ll_cl).performClick();
        assertEquals("请先扫码验证设备", toast());
        // Being gated means no activity is started at all, not just that a toast appears.
        assertNull(shadowOf(edit).getNextStartedActivity());

        scanAndVerify(edit, "SN-Q1-0001", "设备校验成功");

        final XCCLActivity xccl = openCompletion(edit);
        assertEquals(View.VISIBLE, xccl.findViewById(R.id.tr_sbbh).getVisibility());
        assertEquals("SN-Q1-0001", ((TextView) xccl.findViewById(R.id.tv_yyjg)).getText().toString());
        assertEquals(View.GONE, xccl.findViewById(R.id.btn_submit).getVisibility());
        xccl.findViewById(R.id.btn_ck).performClick();
        waitUntil(() -> "设备出库成功".equals(toast()));
        assertEquals(View.GONE, xccl.findViewById(R.id.btn_ck).getVisibility());
        // The server marks the serial as taken out with out = "1" when btn_ck succeeds, before
        // anything is submitted.
        assertEquals("1", server.store.find("qly.equipments", "eqNo", "SN-Q1-0001").get("out").getAsString());

        // Each of the three photo lists gets one picture, from the camera or the gallery, before
        // submit is clicked.
        addPhoto(xccl, R.id.rv_photo1, xccl.photos1, CAMERA);
        addPhoto(xccl, R.id.rv_photo2, xccl.photos2, GALLERY);
        addPhoto(xccl, R.id.rv_photo3, xccl.photos3, GALLERY);
        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(xccl::isFinishing);
        assertEquals("5", state("Q005"));
        // get(0) reads the first completion row, which is the one this submit stored.
        JsonObject sent = server.store.table("qly.completions").get(0);
        assertEquals("SN-Q1-0001", sent.get("equSN").getAsString());
        // The same verified serial is sent under both equSN and Home_Securitysn.
        assertEquals("SN-Q1-0001", sent.get("Home_Securitysn").getAsString());
        assertEquals("SKU-Q1", sent.get("equType").getAsString());
        // The used flag is set only by the completion submit, separate from the out flag set by
        // btn_ck.
        assertEquals("1", server.store.find("qly.equipments", "eqNo", "SN-Q1-0001").get("used").getAsString());
    }

    @Test
    public void aSerialOfAnotherModelOrWorkerIsRefused() throws Exception {
        OrderEditActivity edit = openOrder("Q005");
        // Two failed verifications on the same screen, one for the wrong model and one for another
        // worker's serial, leave ll_cl still gated.
        scanAndVerify(edit, "SN-S1-0001", "设备型号不符");
        scanAndVerify(edit, "SN-Q1-0002", "设备不属于该装维人员");
        edit.findViewById(R.id.ll_cl).performClick();
        assertEquals("请先扫码验证设备", toast());
    }

    @Test
    public void aSerialAlreadyTakenOutKeepsTheSubmitHidden() throws Exception {
        OrderEditActivity edit = openOrder("Q005");
        scanAndVerify(edit, "SN-Q1-0001", "设备校验成功");
        XCCLActivity xccl = openCompletion(edit);
        // The store is changed between opening the completion and pressing btn_ck, so the server
        // sees the serial as already out when it gets the request.
        server.store.find("qly.equipments", "eqNo", "SN-Q1-0001").addProperty("out", "1"); // taken out elsewhere
        xccl.findViewById(R.id.btn_ck).performClick();
        waitUntil(() -> "设备已出库".equals(toast()));
        // A refused out-of-stock keeps btn_ck available to retry and the submit still hidden.
        assertEquals(View.VISIBLE, xccl.findViewById(R.id.btn_ck).getVisibility());
        assertEquals(View.GONE, xccl.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void theSubmitButtonAlsoWaitsForTheVerifiedSerial() throws Exception {
        OrderEditActivity edit = openOrder("Q005");
        // btn_submit is gated by the same check as ll_cl.
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先扫码验证设备", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        scanAndVerify(edit, "SN-Q1-0001", "设备校验成功");
        edit.findViewById(R.id.btn_submit).performClick();
        // Once verified, btn_submit starts the completion screen, which shows the serial in
        // tv_yyjg.
        XCCLActivity xccl = startNext(edit, XCCLActivity.class);
        assertEquals("SN-Q1-0001", ((TextView) xccl.findViewById(R.id.tv_yyjg)).getText().toString());
    }
}
