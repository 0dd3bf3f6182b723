/*
 * Exercises LoginActivity, the application's launch screen, with Robolectric against a StubServer
 * that every test starts and calls useAsProxy on. setUp clears the stored consent, so each test
 * starts unagreed. The helpers drive the screen. open builds it and drains the main looper, and
 * click presses a view and drains again. grant answers the last permission request as the user
 * would, and captureResult sends the broadcast the capture screen ends with. await polls a
 * condition while running the looper. Tests cover consent, the privacy link, the QR dialog, update
 * check and download, face login through LivenessCaptureNewActivity to MainActivity, the result
 * receiver's scope, refusals and personnel collection.
 */
package cn.com.calralia.compositeexam.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.MainApplication;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.serivce.LoginService;
import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.LivenessCaptureNewActivity;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import common.util.AppContext;
import stubs.server.StubServer;

/**
 * The launcher screen: consent, QR code, update check, face login behind the capture screen's broadcast,
 * and personnel collection.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * User JSON carried by the capture broadcast. Its cardno is the one the server's user check
     * accepts; tests swap it for another value to be refused.
     */
    private static final String USER = "{\"userid\":\"u1001\",\"username\":\"测试员甲\",\"cardno\":\"000000199001010011\","
            + "\"orgid\":\"org01\",\"orgname\":\"测试单位\",\"regionid\":\"r01\",\"regionname\":\"测试区\"}";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // Consent is persisted in AppPrefs, so it is cleared before each test to start from the
        // unagreed state.
        AppPrefs.getInstance().setAgreed(false);
        // FileProvider keeps its roots per process; each Robolectric test is a new "process" with new dirs
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void tearDown() {
        com.pgyersdk.h.b.offerUpdate(null);
        server.stop();
    }

    private static LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling the main looper runs the work the screen posted while starting, before the test
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1500 times, idling the looper and then sleeping 20 ms, so a condition has
        // about 30 s plus idle time to become true. The final assertion fails the test if it never
        // does.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The user grants what the screen asked for. */
    private void grant(Activity activity) {
        // Reads the last permission request the screen made, so grant must follow a click that
        // made one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        // Granting on the application shadow makes later permission checks pass. The callback then
        // gets one PERMISSION_GRANTED per requested permission, in the same order.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The broadcast the capture screen sends at its end. */
    private void captureResult(String code, String data) {
        // Sent through the application so the receiver the login screen registered gets it; the
        // idle that follows delivers it on the main looper.
        app.sendBroadcast(new Intent(LivenessStart.LIVENESS_LOGIN_ACTION)
                .putExtra(LivenessStart.LIVENESS_RESULT_CODE, code).putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensTheLoginScreenOfTheApplication() {
        // The application class is also the default uncaught-exception handler and what AppContext
        // returns.
        assertTrue(app instanceof MainApplication);
        assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
        assertSame(app, AppContext.get());
        // The package's launcher intent must point at LoginActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = open();
        // On a new screen the version label, consent text, login, collection and QR entries are
        // shown, the download progress area is hidden, and no dialog is open.
        assertEquals("版本号：1.1.60", text(login, R.id.tv_bbh));
        assertEquals("我已阅读并同意《隐私政策》", text(login, R.id.tv_check));
        assertEquals(View.VISIBLE, login.findViewById(R.id.frgm_login_btn_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.renyuan).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_qrcode).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_pr_bg).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void consentIsSavedTheLinkOpensThePolicyAndNothingStartsWithoutIt() {
        LoginActivity login = open();
        // Without consent, login and collection each show a toast (two in total) and request no
        // permission.
        click(login, R.id.frgm_login_btn_login);
        assertEquals("请先勾选同意隐私政策", ShadowToast.getTextOfLatestToast());
        click(login, R.id.renyuan);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getLastRequestedPermission());

        TextView check = login.findViewById(R.id.tv_check);
        // The consent text carries a ClickableSpan covering just the policy title.
        ClickableSpan[] link = ((Spanned) check.getText()).getSpans(0, check.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", check.getText().subSequence(((Spanned) check.getText()).getSpanStart(link[0]),
                ((Spanned) check.getText()).getSpanEnd(link[0])).toString());
        // Clicking the span starts YinSiActivity, whose content starts with 隐私政策.
        link[0].onClick(check);
        Intent policy = shadowOf(login).getNextStartedActivity();
        assertEquals(YinSiActivity.class.getName(), policy.getComponent().getClassName());
        YinSiActivity yinsi = Robolectric.buildActivity(YinSiActivity.class, policy).setup().get();
        assertTrue(text(yinsi, library.R.id.content).startsWith("隐私政策"));

        // Ticking the box stores consent at once. A new screen then shows the box checked, and
        // login now asks for permissions.
        click(login, R.id.checkBox);
        assertTrue(AppPrefs.getInstance().isAgreed());
        LoginActivity next = open();
        assertTrue(((CheckBox) next.findViewById(R.id.checkBox)).isChecked());
        click(next, R.id.frgm_login_btn_login);
        assertNotNull(shadowOf(next).getLastRequestedPermission());
    }

    @Test
    public void qrCodeShowsTheQrDialog() {
        LoginActivity login = open();
        click(login, R.id.iv_qrcode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionLabelAnswersNoUpdateAndAnOfferedUpdateIsDownloadedAndInstalled() throws Exception {
        LoginActivity login = open();
        // With no update offered, a manual check only shows a toast and no dialog.
        click(login, R.id.tv_bbh);
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Offers an update to version 1.2.0. With consent given, opening the screen shows the
        // offer dialog naming that version.
        com.pgyersdk.h.b.offerUpdate(new com.pgyersdk.h.a.a_2("1.2.0", "http://203.0.113.10:8000/update/compositeExam.apk"));
        AppPrefs.getInstance().setAgreed(true);
        login = open();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("最新版本是1.2.0，是否更新", ((TextView) offer.findViewById(ResourceIds.IdRes.dialog_message)).getText().toString());
        // with an update on offer the login goes no further than the dialog
        click(login, R.id.frgm_login_btn_login);
        // Even after permissions are granted, nothing starts while the offer stands.
        grant(login);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Accepting the offer shows the progress area and bar; the download then runs until an
        // install intent is started.
        offer.findViewById(ResourceIds.IdRes.dialog_ok).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_pr_bg).getVisibility());
        ProgressBar bar = login.findViewById(R.id.bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Progress is 100 by the time the install intent appears. That intent is an ACTION_VIEW on
        // a file ending in update.apk.
        assertEquals(100, bar.getProgress());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString().endsWith("update.apk"));
    }

    @Test
    public void aManualCheckThatFoundAnUpdateLeavesTheNextLoginToGoOn() {
        com.pgyersdk.h.b.offerUpdate(new com.pgyersdk.h.a.a_2("1.2.0", "http://203.0.113.10:8000/update/compositeExam.apk"));
        AppPrefs.getInstance().setAgreed(true);
        LoginActivity login = open();
        // A manual check while an update is offered shows the dialog instead of a toast.
        click(login, R.id.tv_bbh);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The offer is withdrawn before logging in. Login then starts the capture screen with no
        // toast, so the earlier manual check does not hold it back.
        com.pgyersdk.h.b.offerUpdate(null);
        click(login, R.id.frgm_login_btn_login);
        grant(login);
        assertEquals(LivenessCaptureNewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceLoginGoesThroughTheCaptureScreenAndTheUserCheckToTheMainMenu() throws Exception {
        AppPrefs.getInstance().setAgreed(true);
        LoginActivity login = open();
        click(login, R.id.frgm_login_btn_login);
        grant(login);
        Intent capture = shadowOf(login).getNextStartedActivity();
        assertEquals(LivenessCaptureNewActivity.class.getName(), capture.getComponent().getClassName());
        // The capture intent carries type 0, the key opeartion set to login, and an actNumber of
        // 1.
        assertEquals("0", capture.getStringExtra("type"));
        assertEquals("login", capture.getStringExtra("opeartion"));
        assertEquals(1, capture.getIntExtra("actNumber", 0));

        // no engine here: the capture screen refuses on its preview frames, the login screen says so
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000011");
        // The capture screen is built from the same intent the login screen started.
        LivenessCaptureNewActivity screen = Robolectric.buildActivity(LivenessCaptureNewActivity.class, capture).setup().get();
        // The private camera field is read so preview frames can be fed to the screen's callback.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        for (int i = 0; i < 12; i++) {
            // Each frame has the YUV 4:2:0 size for 640×480, 640*480*3/2 = 460800 bytes. Twelve
            // frames are fed before waiting for the error toast.
            shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        }
        await(() -> "动作错误，请重试".equals(ShadowToast.getTextOfLatestToast()));

        // behind the check: a passed face, then the server's user check (signed with the card number)
        login.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Result code 0 with the user JSON counts as a passed face and leads on to the server's
        // user check.
        captureResult("0", USER);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // On success the screen starts MainActivity, finishes itself and starts LoginService, and
        // saves the session and user info from the JSON.
        assertEquals(cn.com.calralia.compositeexam.main.MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(LoginService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("u1001", AppPrefs.getInstance().getSession().getUserid());
        assertEquals("000000199001010011", AppPrefs.getInstance().getUserInfo().getCardno());
        // The static agreed flag is set as well.
        assertTrue(AppPrefs.agreed);
    }

    @Test
    public void theFaceCheckResultIsTakenFromThisAppAlone() {
        open();
        int receivers = 0;
        // Counts the receivers registered for the login action. Exactly one must exist, and it
        // must carry RECEIVER_NOT_EXPORTED so only broadcasts from within the app reach it.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(LivenessStart.LIVENESS_LOGIN_ACTION)) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        }
        assertEquals(1, receivers);
    }

    @Test
    public void refusalsOfTheUserCheckAndTheCaptureScreenToastTheirMessages() throws Exception {
        LoginActivity login = open();
        // Code 1 from the capture screen leads to a toast asking for personnel registration first.
        captureResult("1", null);
        assertEquals("未注册，请先进行人员信息采集", ShadowToast.getTextOfLatestToast());

        // A different card number makes the server's user check refuse.
        captureResult("0", USER.replace("000000199001010011", "000000199001010022"));
        await(() -> "用户信息审核未通过".equals(ShadowToast.getTextOfLatestToast()));

        // A minVersion of 100 in the server settings makes the check reject the app's version.
        server.store.settings.addProperty("minVersion", 100);
        captureResult("0", USER);
        await(() -> "app版本过低，请升级app".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refusals starts a screen or the login service.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void collectAsksWhetherToGoOnThenOpensCaptureOrRegistration() {
        AppPrefs.getInstance().setAgreed(true);
        LoginActivity login = open();
        // Collection first needs permissions, then asks whether to continue.
        click(login, R.id.renyuan);
        grant(login);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否继续采集", ((TextView) ask.findViewById(ResourceIds.IdRes.dialog_title)).getText().toString());
        // Continuing opens the capture screen.
        ask.findViewById(ResourceIds.IdRes.dialog_ok).performClick();
        assertEquals(LivenessCaptureNewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The second press asks again; cancelling opens the livesdk renyuan MainActivity instead
        // of the capture screen.
        click(login, R.id.renyuan);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.dialog_cancel).performClick();
        assertEquals(cn.com.teltator.livesdk.activity.renyuan.MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
