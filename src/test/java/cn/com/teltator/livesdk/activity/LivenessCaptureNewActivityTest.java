/*
 * Tests the face-capture activity end to end under Robolectric, with no native face engine
 * present. Each test gets a fresh StubServer set as the proxy, camera and phone-state permissions,
 * a device id, and a receiver that records result broadcasts. `open` builds the screen from an
 * intent shaped like the `login` or `leggal` helpers. `pass` then feeds it a successful engine
 * result. `awaitBroadcast` idles the main looper until the screen's answer arrives, and the test
 * reads the result code and data from that broadcast intent.
 */
package cn.com.teltator.livesdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.brimero.sdk.Anti_SpoofingResult;
import com.brimero.sdk.FaceEngineIntiParams;
import com.brimero.sdk.FaceProductionIndustory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.zhengjian.OrcNActivity;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.util.WakeLockManager;
import stubs.server.StubServer;

/**
 * The face-capture screen, started with the extras LivenessStart puts. No native engine is here, so the
 * check fails closed; the server half is reached by handing the screen a passed result, as the engine's
 * callback would.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessCaptureNewActivityTest {

    private StubServer server;
    /**
     * Holds every broadcast the receiver got, in arrival order. `awaitBroadcast` demands exactly
     * one, so tests that check several screens in a row clear this list between them.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    /**
     * The proxy and the permissions are set before any screen is built, so the activity's first
     * camera open and HTTP calls already see them.
     */
    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Covers the three result actions the screen can broadcast (login, order check, card
        // collection), so each test can check which one it answered with.
        IntentFilter filter = new IntentFilter(LivenessStart.LIVENESS_LOGIN_ACTION);
        filter.addAction(LivenessStart.LIVENESS_LEGGAL_ACTION);
        filter.addAction(LivenessStart.CARD_COLLECT_ACTION);
        // Registered on the application context, so it outlives each activity and still catches
        // the broadcast sent as the screen finishes.
        app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        // The device id the login tests expect to be recognised. A test can call `device` again
        // before opening the screen to switch ids.
        device("860000000000011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the id the TelephonyManager shadow reports. It must run before the activity is opened
     * if the screen is to read the new value.
     */
    private static void device(String imei) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(imei);
    }

    /**
     * A login request is type "0" with operation "login" and a position. The extra key "opeartion"
     * is spelled as the screen reads it.
     */
    private static Intent login() {
        return new Intent(RuntimeEnvironment.getApplication(), LivenessCaptureNewActivity.class)
                .putExtra("type", "0").putExtra("opeartion", "login").putExtra("lon", 116.3).putExtra("lat", 39.9);
    }

    /**
     * An order-check request is type "1" with fixed order details. Only `orderType` and `userId`
     * vary between calls, and these decide the result code asserted in
     * `passedOrderCheckAnswersWithTheCertificates`.
     */
    private static Intent leggal(String orderType, String userId) {
        return new Intent(RuntimeEnvironment.getApplication(), LivenessCaptureNewActivity.class)
                .putExtra("type", "1").putExtra("orderNO", "O-1").putExtra("orderTitle", "装机")
                .putExtra("orderType", orderType).putExtra("Controactor", "C-1").putExtra("regionid", "r01")
                .putExtra("userid", userId).putExtra("opeartion", "isLeggal");
    }

    private static LivenessCaptureNewActivity open(Intent intent) {
        // `setup()` runs create, start and resume. Idling the main looper afterwards runs work
        // those steps posted, such as opening the camera.
        LivenessCaptureNewActivity activity = Robolectric.buildActivity(LivenessCaptureNewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What the engine reports after all actions were done with a frontal image. */
    private static void pass(LivenessCaptureNewActivity activity) {
        Anti_SpoofingResult result = new Anti_SpoofingResult();
        result.setTipsCode(110);
        result.setAntiSpoofingResult(true);
        result.setImage(Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        // Calls the activity's engine callback directly, the path a real engine result would take,
        // so the server exchange runs without native code.
        activity.onAnti_Spoofing(result);
    }

    private Intent awaitBroadcast() throws InterruptedException {
        // Waits at most 250 rounds of 20 ms, about 5 s, and stops at the first broadcast. The
        // looper is idled each round because the HTTP replies are handled on it.
        for (int i = 0; i < 250 && broadcasts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, broadcasts.size());
        return broadcasts.get(0);
    }

    @Test
    public void withoutEngineTheCheckFailsOnTheCameraPreview() throws Exception {
        LivenessCaptureNewActivity activity = open(login());
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertNotNull(camera);
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // Twelve all-zero frames of 640×480 NV21 (640*480*3/2 = 460800 bytes each). With no
        // engine, these drive the screen to its failure path.
        for (int i = 0; i < 12; i++) {
            shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        }
        Intent result = awaitBroadcast();
        assertEquals(LivenessStart.LIVENESS_LOGIN_ACTION, result.getAction());
        // "-1" is the failed-check code. The screen also finishes instead of waiting for more
        // frames.
        assertEquals("-1", result.getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));
        assertTrue(activity.isFinishing());
    }

    /** A model stream that reports nothing available; the test's timeout interrupt ends a read loop that spins. */
    private static InputStream zeroAvailable(byte[] bytes) {
        // `available()` always returns 0, so a copy loop sized by `available()` reads nothing per
        // pass. `read` polls and clears the interrupt flag, turning the test timeout's interrupt
        // into an `IOException` that ends a loop that would otherwise spin.
        return new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public int available() {
                return 0;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (Thread.interrupted()) throw new InterruptedIOException("init still copying at the timeout");
                return super.read(b, off, len);
            }
        };
    }

    @Test(timeout = 20000)
    public void engineInitCopiesModelStreamsThatReportNothingAvailable() throws Exception {
        // Each pair is the directory name passed to `getDir` and the file name expected inside it,
        // in the same order as the model streams.
        String[][] files = {{"authen_detect100", "authen_detect100.bmd"}, {"lm", "lm.dat"}, {"authen_blink100", "authen_blink100.dat"},
                {"authen_mouth101", "authen_mouth101.dat"}, {"authen_nose100", "authen_nose100.dat"}};
        byte[][] models = new byte[5][];
        InputStream[] input = new InputStream[5];
        for (int i = 0; i < 5; i++) {
            // Lengths 5000 to 5004, each filled with its own byte value 1 to 5. A file written
            // from the wrong stream, or cut short, therefore fails `assertArrayEquals`.
            models[i] = new byte[5000 + i];
            Arrays.fill(models[i], (byte) (i + 1));
            input[i] = zeroAvailable(models[i]);
        }
        FaceEngineIntiParams params = new FaceEngineIntiParams();
        params.setFaceRect(new float[]{50, 50, 430, 550});
        params.setTimeController(new int[]{5});
        params.setModelInput(input);
        params.setActionList(new ArrayList<>(Arrays.asList(116)));
        Application app = RuntimeEnvironment.getApplication();
        // `init` must copy each stream to its file before returning, since the files are read
        // right after it.
        FaceProductionIndustory.createFaceProduction(FaceProductionIndustory.FACE_ANTI_SPOOFING)
                .init(app, params, ResourceIds.RawRes.detect, ResourceIds.RawRes.lmq, ResourceIds.RawRes.anticolor);
        for (int i = 0; i < 5; i++) {
            File file = new File(app.getDir(files[i][0], Context.MODE_PRIVATE), files[i][1]);
            assertArrayEquals(files[i][1], models[i], Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void theCameraTakesFramesAgainAfterAPause() throws Exception {
        ActivityController<LivenessCaptureNewActivity> controller = Robolectric.buildActivity(LivenessCaptureNewActivity.class, login()).setup();
        // Pausing releases the camera, so this checks that resume takes a camera and a preview
        // callback again.
        controller.pause().resume();
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        assertNotNull(camera);
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // After one frame the counter reads 1, which shows the callback set after resume is the
        // one receiving frames.
        assertEquals(1, (int) ReflectionHelpers.getField(controller.get(), "frameCount"));
        controller.pause().stop();
    }

    @Test
    public void theScreenIsNoLongerKeptOnOnceTheCheckStops() {
        // The wake lock manager is shared across tests. Releasing first means the wake lock
        // checked below belongs to this screen.
        WakeLockManager.getInstance().releaseWakeLock(); // none left by an earlier test's screen
        ActivityController<LivenessCaptureNewActivity> controller = Robolectric.buildActivity(LivenessCaptureNewActivity.class, login()).setup();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause().stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aFirstTimeStartOpensTheCameraOnceTheUserGrants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE};
        // All three permissions are denied, so the screen must ask for exactly these, in this
        // order, and must not open the camera yet.
        shadowOf(app).denyPermissions(asked);
        LivenessCaptureNewActivity activity = open(login());
        assertNull(ReflectionHelpers.getField(activity, "camera"));
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(asked);
        // Delivers the grant the way the system would after the dialog. The screen opens the
        // camera only from this callback.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(activity, "camera"));
    }

    @Test
    public void passedLoginReturnsTheRecognisedUser() throws Exception {
        LivenessCaptureNewActivity activity = open(login());
        pass(activity);
        Intent result = awaitBroadcast();
        assertEquals("0", result.getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));
        // The broadcast is limited to the app's own package.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), result.getPackage());
        JsonObject user = new JsonParser().parse(result.getStringExtra("data")).getAsJsonObject();
        // `data` carries the user record as JSON text, here with `cardno` and `username`.
        assertEquals("000000199001010011", user.get("cardno").getAsString());
        assertEquals("测试员甲", user.get("username").getAsString());
        assertEquals("检测通过", ((TextView) activity.findViewById(ResourceIds.IdRes.top_tips)).getText().toString());
    }

    @Test
    public void passedLoginOnAnUnenrolledDeviceIsNotRegistered() throws Exception {
        // A device id not enrolled on the server makes a passed face check still answer "1".
        device("860000000000099");
        pass(open(login()));
        Intent result = awaitBroadcast();
        assertEquals("1", result.getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));
    }

    @Test
    public void passedOrderCheckAnswersWithTheCertificates() throws Exception {
        pass(open(leggal("DW", "u1001")));
        Intent result = awaitBroadcast();
        assertEquals(LivenessStart.LIVENESS_LEGGAL_ACTION, result.getAction());
        assertEquals("0", result.getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));

        broadcasts.clear();
        // Order type GK for the same user answers "1" and lists the certificates still needed, the
        // first being of type CARD02.
        pass(open(leggal("GK", "u1001")));
        result = awaitBroadcast();
        assertEquals("1", result.getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));
        JsonObject data = new JsonParser().parse(result.getStringExtra("data")).getAsJsonObject();
        assertEquals("CARD02", data.getAsJsonArray("needcerlist").get(0).getAsJsonObject().get("cardType").getAsString());

        broadcasts.clear();
        // A different user on a DW order answers "-1".
        pass(open(leggal("DW", "u1002")));
        assertEquals("-1", awaitBroadcast().getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));
    }

    @Test
    public void passedCardCollectionOpensCertificateCaptureForTheUser() throws Exception {
        // Type "3" with operation "collectCard" ends by starting the certificate screen, not by
        // broadcasting, so the test polls for a started activity instead.
        LivenessCaptureNewActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), LivenessCaptureNewActivity.class)
                .putExtra("type", "3").putExtra("opeartion", "collectCard"));
        pass(activity);
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(OrcNActivity.class.getName(), next.getComponent().getClassName());
        // Both `userid` and `sfzh` carry the recognised user's card number.
        assertEquals("000000199001010011", next.getStringExtra("userid"));
        assertEquals("000000199001010011", next.getStringExtra("sfzh"));
        assertEquals("测试员甲", next.getStringExtra("username"));
    }
}
