/*
 * Calls each public entry of LivenessStart from a bare Host activity and checks which screen it
 * starts and with which extras, or what it toasts or broadcasts instead. setUp starts a StubServer
 * as proxy, records every LIVENESS_LOGIN_ACTION broadcast, grants the asked and location
 * permissions and builds Host; started idles the main looper and pops the next started intent, so
 * null means nothing was opened. Host passes permission answers to PermissionsManager2, and the
 * permission tests feed those answers by calling onRequestPermissionsResult directly.
 */
package cn.com.teltator.livesdk.publicutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.teltator.livesdk.activity.LivenessCaptureNewActivity;
import cn.com.teltator.livesdk.activity.star.StarDetailActivity;
import cn.com.teltator.livesdk.activity.star.StarReportActivity;
import cn.com.teltator.livesdk.permission.PermissionsManager2;
import cn.com.teltator.livesdk.permission.PermissionsResultAction2;
import stubs.server.StubServer;
import vehiclenum.activity.CaptureActivity;

/**
 * The SDK's entry calls, made from a plain host activity that hands the system's permission answers to
 * the SDK (as a host app does).
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessStartTest {

    /**
     * The permissions liveLogin asks for, granted in setUp and denied by the test that makes the
     * user answer.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Forwarding the answers is the only route by which PermissionsManager2 learns them in these
     * tests.
     */
    public static class Host extends Activity {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionsManager2.getInstance().notifyPermissionsChange(permissions, grantResults);
        }
    }

    private StubServer server;
    private Application app;
    private Host host;
    /**
     * Filled by the receiver in setUp, in the order the broadcasts arrive.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(LivenessStart.LIVENESS_LOGIN_ACTION), Context.RECEIVER_EXPORTED);
        shadowOf(app).grantPermissions(ASKED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void liveLoginOfflineAnswers90() {
        // A null active network makes the device appear offline to liveLogin.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LivenessStart.liveLogin(host, 116.3, 39.9);
        // Idling delivers the broadcast to the receiver before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.size());
        assertEquals("90", broadcasts.get(0).getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));
        assertEquals("请检查网络是否正常", broadcasts.get(0).getStringExtra("data"));
        assertNull(started());
    }

    @Test
    public void liveLoginOpensTheFaceCheckOnceTheUserGrants() {
        // With the asked permissions denied, liveLogin must request them before opening anything.
        shadowOf(app).denyPermissions(ASKED);
        LivenessStart.liveLogin(host, 116.3, 39.9);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction()); // the system asks the user
        // Nothing else is started until the user's answer arrives.
        assertNull(started());

        // Grants first, so a later check of the permissions agrees with the answer fed in next.
        shadowOf(app).grantPermissions(ASKED);
        host.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent capture = started();
        assertEquals(LivenessCaptureNewActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("0", capture.getStringExtra("type"));
        // opeartion is the extra name LivenessCaptureNewActivity is started with, spelt as shown.
        assertEquals("login", capture.getStringExtra("opeartion"));
        assertEquals(116.3, capture.getDoubleExtra("lon", 0), 0);
    }

    /**
     * Records each answer as a string so both the order and which request received it can be
     * compared.
     */
    private static PermissionsResultAction2 recording(List<String> answers, String name) {
        return new PermissionsResultAction2() {
            @Override
            public void onGranted() {
                answers.add(name + " granted");
            }

            @Override
            public void onDenied(String permission) {
                answers.add(name + " denied " + permission);
            }
        };
    }

    @Test
    public void aDenialAnswersOnlyTheRequestThatAskedForIt() {
        String audio = Manifest.permission.RECORD_AUDIO, contacts = Manifest.permission.READ_CONTACTS;
        shadowOf(app).denyPermissions(audio, contacts);
        List<String> answers = new ArrayList<>();
        PermissionsResultAction2 first = recording(answers, "first"), second = recording(answers, "second");
        // Two requests stay pending at once, each for a different denied permission.
        PermissionsManager2.getInstance().requestPermissions(host, new String[]{audio}, first);
        PermissionsManager2.getInstance().requestPermissions(host, new String[]{contacts}, second);
        host.onRequestPermissionsResult(1, new String[]{audio}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A denial of audio reaches only the first request; the second gets no answer yet.
        assertEquals(Arrays.asList("first denied " + audio), answers);

        shadowOf(app).grantPermissions(contacts);
        host.onRequestPermissionsResult(1, new String[]{contacts}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Granting contacts answers the second request, and the first is not called again.
        assertEquals(Arrays.asList("first denied " + audio, "second granted"), answers);
    }

    @Test
    public void orderCheckNeedsEveryValue() {
        // An empty last value starts nothing.
        LivenessStart.validateredentials(host, "O-1", "装机", "DW", "C-1", "r01", "");
        assertNull(started());
        LivenessStart.validateredentials(host, "O-1", "装机", "DW", "C-1", "r01", "u1001");
        Intent capture = started();
        assertEquals(LivenessCaptureNewActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("isLeggal", capture.getStringExtra("opeartion"));
        assertEquals("O-1", capture.getStringExtra("orderNO"));
        assertEquals("C-1", capture.getStringExtra("Controactor"));
        assertEquals("u1001", capture.getStringExtra("userid"));
    }

    @Test
    public void captureEntriesOpenTheirScreens() {
        // An empty region id starts nothing.
        LivenessStart.discernPlateNumber(host, "C-1", "");
        assertNull(started());
        LivenessStart.discernPlateNumber(host, "C-1", "r01");
        Intent plate = started();
        assertEquals(CaptureActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals("C-1", plate.getStringExtra("Contractor"));
        assertEquals("r01", plate.getStringExtra("regionId"));

        // A number of only a space counts as empty and gets the toast.
        LivenessStart.collectUserInfo(host, " ", "13800000000");
        assertEquals("员工编号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        LivenessStart.collectUserInfo(host, "P001", "13800000000");
        Intent collect = started();
        assertEquals(cn.com.teltator.livesdk.activity.renyuan.MainActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("P001", collect.getStringExtra("usercode"));

        // collectCard takes no values and opens the capture screen with opeartion collectCard.
        LivenessStart.collectCard(host);
        Intent card = started();
        assertEquals(LivenessCaptureNewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("collectCard", card.getStringExtra("opeartion"));
    }

    @Test
    public void screenEntriesNeedAPeopleNo() {
        // Parallel arrays: the entry at index i must open the screen at the same index.
        String[] entries = {"compensation", "equRecycle", "startZhjtOrder", "startJtafOrder", "startQlyOrder", "startStarDetail"};
        Class<?>[] screens = {cn.com.teltator.livesdk.activity.compensation.MainActivity.class,
                cn.com.teltator.livesdk.activity.huanji.MainActivity.class, cn.com.teltator.livesdk.zhjt.OrderListActivity.class,
                cn.com.teltator.livesdk.znaf.OrderListActivity.class, cn.com.teltator.livesdk.qly.OrderListActivity.class,
                StarDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Resetting the toasts keeps one left from the previous entry from passing this
            // entry's check.
            ShadowToast.reset();
            call(entries[i], "");
            assertEquals(entries[i], "员工编号不能为空", ShadowToast.getTextOfLatestToast());
            assertNull(entries[i], started());
            call(entries[i], "P001");
            Intent screen = started();
            assertEquals(entries[i], screens[i].getName(), screen.getComponent().getClassName());
            // Index 5 is startStarDetail, which puts the number under data; the others use
            // peopleNo.
            assertEquals("P001", screen.getStringExtra(i == 5 ? "data" : "peopleNo"));
        }
    }

    private void call(String entry, String peopleNo) {
        try {
            // Each entry is a static method taking an Activity and a String, so invoke gets null
            // as receiver.
            LivenessStart.class.getMethod(entry, Activity.class, String.class).invoke(null, host, peopleNo);
        } catch (ReflectiveOperationException e) {
            // A missing or failing entry fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    @Test
    public void starReportOpensOnlyWithPunishments() throws Exception {
        // P002 has no reminders, so only the P001 call should open the report.
        LivenessStart.startStarReport(host, "P002");
        LivenessStart.startStarReport(host, "P001");
        Intent report = null;
        // Polls up to 250 times, 20 ms apart, about 5 seconds, for the report started after the
        // asynchronous fetch.
        for (int i = 0; i < 250 && report == null; i++) {
            report = started();
            Thread.sleep(20);
        }
        assertEquals(StarReportActivity.class.getName(), report.getComponent().getClassName());
        // The data extra is the reminder list as JSON, and its first remark is 装机超时.
        assertEquals("装机超时", new com.google.gson.JsonParser().parse(report.getStringExtra("data"))
                .getAsJsonArray().get(0).getAsJsonObject().get("remark").getAsString());
        // After a further 200 ms nothing else has started, so P002 opened nothing and P001 opened
        // the report only once.
        Thread.sleep(200);
        assertNull(started());
    }
}
