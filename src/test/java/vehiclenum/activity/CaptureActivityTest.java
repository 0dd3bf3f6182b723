/*
 * Exercises the plate capture screen against StubServer. setUp starts the server, records every
 * broadcast of the plate result action and subscribes this instance to EventBus for PlateResult
 * events; tearDown undoes both. open builds the screen with the contractor and region extras.
 * recognise feeds it a plate through handleRecognitionResult and waits for the progress dialog to
 * close. The tests then read the collected events and broadcasts to check result codes and data
 * for registered, differently answered, failed and timed-out checks.
 */
package vehiclenum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.teltator.livesdk.publicutils.LivenessStart;
import stubs.server.StubServer;
import vehiclenum.bean.PlateResult;

/**
 * The plate capture screen, started as LivenessStart.discernPlateNumber starts it. The recogniser
 * stand-in refuses to initialise, so the validation half is driven by handing the screen a
 * recognised plate the way the recogniser's result message does.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static final String PLATENUMBER_ACTION = LivenessStart.PLATENUMBER_ACTION;
    /**
     * The request path of the plate check, whose reply the tests replace or fail on the server.
     */
    private static final String CHECK = "appInterface/car/discernPlateNumber.do";

    private StubServer server;
    /**
     * Filled by the receiver in arrival order, and kept across every recognise call within one
     * test.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final List<PlateResult> plates = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Subscribe
    public void onPlate(PlateResult result) {
        plates.add(result);
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
        // Registered on the application, so a broadcast from any screen opened during a test
        // reaches the list.
        RuntimeEnvironment.getApplication().registerReceiver(receiver, new IntentFilter(PLATENUMBER_ACTION),
                Context.RECEIVER_EXPORTED);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** As LivenessStart.discernPlateNumber(activity, contractor, regionId) starts it. */
    private ActivityController<CaptureActivity> open(String contractor, String regionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("Contractor", contractor);
        intent.putExtra("regionId", regionId);
        // setup takes the activity through create, start and resume, so the initialisation toast
        // is already shown when it returns.
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup();
    }

    /** Hands the screen a recognised plate and waits until the validation reply has been handled. */
    private CaptureActivity recognise(String plate) throws InterruptedException {
        CaptureActivity activity = open("C001", "r01").get();
        Bundle data = new Bundle();
        // The recognised text is the plate number and the colour joined by a semicolon; the event
        // test shows the two coming back as separate fields.
        data.putString("_recog_result", plate);
        activity.handleRecognitionResult(data);
        // Taken right after the call, the latest dialog is the progress dialog shown for the
        // check.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("validation in progress", progress.isShowing());
        // Thirty seconds leaves room for the 21 s reply delay in the timeout test.
        long end = System.currentTimeMillis() + 30000;
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs the work posted along with the dismissal before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("validation finished", progress.isShowing());
        return activity;
    }

    private Intent lastBroadcast() {
        // Throws IndexOutOfBoundsException when no broadcast has been received.
        return broadcasts.get(broadcasts.size() - 1);
    }

    @Test
    public void recogniserRefusesSoNothingIsCaptured() {
        ActivityController<CaptureActivity> controller = open("C001", "r01");

        // The toast reports that the plate recognition library failed to initialise, yet the
        // screen stays open.
        assertEquals("抱歉：初始化车牌识别库失败", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        // After the failed initialisation, no receiver is registered for the capture action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("cn.com.teltator.liveness.platenumber.capture")).isEmpty());
        // Tearing the screen down sends no result broadcast.
        controller.pause().stop().destroy();
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void registeredPlateComesBackAsEventAndBroadcast() throws Exception {
        CaptureActivity activity = recognise("京A12345;蓝");

        // A registered plate yields one PlateResult event, with number and colour split from the
        // text, and one broadcast with result code 0 whose JSON data repeats the plate and both
        // extras.
        assertEquals(1, plates.size());
        assertEquals("京A12345", plates.get(0).getNumber());
        assertEquals("蓝", plates.get(0).getColor());
        assertEquals(1, broadcasts.size());
        assertEquals("0", lastBroadcast().getStringExtra("resultCode"));
        JsonObject data = new JsonParser().parse(lastBroadcast().getStringExtra("data")).getAsJsonObject();
        assertEquals("京A12345", data.get("carNo").getAsString());
        assertEquals("蓝", data.get("carColor").getAsString());
        assertEquals("C001", data.get("Contractor").getAsString());
        assertEquals("r01", data.get("regionId").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverCodesMapToResultCodes() throws Exception {
        // registered to another contractor: not registered to this one
        recognise("京B67890;蓝");
        // The server's default reply for this plate gives result code 1.
        assertEquals("1", lastBroadcast().getStringExtra("resultCode"));

        // register replaces the reply for the check path for the rest of this test; server codes 1
        // and 2 both map to result code 2.
        server.register(CHECK, (m, p, f) -> "{\"code\":1}");
        recognise("京A12345;蓝");
        assertEquals("2", lastBroadcast().getStringExtra("resultCode"));

        server.register(CHECK, (m, p, f) -> "{\"code\":2}");
        recognise("京A12345;蓝");
        assertEquals("2", lastBroadcast().getStringExtra("resultCode"));

        // any other code sends nothing and leaves the screen open
        server.register(CHECK, (m, p, f) -> "{\"code\":7}");
        CaptureActivity activity = recognise("京A12345;蓝");
        // The three earlier calls sent three broadcasts; code 7 adds none, so the count stays at
        // 3.
        assertEquals(3, broadcasts.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverErrorAndTimeoutAreReported() throws Exception {
        // A failed check is reported with code 80 and the server-error text as data, and the
        // screen finishes.
        server.failPath(CHECK);
        CaptureActivity activity = recognise("京A12345;蓝");
        assertEquals("80", lastBroadcast().getStringExtra("resultCode"));
        assertEquals("服务器错误", lastBroadcast().getStringExtra("data"));
        assertTrue(activity.isFinishing());

        server.clearFailPaths();
        // the SDK API's read timeout is 20 s
        server.setDelayMillis(21000);
        activity = recognise("京A12345;蓝");
        assertEquals("25", lastBroadcast().getStringExtra("resultCode"));
        assertEquals("超时", lastBroadcast().getStringExtra("data"));
        assertTrue(activity.isFinishing());
    }
}
