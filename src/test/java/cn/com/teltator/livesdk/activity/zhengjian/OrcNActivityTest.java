/*
 * Runs the certificate screen under Robolectric with a StubServer set as proxy, whose certificates
 * and cerPhotos tables the tests count and query. choose and pickFromAlbum drive the screen's own
 * instruction and bottom dialogs and feed back an album result. recognises swaps the OCR SDK's
 * static singleton for one whose basic and general recognitions both answer with fixed lines, and
 * tearDown clears that field so no test inherits another's replacement. Each test then reads the
 * fields the screen filled, presses submit, and checks the toast, the stored record and photo, and
 * whether the screen finished.
 */
package cn.com.teltator.livesdk.activity.zhengjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.calralia.compositeexam.main.MainActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * The certificate screen as the main menu opens it (extras userid, username, sfzh): instruction dialog, album,
 * the cloud OCR (its licence always refused here), and behind that check the screen's own handling of a recognised
 * text: the checks against the logged-in user, the upload to the stand-in server, the broadcast and the menu's reload.
 */
@RunWith(RobolectricTestRunner.class)
public class OrcNActivityTest {

    private static final String CARD_COLLECT_ACTION = LivenessStart.CARD_COLLECT_ACTION;
    /**
     * Serves as the ID number on every certificate here and also as the userid extra passed by
     * open.
     */
    private static final String CARD_NO = "000000199001010011";

    /** A special-operation certificate (特种作业操作证) as the OCR reads it, line by line. */
    static final String[] SPECIAL = {"中华人民共和国", "特种作业操作证", "证号", CARD_NO, "姓名", "作业类别",
            "测试员甲", "电工作业", "性别", "准操项目", "男", "低压电工作业", "初领日期", "有效期限",
            "2020-01-01", "2020-01-01至2032-01-01", "复审日期", "签发机关", "2023-01-01前", "测试应急管理局"};

    /** A China Mobile skill certificate (中国移动). */
    static final String[] MOBILE = {"证书编号:CMCC2020L1000000011", "中国移动通信集团", "技能认证证书", "CERTIFICATE",
            "兹证明", "持证人", "姓名", "测试员甲", "于2020年通过", "传输专业光缆线路子专业", "L1级技能评定", "特发此证",
            "身份证号:" + CARD_NO, "签发日期:2020-06-01", "有效时间:永久有效"};

