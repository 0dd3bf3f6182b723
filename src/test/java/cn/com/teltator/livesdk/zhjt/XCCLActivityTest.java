package cn.com.teltator.livesdk.zhjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * J8 on-site completion: three photo groups from the gallery through ImagePicker, watermarked and saved,
 * uploaded one by one, then the completion form.
 */
@RunWith(RobolectricTestRunner.class)
public class XCCLActivityTest extends ZhjtTestBase {

    private final List<File> made = new ArrayList<>();

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void removeSavedPhotos() {
        for (File f : made) f.delete();
    }

    XCCLActivity openCompletion(String id) throws Exception {
        OrderEditActivity edit = openOrder(id);
        edit.findViewById(R.id.ll_cl).performClick();
        Intent next = nextForResult(edit, i -> i.getComponent() != null
                && XCCLActivity.class.getName().equals(i.getComponent().getClassName())).intent;
        return Robolectric.buildActivity(XCCLActivity.class, next).setup().get();
    }

    /** Taps the group's add tile, picks "从手机相册选择" and returns a photo from the gallery. */
    void addPhoto(final XCCLActivity xccl, int recyclerId, final List<String> group) throws Exception {
        RecyclerView rv = (RecyclerView) xccl.findViewById(recyclerId);
        int tile = group.indexOf("");
        rv.scrollToPosition(tile);
        layout(xccl.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.item_grid_image).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(clickText(menu.getWindow().getDecorView(), "从手机相册选择"));
        settle();
        ShadowActivity.IntentForResult pick = nextForResult(xccl, i -> Intent.ACTION_PICK.equals(i.getAction()));
        File photo = File.createTempFile("gallery", ".jpg");
        made.add(photo);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final int before = group.size();
        shadowOf(xccl).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> group.size() > before || (group.size() == before && !group.contains("")));
        made.add(new File(group.get(0)));
    }

    /** The next activity started for a result that matches (the record is shared by all activities). */
    static ShadowActivity.IntentForResult nextForResult(Activity a, java.util.function.Predicate<Intent> match) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null)
            if (match.test(r.intent)) return r;
        throw new AssertionError("no matching activity started");
    }

    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void photosAreWatermarkedUploadedAndTheOrderCompleted() throws Exception {
        final XCCLActivity xccl = openCompletion("Z006");
        assertEquals(View.GONE, xccl.findViewById(R.id.tr_sbbh).getVisibility());
        xccl.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传照片", toast());

        addPhoto(xccl, R.id.rv_photo1, xccl.photoList1);
        addPhoto(xccl, R.id.rv_photo2, xccl.photoList2);
        addPhoto(xccl, R.id.rv_photo3, xccl.photoList3);
        assertTrue(xccl.photoList1.get(0), xccl.photoList1.get(0).startsWith("/mnt/sdcard/pic/"));
        ((EditText) xccl.findViewById(R.id.tv_yyjg)).setText("安装完成，已调试");

        xccl.findViewById(R.id.btn_submit).performClick();
        waitUntil(xccl::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(xccl).getResultCode());
        assertEquals("数据提交成功", toast());
        assertEquals("5", state("Z006"));
        assertEquals(3, server.store.table("zhjt.files").size());
        JsonObject sent = server.store.table("zhjt.completions").get(0);
        assertTrue(sent.get("PHOTO1").getAsString().matches("http://files\\.zhjt\\.example/upload/[-0-9a-f]+\\.jpg;"));
        assertEquals("安装完成，已调试", sent.get("EXPANSION_DESC").getAsString());
        assertEquals("P001", sent.get("COMPLETE_MAN").getAsString());
        assertEquals("ZJ20260006", sent.get("ORDER_NO").getAsString());
    }

    @Test
    public void aFullGroupGetsOneAddTileBackAfterADelete() throws Exception {
        final XCCLActivity xccl = openCompletion("Z006");
        for (int i = 0; i < 3; i++) addPhoto(xccl, R.id.rv_photo1, xccl.photoList1);
        assertEquals(3, xccl.photoList1.size());
        assertFalse(xccl.photoList1.contains(""));

        RecyclerView rv = (RecyclerView) xccl.findViewById(R.id.rv_photo1);
        layout(xccl.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid_del).performClick();
        assertEquals(3, xccl.photoList1.size());
        layout(xccl.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid_del).performClick();
        assertEquals(2, xccl.photoList1.size());
        assertEquals(1, xccl.photoList1.stream().filter(String::isEmpty).count());
    }
}
