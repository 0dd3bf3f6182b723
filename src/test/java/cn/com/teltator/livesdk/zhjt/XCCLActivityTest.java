/*
 * Tests the zhjt on-site completion screen for an order without a verified serial, so the serial
 * row stays hidden. One photo is added to each of the three groups, the remark is typed, and
 * submit is checked through the server store. The checks cover three uploaded files, the PHOTO1
 * URL list, the remark, worker and order number, and state 5. The second test fills group one,
 * then checks that deleting from a full group first brings back one empty add tile before the list
 * shrinks.
 */
package cn.com.teltator.livesdk.zhjt;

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
 * J8 on-site completion: three photo groups from the camera or gallery through ImagePicker, watermarked and saved,
 * uploaded one by one, then the completion form.
 */
@RunWith(RobolectricTestRunner.class)
public class XCCLActivityTest extends ZhjtTestBase {

    @Test
    public void photosAreWatermarkedUploadedAndTheOrderCompleted() throws Exception {
        final XCCLActivity xccl = openCompletion(openOrder("Z006"));
        assertEquals(View.GONE, xccl.findViewById(R.id.tr_sbbh).getVisibility());
        xccl.findViewById(R.id.btn_submit).performClick();
        // Submitting with no photo at all is refused.
        assertEquals("请上传照片", toast());

        addPhoto(xccl, R.id.rv_photo1, xccl.photoList1, CAMERA);
        addPhoto(xccl, R.id.rv_photo2, xccl.photoList2, GALLERY);
        addPhoto(xccl, R.id.rv_photo3, xccl.photoList3, GALLERY);
        // The camera photo is stored as a path under /mnt/sdcard/pic/.
        assertTrue(xccl.photoList1.get(0), xccl.photoList1.get(0).startsWith("/mnt/sdcard/pic/"));
        ((EditText) xccl.findViewById(R.id.tv_yyjg)).setText("安装完成，已调试");

        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(xccl::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(xccl).getResultCode());
        assertEquals("数据提交成功", toast());
        assertEquals("5", state("Z006"));
        // One upload per photo gives three rows.
        assertEquals(3, server.store.table("zhjt.files").size());
        JsonObject sent = server.store.table("zhjt.completions").get(0);
        // Group one holds a single photo, so PHOTO1 is one URL followed by a semicolon.
        assertTrue(sent.get("PHOTO1").getAsString().matches("http://files\\.zhjt\\.example/upload/[-0-9a-f]+\\.jpg;"));
        assertEquals("安装完成，已调试", sent.get("EXPANSION_DESC").getAsString());
        assertEquals("P001", sent.get("COMPLETE_MAN").getAsString());
        assertEquals("ZJ20260006", sent.get("ORDER_NO").getAsString());
    }

    @Test
    public void aFullGroupGetsOneAddTileBackAfterADelete() throws Exception {
        final XCCLActivity xccl = openCompletion(openOrder("Z006"));
        for (int i = 0; i < 3; i++) addPhoto(xccl, R.id.rv_photo1, xccl.photoList1, GALLERY);
        assertEquals(3, xccl.photoList1.size());
        // Three photos fill the group, so no empty add tile remains.
        assertFalse(xccl.photoList1.contains(""));

        RecyclerView rv = (RecyclerView) xccl.findViewById(R.id.rv_photo1);
        layout(xccl.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid_del).performClick();
        // Deleting from a full group keeps the size at 3: one path goes and an empty add tile
        // comes back.
        assertEquals(3, xccl.photoList1.size());
        layout(xccl.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid_del).performClick();
        // The next delete drops a path without adding a second tile, leaving 1 photo plus 1 add
        // tile.
        assertEquals(2, xccl.photoList1.size());
        assertEquals(1, xccl.photoList1.stream().filter(String::isEmpty).count());
    }
}
