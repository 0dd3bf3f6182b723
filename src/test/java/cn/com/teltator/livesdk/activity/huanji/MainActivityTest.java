/*
 * Checks the equipment recycling form. Opened with "peopleNo" P001 and submitted with type, code
 * and account, it must produce an "equRecycles" record on the stub server, report the code in the
 * result line and clear the code field. Without a device code it shows a toast and sends nothing.
 */
package cn.com.teltator.livesdk.activity.huanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ScreenTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Equipment recycling: LivenessStart.equRecycle puts "peopleNo"; the form goes to addEquRecycleData as info.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {

    /**
     * Every test here uses worker P001, which the screen shows read-only in its worker number
     * field.
     */
    private MainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("peopleNo", "P001");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void recycledDeviceIsStoredForTheWorker() throws Exception {
        final MainActivity activity = open();
        assertEquals("P001", ((TextView) activity.findViewById(ResourceIds.IdRes.tv_people_no)).getText().toString());
        type(activity, ResourceIds.IdRes.et_equ_type, "光猫");
        type(activity, ResourceIds.IdRes.et_equ_code, "SN0001");
        type(activity, ResourceIds.IdRes.et_account, "KD0001");
        activity.findViewById(ResourceIds.IdRes.btn_submit).performClick();
        final TextView result = activity.findViewById(ResourceIds.IdRes.tv_result);
        // The reply comes back on another thread, so the test waits until the result line has
        // text.
        await(() -> result.getText().length() > 0);

        assertEquals("提交成功：SN0001", result.getText().toString());
        // After success the code field is cleared for the next device.
        assertEquals("", ((EditText) activity.findViewById(ResourceIds.IdRes.et_equ_code)).getText().toString());
        JsonObject stored = server.store.find("equRecycles", "equCode", "SN0001");
        assertEquals("P001", stored.get("peopleNo").getAsString());
        assertEquals("光猫", stored.get("equType").getAsString());
    }

    @Test
    public void deviceCodeIsRequired() {
        MainActivity activity = open();
        type(activity, ResourceIds.IdRes.et_equ_type, "光猫");
        activity.findViewById(ResourceIds.IdRes.btn_submit).performClick();

        assertEquals("请输入设备串码", ShadowToast.getTextOfLatestToast());
        // The check happens before any request, so the table stays empty.
        assertTrue(server.store.table("equRecycles").isEmpty());
    }
}