    /**
     * The photo copies are written under this folder, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
        // OCR keeps its singleton in the static field instance; setting it back to null undoes
        // recognises.
        ReflectionHelpers.setStaticField(OCR.class, "instance", null);
    }

    @Test
    public void aPickedPhotoGetsTheLicenceRefusalAndNothingIsUploaded() throws Exception {
        // The table size before the attempt is compared at the end to show nothing was stored.
        int before = server.store.table("certificates").size();
        OrcNActivity screen = open("测试员甲", CARD_NO);
        pickFromAlbum(screen, photo());
        await(() -> "证书识别失败，请重新选取".equals(ShadowToast.getTextOfLatestToast()));
        // The delete icon staying GONE and the empty number field show the screen took no text
        // from the refused recognition.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_tx_del).getVisibility());
        assertEquals("", text(screen, R.id.tv_zh));

        screen.findViewById(R.id.btn_submit).performClick();
        // Without a recognised photo, submit answers at once with this toast.
        assertEquals("请添加证件照片", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any upload that submit might have started time to reach the
        // server before the count is compared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.store.table("certificates").size());
    }

    @Test
    public void recognisedCertificateIsCheckedStoredAnnouncedAndReloadedInTheMenu() throws Exception {
        // The user carries CARD_NO as cardno and is stored both as user info and as session before
        // the menu is built.
        UserInfo user = GsonUtil.fromJson("{\"userid\":\"u1001\",\"username\":\"测试员甲\",\"cardno\":\"" + CARD_NO
                + "\",\"regionname\":\"测试区\"}", UserInfo.class);
        AppPrefs.getInstance().setUserInfo(user);
        AppPrefs.getInstance().setSession(user);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView cards = menu.findViewById(cn.com.calralia.compositeExam.R.id.tv_card);
        // Waits for the menu's card summary, loaded from the server, so the reload checked at the
        // end has a known starting value.
        await(() -> "登高证;代维L1;".equals(cards.getText().toString()));
        menu.findViewById(cn.com.calralia.compositeExam.R.id.ll_card).performClick();
        // The screen is built from the exact intent the menu started, so its extras are the ones
        // the menu supplies.
        OrcNActivity screen = Robolectric.buildActivity(OrcNActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();

        // behind the licence check: the screen's own OCR callback is handed a recognised text
        recognises(MOBILE);
        File photo = photo();
        pickFromAlbum(screen, photo);
        // Worked example from MOBILE: 证书编号:CMCC2020L1000000011 gives the number after the colon,
        // 传输专业光缆线路子专业 splits into 传输 and 光缆线路, and L1级技能评定 gives L1.
        assertEquals("CMCC2020L1000000011", text(screen, R.id.tv_zh));
        assertEquals("测试员甲", text(screen, R.id.tv_name));
        assertEquals("传输", text(screen, R.id.tv_zy));
        assertEquals("光缆线路", text(screen, R.id.tv_zzy));
        assertEquals("L1", text(screen, R.id.tv_dj));
        // The remaining fields come from the text after the colon in 身份证号:, 签发日期: and 有效时间:.
        assertEquals(CARD_NO, text(screen, R.id.tv_sfzh));
        assertEquals("2020-06-01", text(screen, R.id.tv_qfrq));
        assertEquals("永久有效", text(screen, R.id.tv_yxrq));

        // tapping the photo now opens it in the viewer
        screen.findViewById(R.id.iv_tx).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagesShowActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the photo path as a JSON array with one element under imgs.
        assertEquals("[\"" + photo.getPath() + "\"]", viewer.getStringExtra("imgs"));

        // another person's ID number is refused
        ((TextView) screen.findViewById(R.id.tv_sfzh)).setText("000000199001010022");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("证件与登录人的身份证号不匹配", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.tv_sfzh)).setText(CARD_NO);

        screen.findViewById(R.id.btn_submit).performClick();
        // A successful upload finishes the screen, so the wait ends only after the server has
        // answered.
        await(screen::isFinishing);
        assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
        // The CARD_COLLECT_ACTION broadcast reports resultCode "0" for the stored certificate.
        assertEquals("0", lastBroadcast(CARD_COLLECT_ACTION).getStringExtra("resultCode"));
        JsonObject cer = server.store.find("certificates", "cardNo", "CMCC2020L1000000011");
        // userId holds the ID number CARD_NO, not the menu user's userid u1001.
        assertEquals(CARD_NO, cer.get("userId").getAsString());
        assertEquals("测试员甲", cer.get("maintenceUserName").getAsString());
        assertEquals("CARD04", cer.get("cardType").getAsString());
        assertEquals("L1", cer.get("businessLevel").getAsString());
        assertEquals("传输", cer.get("businessType").getAsString());
        assertEquals("光缆线路", cer.get("SubBusinessType").getAsString());
        assertEquals("2020-06-01", cer.get("startDate").getAsString());
        assertEquals("永久有效", cer.get("endDate").getAsString());
        // The photo is stored under the certificate's Id, and decoding its base64 data must give
        // back the file's bytes unchanged.
        JsonObject file = server.store.find("cerPhotos", "Id", cer.get("Id").getAsString());
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), Base64.getDecoder().decode(file.get("data").getAsString())));
        // The menu reloads its summary and appends the new card as business type plus level, 传输L1.
        await(() -> "登高证;代维L1;传输L1;".equals(cards.getText().toString()));
    }

    /** Behind the licence check: the screen's rules for the other certificate kinds (first and second pass). */
    @Test
    public void specialOperationAndRelabelledCertificatesGiveTheirCardTypes() throws Exception {
        recognises(SPECIAL);
        OrcNActivity screen = open("测试员甲", CARD_NO);
        pickFromAlbum(screen, photo());
        // From SPECIAL, the category and item are the values that follow the labels 作业类别 and 准操项目
        // in the line order.
        assertEquals("电工作业", text(screen, R.id.tv_zylb));
        assertEquals("低压电工作业", text(screen, R.id.tv_zcxm));
        // 2020-01-01至2032-01-01 yields the part after 至, and 2023-01-01前 drops the trailing 前.
        assertEquals("2032-01-01", text(screen, R.id.tv_yxrq));
        assertEquals("2023-01-01", text(screen, R.id.tv_fsrq));
        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);
        JsonObject cer = server.store.find("certificates", "cardNo", CARD_NO);
        // 电工作业 is stored with cardType CARD02 and cardName 电工证.
        assertEquals("CARD02", cer.get("cardType").getAsString());
        assertEquals("电工证", cer.get("cardName").getAsString());

