/*
 * Drives the edit screen of order A005, which has two bound devices, through the three ways the
 * online audit gates on-site completion: a pending audit, a failed audit of an offline device, and
 * an audit switched off in the shared settings. Each test changes the test server's store before
 * or after opening the order. It then checks the toast, the stored ISCHECK mark of the second
 * device and whether the completion screen is started.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.com.teltator.livesdk.R;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.teltator.livesdk.network.utils.GsonUtil;

/**
 * J12 online audit: the audit switch, the audit of the last device, and the device list's check marks, which
 * gate on-site completion together with the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditGateTest extends ZnafTestBase {

    @Test
    public void aPendingAuditBlocksCompletionUntilTheDevicePasses() throws Exception {
        OrderEditActivity edit = openOrder("A005"); // two devices bound, the second awaiting its audit
        edit.findViewById(R.id.ll_cl).performClick();
        // Completion is refused while a device still awaits its audit, so no screen is started.
        assertEquals("请先完成安防在线稽核", toast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        edit.findViewById(R.id.ll_jh).performClick();
        waitUntil(() -> "稽核成功".equals(toast()));
        // ISCHECK becomes "1" once the audit passes; index 1 is the second device, the one that
        // was pending.
        assertEquals("1", devices("A005").get(1).get("ISCHECK").getAsString());

        // coming back to the screen reloads the devices once each, with their serials
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
        // Resuming twice in a row must not duplicate the list: the completion screen must still
        // receive exactly two devices.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
        settle();
        edit.findViewById(R.id.ll_cl).performClick();
        XCCLActivity xccl = startNextForResult(edit, XCCLActivity.class);
        // The completion screen receives the devices as JSON in the equType extra, in binding
        // order, decoded here back into Home_Securitymac objects.
        List<Home_Securitymac> sent = GsonUtil.fromJson(xccl.getIntent().getStringExtra("equType"),
                new TypeToken<List<Home_Securitymac>>() {}.getType());
        assertEquals(2, sent.size());
        assertEquals("SN-AF-0003", sent.get(0).getHome_Securitysn());
        assertEquals("SN-AF-0004", sent.get(1).getHome_Securitysn());
    }

    @Test
    public void anOfflineDeviceFailsItsAudit() throws Exception {
        // Marking the second device offline in the store makes the server fail its audit.
        server.store.find("jtaf.equipments", "eqNo", "SN-AF-0004").addProperty("online", "0");
        OrderEditActivity edit = openOrder("A005");
        edit.findViewById(R.id.ll_jh).performClick();
        waitUntil(() -> "稽核失败".equals(toast()));
        // A failed audit stores ISCHECK "0", which blocks completion just as the pending mark
        // does.
        assertEquals("0", devices("A005").get(1).get("ISCHECK").getAsString());
        edit.findViewById(R.id.ll_cl).performClick();
        assertEquals("请先完成安防在线稽核", toast());
    }

    @Test
    public void withTheAuditSwitchedOffThereIsNoAuditStep() throws Exception {
        // With isJiHe set to "N" the audit row is hidden, and completion starts even though the
        // second device never passed.
        server.store.settings.getAsJsonObject("jtaf").addProperty("isJiHe", "N");
        OrderEditActivity edit = openOrder("A005");
        assertEquals(View.GONE, edit.findViewById(R.id.ll_jh).getVisibility());
        edit.findViewById(R.id.ll_cl).performClick();
        startNextForResult(edit, XCCLActivity.class);
    }
}
