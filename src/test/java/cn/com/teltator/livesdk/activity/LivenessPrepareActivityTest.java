/*
 * Drives the face-check SDK's prepare screen with Robolectric. With no licence available, opening
 * it shows a refusal toast and the licence dialog. The settings dialog writes its choices to
 * PreferenceStore and to the static EngineHolder.config. Starting from the second pager page hands
 * off to the capture screen; a failed capture opens the result screen, and its retry button leads
 * back to prepare. Each step idles the main looper so that posted work has run before the asserts.
 * Lifecycle tests also check the static ActivityStack list and the WakeLockManager singleton's
 * wake lock across pause, resume and destroy.
 */
package cn.com.teltator.livesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimero.baihe.LicenseError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.dialog.LoginDialog;
import cn.com.teltator.livesdk.dialog.ParamsDialog;
import cn.com.teltator.livesdk.preference.PreferenceStore;
import cn.com.teltator.livesdk.util.EngineHolder;
import cn.com.teltator.livesdk.util.WakeLockManager;

/**
 * The face engine's licence demo: prepare (licence check, licence and settings dialogs) -> capture -> result.
 * No native engine is here, so the licence is refused and the capture fails closed.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessPrepareActivityTest extends ScreenTest {

    /**
     * Expected refusal toast: a fixed prefix joined with the engine's own message for the
     * licence-not-found error, so the test follows whatever text LicenseError returns for that
     * code.
     */
    private static final String REFUSED = "未授权," + LicenseError.ErrnoStr(LicenseError.AM_E_LICENSE_NOT_FOUND);

    /**
     * Builds the prepare screen through create, start and resume, then idles the main looper so
     * work posted during startup, such as the licence check and its dialog, has run before the
     * caller reads toasts or dialogs.
     */
    private static LivenessPrepareActivity open() {
        LivenessPrepareActivity prepare = Robolectric.buildActivity(LivenessPrepareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return prepare;
    }

    /**
     * Reads the text of a view inside a dialog; the cast throws if the id names a view that is not
     * a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void refusedLicenceThenACaptureRunShowsItsFailureAndRetryReturnsToPrepare() throws Exception {
        // The three permissions are granted before any screen is built, so both screens find them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Registers one camera with the shadow camera service; the capture screen's "camera"
        // field, read further down, comes from opening it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        LivenessPrepareActivity prepare = open();
        // The refusal is reported as a toast, and the licence dialog is left showing; cancelling
        // it clears the way to the pager.
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence instanceof LoginDialog && licence.isShowing());
        clickText(licence, "取消");

        ((ViewPager) prepare.findViewById(ResourceIds.IdRes.vp)).setCurrentItem(1);
        ((View) ReflectionHelpers.getField(prepare, "secondPage")).findViewById(ResourceIds.IdRes.startApp).performClick();
        // Clicking start on the second page makes prepare finish; await keeps idling the looper
        // until that happens or the time limit passes.
        await(() -> prepare.isFinishing());
        // getNextStartedActivity consumes the recorded intent, so it is read once and then passed
        // unchanged to build the capture screen with the same extras.
        Intent next = shadowOf(prepare).getNextStartedActivity();
        assertEquals(LivenessCaptureActivity.class.getName(), next.getComponent().getClassName());

        LivenessCaptureActivity capture = Robolectric.buildActivity(LivenessCaptureActivity.class, next).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // Feeds ten preview frames, each the size of a 640x480 YUV 4:2:0 preview: 640*480*3/2 =
        // 460800 bytes.
        for (int i = 0; i < 10; i++) {
            shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        }
        // Runs the work the frame callbacks posted to the main thread, so the result screen's
        // intent has been sent before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(capture).getNextStartedActivity();
        // The capture outcome arrives in the "flag" extra; 0 is only the default for a missing
        // extra, so an absent flag fails this check.
        assertEquals(109, next.getIntExtra("flag", 0));

        // The result screen built from that intent shows the failure message and a retry button;
        // clicking retry must finish it and start prepare again.
        LivenessResultActivity result = Robolectric.buildActivity(LivenessResultActivity.class, next).setup().get();
        assertEquals("请获取合格的现场照", ((TextView) result.findViewById(ResourceIds.IdRes.tv_overSign_result)).getText().toString());
        Button retry = result.findViewById(ResourceIds.IdRes.btn_next_step);
        assertEquals("重试", retry.getText().toString());
        retry.performClick();
        assertTrue(result.isFinishing());
        assertEquals(LivenessPrepareActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captureReopensTheCameraAfterAPause() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<LivenessCaptureActivity> capture = Robolectric.buildActivity(LivenessCaptureActivity.class).setup();
        // A pause followed by a resume must leave the capture screen holding a camera.
        capture.pause().resume();
        assertNotNull(ReflectionHelpers.getField(capture.get(), "camera"));
        // Pausing and stopping at the end runs the screen's release steps before the next test.
        capture.pause().stop();
    }

    @Test
    public void captureKeepsTheScreenOnOnlyWhileResumed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        WakeLockManager.getInstance().releaseWakeLock(); // none left by an earlier test's screen
        ActivityController<LivenessCaptureActivity> capture = Robolectric.buildActivity(LivenessCaptureActivity.class).setup();
        // getLatestWakeLock is the newest lock created anywhere in the process. It must be held
        // after setup, released on pause and held again on resume.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        capture.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        capture.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        capture.pause().stop();
    }

    @Test
    public void aDestroyedScreenLeavesTheActivityStack() {
        ActivityController<LivenessPrepareActivity> prepare = Robolectric.buildActivity(LivenessPrepareActivity.class).setup();
        // Setup adds the screen to the static ActivityStack.activities list; destroying it must
        // remove it even though finish was never called.
        assertTrue(ActivityStack.activities.contains(prepare.get()));
        prepare.pause().stop().destroy(); // as on a configuration change: destroyed, not finishing
        assertFalse(ActivityStack.activities.contains(prepare.get()));
    }

    @Test
    public void licenceDialogStoresTheUserAndTheLicenceIsAskedForAgain() {
        LivenessPrepareActivity prepare = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with both fields empty reports the user name first. With only the user name
        // filled it reports the password. Only with both filled are the values stored.
        clickText(dialog, "确定");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_username_et)).setText("demo");
        clickText(dialog, "确定");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input_passwd_et)).setText("secret");
        // Toasts are counted before the full submit so that exactly one more, the refusal from
        // asking for the licence again, can be checked.
        int toasts = ShadowToast.shownToastCount();
        clickText(dialog, "确定");

        PreferenceStore prefs = new PreferenceStore(prepare);
        assertEquals("demo", prefs.getString("userName"));
        assertEquals("secret", prefs.getString("password"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // The licence is still refused, so the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void settingsDialogCommitStoresTheParamsAndHandsThemToTheEngine() {
        // Seeds the preferences before the screen opens so the settings dialog shows them; the
        // action order is stored as a list of ints under "orderParams".
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.saveOrder("orderParams", Arrays.asList(116, 115));
        prefs.saveInt("degree", 2);
        prefs.saveInt("timeOut", 30);
        LivenessPrepareActivity prepare = open();
        // Dismisses the licence dialog so that the latest dialog after the settings click is the
        // params dialog.
        ShadowDialog.getLatestDialog().dismiss();

        prepare.findViewById(ResourceIds.IdRes.setting_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ParamsDialog);
        // The seeded values show as text: order 116,115 as the two joined labels, degree 2 as its
        // level label, and timeout 30 with an "s" suffix.
        assertEquals("眨眼,张嘴", text(dialog, R.id.select_order_group_tv));
        assertEquals("流畅", text(dialog, R.id.select_verify_level_tv));
        assertEquals("30s", text(dialog, R.id.select_order_timeout_tv));
        dialog.findViewById(R.id.select_verify_level_tv).performClick();
        // Item 2 of the level list and item 4 of the order list, confirmed with the positive
        // button, give degree 4 and append 112 to the order, as the asserts below expect.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        dialog.findViewById(R.id.select_order_group_tv).performClick();
        AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(order).clickOnItem(4);
        order.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the order dialog's positive button before the params dialog is
        // committed.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(dialog, "确定");
        assertEquals(Arrays.asList(116, 115, 112), prefs.loadOrder("orderParams"));
        assertEquals(4, prefs.getInt("degree", 0));
        assertEquals(30, prefs.getInt("timeOut", 0));
        // Committing also pushes the list and the timeout into EngineHolder.config, a static
        // shared by every test in this process.
        assertEquals(Arrays.asList(116, 115, 112), EngineHolder.config.getActionList());
        assertEquals(30, EngineHolder.config.getTimeController()[0]);

        prepare.findViewById(ResourceIds.IdRes.setting_iv).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The defaults button resets the fields in the dialog before commit, so the level label
        // changes at once; committing then stores order 112..116, degree 3 and timeout 20.
        clickText(dialog, "默认");
        assertEquals("标准", text(dialog, R.id.select_verify_level_tv));
        clickText(dialog, "确定");
        assertEquals(Arrays.asList(112, 113, 114, 115, 116), prefs.loadOrder("orderParams"));
        assertEquals(3, prefs.getInt("degree", 0));
        assertEquals(20, prefs.getInt("timeOut", 0));
    }
}
