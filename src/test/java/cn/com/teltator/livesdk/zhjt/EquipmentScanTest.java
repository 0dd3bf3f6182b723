/*
 * Covers the zhjt scan-and-verify gate between the edit screen and on-site completion. A device
 * type is chosen in a picker, a serial is scanned, a model is picked in a dialog, and the server's
 * verdict arrives as a toast. Only a serial the server accepts lets ll_cl or the submit button
 * start XCCLActivity. That screen then shows the serial and sends it, with the model's code, in
 * the completion, after which the server marks the equipment row used. Wrong-model, wrong-worker
 * and unknown serials each get their own toast and leave the gate closed.
 */
package cn.com.teltator.livesdk.zhjt;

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
 * J7 equipment scan and verify: type picker, the barcode scanner decoding a camera frame, the serial checked
 * by the server, which unlocks on-site completion with the verified serial and model (J7 into J8).
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentScanTest extends ZhjtTestBase {

    @Test
    public void scannedSerialIsVerifiedAndUnlocksOnSiteCompletion() throws Exception {
        OrderEditActivity edit = openOrder("Z005");
        waitUntil(() -> !edit.equTypes.isEmpty()); // the model list the type picker offers
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_sm).getVisibility());
        edit.findViewById(R.id.ll_cl).performClick();
        // Before any verification, the completion row only shows a toast and starts no activity.
        assertEquals("请先扫码验证设备", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.findViewById(R.id.ll_sm).performClick();
        ((View) find(dialogWith("options1"), "submit")).performClick(); // 摄像头
        // scan returns the decoded text, which must equal the serial fed to the scanner.
        assertEquals("SN-C1-0001", scan(edit, "SN-C1-0001"));

        Dialog dialog = dialogWith(R.id.list_view);
        // The confirm dialog echoes the scanned serial above the model list.
        assertEquals("SN-C1-0001", ((TextView) find(dialog, R.id.message)).getText().toString());
        RecyclerView models = find(dialog, R.id.list_view);
        // Layout is forced so the model list has a bound holder at position 0 to click.
        layout(models.getRootView());
        models.findViewHolderForAdapterPosition(0).itemView.performClick(); // 智能摄像头C1
        ((View) find(dialog, R.id.ok)).performClick();
        // The verdict comes back asynchronously, so the test waits for the toast instead of
        // reading it once.
        waitUntil(() -> "设备校验成功".equals(toast()));

        // the verified serial and model reach the completion, which the server accepts with it
        final XCCLActivity xccl = openCompletion(edit);
        assertEquals(View.VISIBLE, xccl.findViewById(R.id.tr_sbbh).getVisibility());
        // On the completion screen, tv_yyjg is prefilled with the verified serial.
        assertEquals("SN-C1-0001", ((TextView) xccl.findViewById(R.id.tv_yyjg)).getText().toString());
        addPhoto(xccl, R.id.rv_photo1, xccl.photoList1, CAMERA);
        addPhoto(xccl, R.id.rv_photo2, xccl.photoList2, GALLERY);
        addPhoto(xccl, R.id.rv_photo3, xccl.photoList3, GALLERY);
        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(xccl::isFinishing);
        assertEquals("5", state("Z005"));
        JsonObject sent = server.store.table("zhjt.completions").get(0);
        // The serial is sent twice, as equSN and as Home_Securitysn. equType carries the model's
        // SKU code rather than its display name.
        assertEquals("SN-C1-0001", sent.get("equSN").getAsString());
        assertEquals("SN-C1-0001", sent.get("Home_Securitysn").getAsString());
        assertEquals("SKU-C1", sent.get("equType").getAsString());
        // Once the completion is accepted, the server marks the equipment used as "1".
        assertEquals("1", server.store.find("zhjt.equipments", "eqNo", "SN-C1-0001").get("used").getAsString());
    }

    @Test
    public void aSerialOfAnotherModelOrWorkerIsRefused() throws Exception {
        OrderEditActivity edit = openOrder("Z005");
        waitUntil(() -> !edit.equTypes.isEmpty()); // the model list the type picker offers
        // Each case pairs a serial with the toast expected for it. The same edit screen is reused,
        // so each pass starts again from the type picker.
        for (String[] c : new String[][]{{"SN-D1-0001", "设备型号不符"}, {"SN-C1-0002", "设备不属于该装维人员"}, {"SN-X", "设备不存在"}}) {
            edit.findViewById(R.id.ll_sm).performClick();
            ((View) find(dialogWith("options1"), "submit")).performClick();
            scan(edit, c[0]);
            Dialog dialog = dialogWith(R.id.list_view);
            RecyclerView models = find(dialog, R.id.list_view);
            layout(models.getRootView());
            models.findViewHolderForAdapterPosition(0).itemView.performClick();
            ((View) find(dialog, R.id.ok)).performClick();
            waitUntil(() -> c[1].equals(toast()));
        }
        // After three refusals the gate is still closed.
        edit.findViewById(R.id.ll_cl).performClick();
        assertEquals("请先扫码验证设备", toast());
    }

    @Test
    public void theSubmitButtonAlsoWaitsForTheVerifiedSerial() throws Exception {
        OrderEditActivity edit = openOrder("Z005");
        waitUntil(() -> !edit.equTypes.isEmpty());
        // The bottom submit button is held by the same check as ll_cl.
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先扫码验证设备", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        edit.findViewById(R.id.ll_sm).performClick();
        ((View) find(dialogWith("options1"), "submit")).performClick();
        scan(edit, "SN-C1-0001");
        Dialog dialog = dialogWith(R.id.list_view);
        RecyclerView models = find(dialog, R.id.list_view);
        layout(models.getRootView());
        models.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((View) find(dialog, R.id.ok)).performClick();
        waitUntil(() -> "设备校验成功".equals(toast()));
        edit.findViewById(R.id.btn_submit).performClick();
        // After verification, submit starts the completion screen, which already carries the
        // serial.
        XCCLActivity xccl = startNext(edit, XCCLActivity.class);
        assertEquals("SN-C1-0001", ((TextView) xccl.findViewById(R.id.tv_yyjg)).getText().toString());
    }
}
