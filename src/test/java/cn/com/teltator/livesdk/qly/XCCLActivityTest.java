/*
 * Exercises the qly on-site completion screen for an order with no back-end-issued equipment. The
 * serial row and the submit button start hidden, and submit appears only after the outbound step
 * reports success. Photos are then added to three groups from the camera or the gallery. The
 * submission is checked on the test server: one file row per photo, the group-one URLs joined with
 * semicolons, and the remark, worker and order number. The second test fills one group to three
 * photos and deletes tiles, checking that exactly one empty add tile comes back.
 */
package cn.com.teltator.livesdk.qly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J8 on-site completion of an order without back-end-issued equipment: the outbound step, three photo groups
 * from the camera or gallery through ImagePicker, watermarked and saved, uploaded one by one, then the form.
 */
@RunWith(RobolectricTestRunner.class)
public class XCCLActivityTest extends QlyTestBase {

    @Test
    public void photosAreUploadedAndTheOrderCompletedAfterTheOutboundStep() throws Exception {
        final XCCLActivity xccl = openCompletion(openOrder("Q006"));
        assertEquals(View.GONE, xccl.findViewById(R.id.tr_sbbh).getVisibility());
        assertEquals(View.GONE, xccl.findViewById(R.id.btn_submit).getVisibility());
        // The outbound tap is what reveals submit. The wait covers the asynchronous server reply
        // before the success toast is read.
        xccl.findViewById(R.id.btn_ck).performClick();
        waitUntil(() -> xccl.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        assertEquals("设备出库成功", toast());
        xccl.findViewById(R.id.btn_submit).performClick();
        // With no photos added, submit is refused with a toast asking for photos.
        assertEquals("请上传照片", toast());

        addPhoto(xccl, R.id.rv_photo1, xccl.photos1, CAMERA);
        addPhoto(xccl, R.id.rv_photo1, xccl.photos1, GALLERY);
        addPhoto(xccl, R.id.rv_photo2, xccl.photos2, GALLERY);
        addPhoto(xccl, R.id.rv_photo3, xccl.photos3, GALLERY);
        // A camera photo is kept as a path under /mnt/sdcard/pic/; the assertion message prints
        // the actual path on failure.
        assertTrue(xccl.photos1.get(0), xccl.photos1.get(0).startsWith("/mnt/sdcard/pic/"));
        ((EditText) xccl.findViewById(R.id.tv_yyjg)).setText("摄像头已安装调试");

        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(xccl::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(xccl).getResultCode());
        assertEquals("数据提交成功", toast());
        assertEquals("5", state("Q006"));
        // One upload per photo: two in group one plus one each in groups two and three make four
        // rows.
        assertEquals(4, server.store.table("qly.files").size());
        JsonObject sent = server.store.table("qly.completions").get(0);
        // PHOTO1 must be exactly two upload URLs, each followed by a semicolon, matching the two
        // photos of group one.
        assertTrue(sent.get("PHOTO1").getAsString(),
                sent.get("PHOTO1").getAsString().matches("(http://files\\.qly\\.example/upload/[-0-9a-f]+\\.jpg;){2}"));
        assertEquals("摄像头已安装调试", sent.get("EXPANSION_DESC").getAsString());
        assertEquals("P001", sent.get("COMPLETE_MAN").getAsString());
        assertEquals("QLY20260006", sent.get("ORDER_NO").getAsString());
        // No serial was verified for this order, so the Home_Securitysn key must be absent from
        // the request.
        assertFalse("no serial on this order", sent.has("Home_Securitysn"));
    }

    @Test
    public void aFullGroupGetsOneAddTileBackAfterADelete() throws Exception {
        final XCCLActivity xccl = openCompletion(openOrder("Q006"));
        for (int i = 0; i < 3; i++) addPhoto(xccl, R.id.rv_photo1, xccl.photos1, GALLERY);
        assertEquals(3, xccl.photos1.size());
        // A full group holds three real paths and no empty string, meaning no add tile is shown.
        assertFalse(xccl.photos1.contains(""));
        RecyclerView rv = (RecyclerView) xccl.findViewById(R.id.rv_photo1);
        // Each pass deletes the first tile. After the first delete, 2 photos plus one empty add
        // tile make 3 entries. After the second, 1 photo plus the add tile make 2. Each time
        // exactly one empty entry exists.
        for (int left = 2; left >= 1; left--) {
            // Layout is forced so the RecyclerView has bound view holders before position 0 is
            // looked up.
            layout(xccl.getWindow().getDecorView());
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid_del).performClick();
            assertEquals(left + 1, xccl.photos1.size());
            assertEquals(1, xccl.photos1.stream().filter(String::isEmpty).count());
        }
    }
}
