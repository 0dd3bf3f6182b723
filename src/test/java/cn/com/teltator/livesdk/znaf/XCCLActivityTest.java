/*
 * Tests the on-site completion screen of order A004, reached after binding its single device and,
 * except in the refusal test, auditing it. The submit button first uploads photos and is
 * relabelled 提交 once they are stored. The next press sends the completion with the wheel answer,
 * cable length and crystal-head count. The tests read photos1, photos2 and photos3 straight from
 * the screen, where an empty entry is the add tile. A later press uploads only the photos not yet
 * sent.
 */
package cn.com.teltator.livesdk.znaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * J15 on-site completion: the order's images, up to 7 photos a group, the groups uploaded, then the submit with
 * the "photos uploaded" wheel, cable length and crystal-head count.
 */
@RunWith(RobolectricTestRunner.class)
public class XCCLActivityTest extends ZnafTestBase {

    /** Binds the order's one device, audits it if asked, and opens the completion from ll_cl. */
    private XCCLActivity openCompletion(boolean audit) throws Exception {
        OrderEditActivity edit = openOrder("A004");
        ((View) find(DeviceBindTest.scanAndPick(edit, 0, "SN-AF-0001", 0), R.id.ok)).performClick();
        waitUntil(() -> "设备绑定成功".equals(toast()));
        // Skipping the audit leaves the device at its fresh bind mark, which the refusal test
        // needs.
        if (audit) {
            edit.findViewById(R.id.ll_jh).performClick();
            waitUntil(() -> "稽核成功".equals(toast()));
        }
        edit.findViewById(R.id.ll_cl).performClick();
        final XCCLActivity xccl = startNextForResult(edit, XCCLActivity.class);
        waitUntil(() -> xccl.photos1.size() == 2); // the order's stored image and the add tile
        return xccl;
    }

    /** Answers "是" on the wheel, adds one photo to group 1 and uploads it. */
    private void addAndUpload(final XCCLActivity xccl) throws Exception {
        // Position 0 of the wheel answers 是, which the completion sends as ISUPLOADIMAGE "1".
        DHYYActivityTest.pickWheel(xccl, R.id.tr_zpsfsc, 0);
        assertEquals("是", ((TextView) xccl.findViewById(R.id.tv_zpsfsc)).getText().toString());
        addPhoto(xccl, R.id.rv_photo1, xccl.photos1, GALLERY);
        xccl.findViewById(R.id.btn_submit).performClick();
        // The label changing from 上传照片 to 提交 marks that the upload went through.
        waitUntil(() -> "提交".equals(((Button) xccl.findViewById(R.id.btn_submit)).getText().toString()));
        assertEquals("照片已上传", toast());
    }

    @Test
    public void photosAreUploadedThenTheCompletionIsSubmitted() throws Exception {
        final XCCLActivity xccl = openCompletion(true);
        // The order's stored image arrives as a URL ending in the server's upload path.
        assertTrue(xccl.photos1.get(0).endsWith("/jtaf/upload/A004-door.jpg"));
        assertEquals("上传照片", ((Button) xccl.findViewById(R.id.btn_submit)).getText().toString());
        xccl.findViewById(R.id.btn_submit).performClick();
        // The wheel answer is required before the first upload.
        assertEquals("请选择照片是否已上传", toast());
        ((EditText) xccl.findViewById(R.id.tv_wx)).setText("15");
        ((EditText) xccl.findViewById(R.id.tv_sjt)).setText("4");

        addAndUpload(xccl);
        List<JsonObject> images = server.store.findAll("jtaf.images", "IDOFTABLE", "A004");
        // Two records: the image stored with the order and the added photo, whose local file name
        // ends the new URL.
        assertEquals(2, images.size());
        String local = new File(xccl.photos1.get(0)).getName();
        assertTrue(images.get(1).get("URL").getAsString().endsWith("/" + local));

        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(xccl::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(xccl).getResultCode());
        assertEquals("5", state("A004"));
        JsonObject sent = server.store.table("jtaf.completions").get(0);
        assertEquals("15", sent.get("NETWORKCABLELENGTH").getAsString());
        assertEquals("4", sent.get("CRYSTALHEADSNUM").getAsString());
        assertEquals("1", sent.get("ISUPLOADIMAGE").getAsString());
        assertEquals("CRM004", sent.get("CRMNO").getAsString());
        assertEquals("AF2026004", sent.get("ORDER_NO").getAsString());
        assertEquals(2, server.store.findAll("jtaf.images", "IDOFTABLE", "A004").size()); // nothing uploaded twice
    }

    @Test
    public void theServerRefusesTheCompletionWhileTheDeviceIsNotAudited() throws Exception {
        // the device list was read before the bind, so the screen lets the completion open
        final XCCLActivity xccl = openCompletion(false);
        addAndUpload(xccl);
        xccl.findViewById(R.id.btn_submit).performClick();
        // The server checks the audit itself and names the unaudited serial; the screen stays open
        // and the state stays 4.
        waitUntil(() -> "设备未通过稽核：SN-AF-0001".equals(toast()));
        assertFalse(xccl.isFinishing());
        assertEquals("4", state("A004"));
    }

    @Test
    public void aGroupHoldsSevenPhotosAndDeletingGivesBackOneAddTile() throws Exception {
        final XCCLActivity xccl = openCompletion(true);
        // Seven additions fill the group and the add tile disappears, so no empty entry remains.
        for (int i = 0; i < 7; i++) addPhoto(xccl, R.id.rv_photo2, xccl.photos2, GALLERY);
        assertEquals(7, xccl.photos2.size());
        assertFalse(xccl.photos2.contains(""));

        RecyclerView rv = (RecyclerView) xccl.findViewById(R.id.rv_photo2);
        // Each pass re-lays the grid and deletes the first photo; after two deletions six entries
        // remain, five photos and one add tile rather than two.
        for (int i = 0; i < 2; i++) {
            rv.scrollToPosition(0);
            layout(xccl.getWindow().getDecorView());
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid_del).performClick();
        }
        assertEquals(6, xccl.photos2.size());
        assertEquals(1, Collections.frequency(xccl.photos2, ""));
    }

    @Test
    public void photosOfTheSecondAndThirdGroupsAreUploadedToo() throws Exception {
        final XCCLActivity xccl = openCompletion(true);
        DHYYActivityTest.pickWheel(xccl, R.id.tr_zpsfsc, 0);
        addPhoto(xccl, R.id.rv_photo2, xccl.photos2, GALLERY);
        addPhoto(xccl, R.id.rv_photo3, xccl.photos3, GALLERY);
        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "提交".equals(((Button) xccl.findViewById(R.id.btn_submit)).getText().toString()));
        // The one stored image plus one photo each from groups 2 and 3 gives three records.
        assertEquals(3, server.store.findAll("jtaf.images", "IDOFTABLE", "A004").size());
    }

    @Test
    public void aPhotoAddedAfterAnUploadIsTheOnlyOneSentNext() throws Exception {
        final XCCLActivity xccl = openCompletion(true);
        addAndUpload(xccl);
        addPhoto(xccl, R.id.rv_photo1, xccl.photos1, GALLERY);
        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "提交".equals(((Button) xccl.findViewById(R.id.btn_submit)).getText().toString()));
        // The first upload left two records; only the new photo is added, giving three.
        assertEquals(3, server.store.findAll("jtaf.images", "IDOFTABLE", "A004").size());
    }
}
