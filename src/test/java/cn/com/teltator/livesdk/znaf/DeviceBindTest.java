/*
 * Exercises scanning and binding a security device from the edit screen of order A004, which
 * allows one device. scanAndPick walks the type picker, the scanner and the model dialog, and it
 * leaves that dialog open so each test can edit the serial or confirm. The server then accepts or
 * refuses the serial, and the tests read the bound devices from the store. The refusals cover a
 * serial of another worker, a type mismatch and a missing model.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J11 device scan and bind: type picker, scanner, editable serial, model list, validateEqNo, devices counted
 * against the order's device number.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest extends ZnafTestBase {

    /** Picks the device type, scans the code and confirms the serial with the model at the position. */
    static Dialog scanAndPick(OrderEditActivity edit, int type, String code, int model) throws Exception {
        edit.findViewById(R.id.ll_sm).performClick();
        Dialog types = dialogWith("options1");
        ((NumberPicker) find(types, "options1")).setValue(type);
        ((View) find(types, "submit")).performClick();
        // peek does not consume the started intent; the check is only that the scanner opens
        // without its edit box.
        Intent request = shadowOf(edit).peekNextStartedActivity();
        assertFalse(request.getBooleanExtra("isShowEdit", true));
        scan(edit, code);
        // The model dialog shows the scanned serial in an editable field above the model list.
        Dialog dialog = dialogWith(R.id.list_view);
        RecyclerView models = find(dialog, R.id.list_view);
        // The model list must be laid out before a view holder exists for the position to click.
        layout(models.getRootView());
        models.findViewHolderForAdapterPosition(model).itemView.performClick();
        return dialog;
    }

    @Test
    public void aScannedSerialIsBoundUpToTheOrdersDeviceNumber() throws Exception {
        OrderEditActivity edit = openOrder("A004");
        edit.findViewById(R.id.ll_cl).performClick();
        // Completion is blocked until a device has been scanned.
        assertEquals("请先完成终端扫码", toast());

        Dialog dialog = scanAndPick(edit, 0, "SN-AF-0001", 0); // 室内摄像头, 室内摄像头X1
        assertEquals("SN-AF-0001", ((EditText) find(dialog, R.id.message)).getText().toString());
        ((View) find(dialog, R.id.ok)).performClick();
        waitUntil(() -> "设备绑定成功".equals(toast()));
        List<JsonObject> bound = devices("A004");
        assertEquals(1, bound.size());
        assertEquals("SN-AF-0001", bound.get(0).get("HOME_SECURITYSN").getAsString());
        assertEquals("AF-X1", bound.get(0).get("HOME_SECURITYTYPE").getAsString());
        // A fresh bind stores ISCHECK "99", unlike the "1" a passed audit gives.
        assertEquals("99", bound.get(0).get("ISCHECK").getAsString());

        // one device on this order: no second scan
        edit.findViewById(R.id.ll_sm).performClick();
        // The device count is checked before the type picker opens, so no scanner is started.
        assertEquals("您只能添加1个设备，如要更换，请到已扫设备列表中更换", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void anEditedSerialIsSentAndRefusalsAreShown() throws Exception {
        OrderEditActivity edit = openOrder("A004");
        // The scanned code is only part of a serial; whatever text the dialog holds is what gets
        // sent, as the corrected value shows.
        Dialog dialog = scanAndPick(edit, 0, "SN-AF-000", 0);
        ((EditText) find(dialog, R.id.message)).setText("SN-AF-0009"); // mistyped by the scanner, corrected by hand
        ((View) find(dialog, R.id.ok)).performClick();
        waitUntil(() -> "设备不属于该装维人员".equals(toast()));

        ((View) find(scanAndPick(edit, 1, "SN-AF-0001", 0), R.id.ok)).performClick(); // 室外 type, indoor serial
        waitUntil(() -> "设备型号不符".equals(toast()));

        ((View) find(scanAndPick(edit, 1, "SN-AF-0006", 0), R.id.ok)).performClick(); // outdoor: queryType "0"
        waitUntil(() -> "设备绑定成功".equals(toast()));
        assertEquals("SN-AF-0006", devices("A004").get(0).get("HOME_SECURITYSN").getAsString());
        // The refused attempts bound nothing, so the last serial is the order's only device.
        assertTrue(devices("A004").size() == 1);
    }

    @Test
    public void confirmingWithoutAModelAsksForOneAndKeepsTheDialog() throws Exception {
        OrderEditActivity edit = openOrder("A004");
        edit.findViewById(R.id.ll_sm).performClick();
        // The type picker is confirmed at its default position, and no model is picked in the
        // list.
        Dialog types = dialogWith("options1");
        ((View) find(types, "submit")).performClick();
        scan(edit, "SN-AF-0001");
        Dialog dialog = dialogWith(R.id.list_view);
        ((View) find(dialog, R.id.ok)).performClick();
        assertEquals("请选择设备", toast());
        // The dialog stays open and nothing is stored, so a model can still be chosen.
        assertTrue(dialog.isShowing());
        assertTrue(devices("A004").isEmpty());
    }
}
