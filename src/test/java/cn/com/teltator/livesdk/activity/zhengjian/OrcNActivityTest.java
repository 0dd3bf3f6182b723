package cn.com.teltator.livesdk.activity.zhengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;
import cn.com.teltator.livesdk.permission.DevicePermissions;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The certificate screen as the main menu opens it (extras userid, username, sfzh): instruction dialog,
 * album, OCR of the photo's text, the submit checks, the upload to the stand-in server and the broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class OrcNActivityTest {

    private static final String CARD_COLLECT_ACTION = LivenessStart.CARD_COLLECT_ACTION;
    private static final String CARD_NO = "000000199001010011";

    /** A special-operation certificate (特种作业操作证) as the OCR reads it, line by line. */
    static final String[] SPECIAL = {"中华人民共和国", "特种作业操作证", "证号", CARD_NO, "姓名", "作业类别",
            "测试员甲", "电工作业", "性别", "准操项目", "男", "低压电工作业", "初领日期", "有效期限",
            "2020-01-01", "2020-01-01至2032-01-01", "复审日期", "签发机关", "2023-01-01前", "测试应急管理局"};

    /** A China Mobile skill certificate (中国移动). */
    static final String[] MOBILE = {"证书编号:CMCC2020L1000000011", "中国移动通信集团", "技能认证证书", "CERTIFICATE",
            "兹证明", "持证人", "姓名", "测试员甲", "于2020年通过", "传输专业光缆线路子专业", "L1级技能评定", "特发此证",
            "身份证号:" + CARD_NO, "签发日期:2020-06-01", "有效时间:永久有效"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        DevicePermissions.install();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void certificatePhotoIsRecognisedCheckedUploadedAndAnnounced() throws Exception {
        OrcNActivity screen = open("测试员甲", CARD_NO);
        File photo = photo(SPECIAL);
        pickFromAlbum(screen, photo);

        assertEquals("测试员甲", text(screen, R.id.tv_name));
        assertEquals(CARD_NO, text(screen, R.id.tv_zh));
        assertEquals("电工作业", text(screen, R.id.tv_zylb));
        assertEquals("低压电工作业", text(screen, R.id.tv_zcxm));
        assertEquals("2020-01-01", text(screen, R.id.tv_clrq));
        assertEquals("2032-01-01", text(screen, R.id.tv_yxrq));
        assertEquals("2023-01-01", text(screen, R.id.tv_fsrq));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_tx_del).getVisibility());

        // tapping the photo now opens it in the viewer
        screen.findViewById(R.id.iv_tx).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagesShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("[\"" + photo.getPath() + "\"]", viewer.getStringExtra("imgs"));
        assertEquals("path", viewer.getStringExtra("type"));

        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);

        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        Intent broadcast = lastBroadcast(CARD_COLLECT_ACTION);
        assertEquals("0", broadcast.getStringExtra("resultCode"));
        JsonObject cer = saved(CARD_NO, CARD_NO);
        assertEquals("CARD02", cer.get("cardType").getAsString());
        assertEquals("电工证", cer.get("cardName").getAsString());
        assertEquals("测试员甲", cer.get("maintenceUserName").getAsString());
        assertEquals("2020-01-01", cer.get("startDate").getAsString());
        assertEquals("2032-01-01", cer.get("endDate").getAsString());
        JsonObject file = server.store.find("cerPhotos", "Id", cer.get("Id").getAsString());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), Base64.getDecoder().decode(file.get("data").getAsString())));
    }

    @Test
    public void mobileSkillCertificateFillsItsFieldsAndItsGradeGivesTheCardType() throws Exception {
        OrcNActivity screen = open("测试员甲", CARD_NO);
        pickFromAlbum(screen, photo(MOBILE));

        assertEquals("CMCC2020L1000000011", text(screen, R.id.tv_zh));
        assertEquals("测试员甲", text(screen, R.id.tv_name));
        assertEquals("传输", text(screen, R.id.tv_zy));
        assertEquals("光缆线路", text(screen, R.id.tv_zzy));
        assertEquals("L1", text(screen, R.id.tv_dj));
        assertEquals(CARD_NO, text(screen, R.id.tv_sfzh));
        assertEquals("2020-06-01", text(screen, R.id.tv_qfrq));
        assertEquals("永久有效", text(screen, R.id.tv_yxrq));
        assertEquals(View.GONE, screen.findViewById(R.id.tr_zylb).getVisibility());

        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);
        JsonObject cer = saved(CARD_NO, "CMCC2020L1000000011");
        assertEquals("CARD04", cer.get("cardType").getAsString());
        assertEquals("L1", cer.get("businessLevel").getAsString());
        assertEquals("传输", cer.get("businessType").getAsString());
        assertEquals("光缆线路", cer.get("SubBusinessType").getAsString());
        assertEquals("2020-06-01", cer.get("startDate").getAsString());
    }

    @Test
    public void secondPassReadsLabelledLinesAndMapsRefrigerationWork() throws Exception {
        // neither 特种作业操作证 nor 中国移动, but 证 and 号: recognised again and read by its labels
        OrcNActivity screen = open("测试员甲", CARD_NO);
        pickFromAlbum(screen, photo("安全技术操作证", "证号:" + CARD_NO, "姓名:测试员甲", "作业类别:制冷与空调作业",
                "准操项目制冷设备安装修理作业", "初领日期:2021-03-01", "有效期限:2021-03-01至2027-03-01", "复审日期:2024-03-01"));

        assertEquals(CARD_NO, text(screen, R.id.tv_zh));
        assertEquals("测试员甲", text(screen, R.id.tv_name));
        assertEquals("制冷与空调作业", text(screen, R.id.tv_zylb));
        assertEquals("制冷设备安装修理作业", text(screen, R.id.tv_zcxm));
        assertEquals("2021-03-01", text(screen, R.id.tv_clrq));
        assertEquals("2024-03-01", text(screen, R.id.tv_fsrq));

        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);
        JsonObject cer = saved(CARD_NO, CARD_NO);
        assertEquals("CARD06", cer.get("cardType").getAsString());
        assertEquals("制冷空调证", cer.get("cardName").getAsString());
    }

    @Test
    public void submitChecksRefuseInOrderAndSendNothing() throws Exception {
        int before = server.store.table("certificates").size();
        OrcNActivity screen = open("测试员甲", "000000199001010022");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请添加证件照片", ShadowToast.getTextOfLatestToast());

        pickFromAlbum(screen, photo(MOBILE));
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("证件与登录人的身份证号不匹配", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.tv_sfzh)).setText("000000199001010022");
        ((TextView) screen.findViewById(R.id.tv_zh)).setText("CMCC2020L10000");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("证书识别失败，请重新保持图片清晰", ShadowToast.getTextOfLatestToast());

        OrcNActivity other = open("测试员乙", "000000199001010022");
        pickFromAlbum(other, photo(MOBILE));
        other.findViewById(R.id.btn_submit).performClick();
        assertEquals("证件与登录人的名称不匹配", ShadowToast.getTextOfLatestToast());

        idle(500);
        assertFalse(screen.isFinishing() || other.isFinishing());
        assertEquals(before, server.store.table("certificates").size());
    }

    @Test
    public void photoWithoutTextIsRefusedAndCleared() throws Exception {
        OrcNActivity screen = open("测试员甲", CARD_NO);
        pickFromAlbum(screen, photo());
        await(() -> "证书识别失败，请重新选取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_tx_del).getVisibility());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请添加证件照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServersTokenTheExpiredBuiltInOneRecognisesNothing() throws Exception {
        server.failPath("/wxwy/ocrToken/getOcrToken.do");
        OrcNActivity screen = Robolectric.buildActivity(OrcNActivity.class, menuIntent("测试员甲", CARD_NO)).setup().get();
        idle(1000);
        assertNull(screen.accessToken);
        pickFromAlbum(screen, photo(SPECIAL));
        await(() -> "证书识别失败，请重新选取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(screen, R.id.tv_zh));
    }

    @Test
    public void cameraPhotoIsRecognisedAndDeletedWithTheScreen() throws Exception {
        // one external storage with its public folders inside, as on a device
        java.nio.file.Path storage = tmp.newFolder("storage").toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ActivityController<OrcNActivity> c = Robolectric.buildActivity(OrcNActivity.class, menuIntent("测试员甲", CARD_NO)).setup();
        OrcNActivity screen = c.get();
        await(() -> screen.accessToken != null);
        Intent capture = choose(screen, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its photo where EXTRA_OUTPUT (a FileProvider Uri under external storage) points
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        Files.copy(photo(SPECIAL).toPath(), shot.toPath());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        await(() -> shot.equals(screen.imageFile));
        await(() -> CARD_NO.equals(text(screen, R.id.tv_zh)));

        c.pause().stop().destroy();
        assertFalse(shot.exists());
    }

    @Test
    public void cancellingTheAlbumClosesTheScreen() throws Exception {
        OrcNActivity screen = open("测试员甲", CARD_NO);
        Intent pick = choose(screen, "相册");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent menuIntent(String username, String sfzh) {
        return new Intent(RuntimeEnvironment.getApplication(), OrcNActivity.class)
                .putExtra("userid", CARD_NO).putExtra("username", username).putExtra("sfzh", sfzh);
    }

    /** Opens the screen as the main menu does and waits for the OCR token from the server. */
    private OrcNActivity open(String username, String sfzh) throws Exception {
        ActivityController<OrcNActivity> c = Robolectric.buildActivity(OrcNActivity.class, menuIntent(username, sfzh)).setup();
        OrcNActivity screen = c.get();
        await(() -> screen.accessToken != null);
        return screen;
    }

    /** Taps the photo, confirms the instructions and picks the given row of the bottom dialog. */
    private Intent choose(OrcNActivity screen, String row) {
        screen.findViewById(R.id.iv_tx).performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) instructions.findViewById(R.id.dialog_message)).getText().toString().startsWith("1.必须采集本人证书"));
        instructions.findViewById(R.id.dialog_ok).performClick();
        Dialog bottom = ShadowDialog.getLatestDialog();
        ViewGroup items = bottom.findViewById(R.id.ll_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(R.id.take_photo_item_text);
            if (row.equals(item.getText().toString())) item.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(started);
        return started;
    }

    /** Picks the photo in the album and waits until the screen has dealt with it. */
    private void pickFromAlbum(OrcNActivity screen, File photo) throws Exception {
        Intent pick = choose(screen, "相册");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> photo.equals(screen.imageFile));
        idle(500); // the OCR answer (or the second pass) arrives on the main thread
    }

    /** A PNG whose text metadata (an iTXt chunk) holds the given lines. */
    private File photo(String... lines) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 0, 0, 0, 0});
        if (lines.length > 0) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            text.write("Description".getBytes(StandardCharsets.ISO_8859_1));
            text.write(new byte[]{0, 0, 0, 0, 0});
            text.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            chunk(png, "iTXt", text.toByteArray());
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 8; y++) d.write(new byte[9]);
        }
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        File f = tmp.newFile("cert" + System.nanoTime() + ".png");
        Files.write(f.toPath(), png.toByteArray());
        return f;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject saved(String userId, String cardNo) {
        for (JsonObject o : server.store.findAll("certificates", "userId", userId))
            if (cardNo.equals(o.get("cardNo").getAsString())) return o;
        throw new AssertionError("no certificate " + cardNo + " stored for " + userId);
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) if (action.equals(sent.get(i).getAction())) return sent.get(i);
        throw new AssertionError("no broadcast " + action);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition met in time", condition.getAsBoolean());
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