        // neither 特种作业操作证 nor 中国移动, but 证 and 号: recognised again and read by its labels
        server.store.table("certificates").remove(cer);
        // These lines hold label and value together, split by a colon, except 准操项目, whose value
        // follows the label directly.
        recognises("安全技术操作证", "证号:" + CARD_NO, "姓名:测试员甲", "作业类别:制冷与空调作业",
                "准操项目制冷设备安装修理作业", "初领日期:2021-03-01", "有效期限:2021-03-01至2027-03-01", "复审日期:2024-03-01");
        OrcNActivity again = open("测试员甲", CARD_NO);
        pickFromAlbum(again, photo());
        assertEquals("制冷设备安装修理作业", text(again, R.id.tv_zcxm));
        assertEquals("2024-03-01", text(again, R.id.tv_fsrq));
        again.findViewById(R.id.btn_submit).performClick();
        await(again::isFinishing);
        // 制冷与空调作业 is stored with cardName 制冷空调证.
        assertEquals("制冷空调证", server.store.find("certificates", "cardNo", CARD_NO).get("cardName").getAsString());
    }

    /** A special-operation certificate read only up to its category: the screen asks for another photo. */
    @Test
    public void certificateTextCutShortGivesTheRetryToast() throws Exception {
        // The first eight lines stop at 电工作业, so the number is still read but everything from 性别
        // on is missing.
        recognises(java.util.Arrays.copyOf(SPECIAL, 8));
        OrcNActivity screen = open("测试员甲", CARD_NO);
        pickFromAlbum(screen, photo());
        assertEquals(CARD_NO, text(screen, R.id.tv_zh));
        assertEquals("识别失败，请重新拍照", ShadowToast.getTextOfLatestToast());
    }

    /** Read by its labels, where some labels stand on a line of their own. */
    @Test
    public void labelsOnTheirOwnLineAreReadAsEmpty() throws Exception {
        // 证号 stands alone, so the number on the next line is not taken for it and tv_zh stays
        // empty, while 准操项目 with its value on the same line is still read.
        recognises("安全技术操作证", "证号", CARD_NO, "作业类别", "准操项目制冷设备安装修理作业", "有效期限",
                "2021-03-01至2027-03-01", "姓名");
        OrcNActivity screen = open("测试员甲", CARD_NO);
        pickFromAlbum(screen, photo());
        assertEquals("制冷设备安装修理作业", text(screen, R.id.tv_zcxm));
        assertEquals("", text(screen, R.id.tv_zh));
    }

    @Test
    public void submitRefusesAnotherPersonsNameOrAShortNumberAndSendsNothing() throws Exception {
        int before = server.store.table("certificates").size();
        recognises(MOBILE);
        // Opening as 测试员乙 while the certificate reads 测试员甲 makes submit refuse on the name before
        // anything is sent.
        OrcNActivity screen = open("测试员乙", CARD_NO);
        pickFromAlbum(screen, photo());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("证件与登录人的名称不匹配", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.tv_name)).setText("测试员乙");
        ((TextView) screen.findViewById(R.id.tv_zh)).setText("CMCC2020L10000");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("证书识别失败，请重新保持图片清晰", ShadowToast.getTextOfLatestToast());
        // The sleep and idle leave room for any upload before the screen state and the table size
        // are checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(before, server.store.table("certificates").size());
    }

    @Test
    public void cancellingTheAlbumClosesTheScreen() throws Exception {
        // Opened with no extras, the screen still offers the album row.
        OrcNActivity screen = Robolectric.buildActivity(OrcNActivity.class, new Intent(app, OrcNActivity.class)).setup().get();
        Intent pick = choose(screen, "相册");
        // A cancelled album result finishes the screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The certificate screen as the main menu opens it. */
    private OrcNActivity open(String username, String sfzh) {
        // Passes the three extras the menu sets, with userid fixed to CARD_NO and the name and ID
        // number chosen by the caller.
        return Robolectric.buildActivity(OrcNActivity.class, new Intent(app, OrcNActivity.class)
                .putExtra("userid", CARD_NO).putExtra("username", username).putExtra("sfzh", sfzh)).setup().get();
    }

    /** Every recognition (first and second pass) hands the screen's own callback these lines. */
    private static void recognises(final String... lines) {
        // Replaces OCR's static instance with an anonymous subclass, so the screen's OCR calls
        // reach these overrides.
        ReflectionHelpers.setStaticField(OCR.class, "instance", new OCR() {
            @Override
            public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
                // Builds {"words_result":[{"words":line},...]} with one entry for each line, in
                // order, and passes it to the screen's listener on the calling thread.
                JsonArray words = new JsonArray();
                for (String line : lines) {
                    JsonObject w = new JsonObject();
                    w.addProperty("words", line);
                    words.add(w);
                }
                JsonObject json = new JsonObject();
                json.add("words_result", words);
                listener.onResult(new GeneralResult(json.toString()));
            }

            @Override
            public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
                // Routing the general recognition to the basic one gives both passes the same
                // lines.
                recognizeGeneralBasic(params, listener);
            }
        });
    }

    /** Taps the photo, confirms the instructions and picks the given row of the bottom dialog. */
    private Intent choose(OrcNActivity screen, String row) {
        screen.findViewById(R.id.iv_tx).performClick();
        Dialog instructions = ShadowDialog.getLatestDialog();
        // Checks that the dialog shown first is the instruction dialog before it is confirmed.
        assertTrue(((TextView) instructions.findViewById(R.id.dialog_message)).getText().toString().startsWith("1.必须采集本人证书"));
        instructions.findViewById(R.id.dialog_ok).performClick();
        Dialog bottom = ShadowDialog.getLatestDialog();
        ViewGroup items = bottom.findViewById(R.id.ll_item_container);
        // Clicks each item whose text equals row, so a row name that matches nothing leaves the
        // dialog unclicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(R.id.take_photo_item_text);
            if (row.equals(item.getText().toString())) item.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The album or camera is started for a result, so the pick is read from the
        // started-for-result queue.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull(started);
        return started;
    }

    /** Picks the photo in the album and waits until the screen has taken it. */
    private void pickFromAlbum(OrcNActivity screen, File photo) throws Exception {
        Intent pick = choose(screen, "相册");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result returns the photo as a file Uri, as an album would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen exposes imageFile; equal to the photo, it shows the pick was taken.
        await(() -> photo.equals(screen.imageFile));
    }

    /** A certificate photo (a plain picture: nothing reads text out of it). */
    private File photo() throws Exception {
        // nanoTime in the name keeps the copies made within one test apart.
        File f = new File(tmp.getRoot(), "cert" + System.nanoTime() + ".png");
        // Copies the app's own ic_photo.png resource, read by a path relative to the module
        // directory.
        Files.copy(new File("src/main/res/mipmap-mdpi/ic_photo.png").toPath(), f.toPath());
        return f;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans from the newest broadcast, so the latest one with the action is returned.
        for (int i = sent.size() - 1; i >= 0; i--) if (action.equals(sent.get(i).getAction())) return sent.get(i);
        throw new AssertionError("no broadcast " + action);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 30 seconds, idling the main looper every 10 ms so posted callbacks run
        // between checks.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails with this message.
        assertTrue("condition met in time", condition.getAsBoolean());
    }
}
