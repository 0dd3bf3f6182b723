/*
 * Drives order A005's scanned-device list screen through a whole replacement. The screen is opened
 * from the order edit screen and a device type is picked in the options dialog. A new serial is
 * scanned, a model is chosen, and the change is confirmed. The test then checks the order's stored
 * device rows, the old equipment record and the list redrawn on screen.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J14 scanned-device list: a bound device replaced by a newly scanned one.
 */
@RunWith(RobolectricTestRunner.class)
public class YssblbListActivityTest extends ZnafTestBase {

    @Test
    public void aDeviceIsReplacedByTheScannedOne() throws Exception {
        // openOrder picks the list tab from the order's stored state before clicking its row, so
        // A005 is reached whatever its state.
        OrderEditActivity edit = openOrder("A005");
        edit.findViewById(R.id.rl_yssblb).performClick();
        final YssblbListActivity list = startNext(edit, YssblbListActivity.class);
        final RecyclerView rv = rows(list);
        // The rows load after the screen starts, so the test polls until both are bound. Row 1 is
        // the device to be replaced.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        settle();
        // RecyclerView creates its child views only during layout, so getChildAt(1) can be read
        // only after this pass.
        layout(list.getWindow().getDecorView());
        assertEquals("设备型号：AF-M1", texts(rv.getChildAt(1)).get(1));

        rv.getChildAt(1).findViewById(R.id.btn).performClick(); // 替换 SN-AF-0004
        Dialog types = dialogWith("options1");
        ((NumberPicker) find(types, "options1")).setValue(2); // 门磁
        ((View) find(types, "submit")).performClick();
        // The model dialog found next is only looked up after this scan.
        scan(list, "SN-AF-0005");
        Dialog dialog = dialogWith(R.id.list_view);
        RecyclerView models = find(dialog, R.id.list_view);
        layout(models.getRootView());
        // Two models are offered for the type picked at value 2.
        assertEquals(2, models.getAdapter().getItemCount()); // 门磁M1, 门磁M2
        models.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((View) find(dialog, R.id.ok)).performClick();
        // The replace request completes after the click returns, so the toast is polled for.
        waitUntil(() -> "替换成功".equals(toast()));

        List<JsonObject> bound = devices("A005");
        // Index 1 of the order's stored devices is the slot shown as row 1.
        assertEquals("SN-AF-0005", bound.get(1).get("HOME_SECURITYSN").getAsString());
        assertEquals("99", bound.get(1).get("ISCHECK").getAsString());
        assertEquals("0", server.store.find("jtaf.equipments", "eqNo", "SN-AF-0004").get("used").getAsString());
        // Layout is repeated inside the poll because the list reloads after the reply, and a
        // single earlier layout would read the old rows.
        waitUntil(() -> {
            layout(list.getWindow().getDecorView());
            return rv.getChildCount() == 2 && texts(rv.getChildAt(1)).contains("设备串码：SN-AF-0005");
        });
    }
}
