/*
 * Tests personnel registration against the stub server. The screen loads its organisations, takes
 * a GPS fix, an organisation from a wheel and a camera thumbnail, then uploads. The server stores
 * the registration, the screen toasts, broadcasts on USER_COLLECT_ACTION and finishes. Opened with
 * no extras, the form asks for the employee number first and then the photo, and sends nothing
 * until both are given.
 */
package cn.com.teltator.livesdk.activity.renyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.teltator.livesdk.publicutils.LivenessStart;
import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ScreenTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Personnel registration: LivenessStart.collectUserInfo puts "usercode" and "phone" (the login screen puts
 * none); the form goes to uploadReg with the photo and the result is broadcast on USER_COLLECT_ACTION.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {

    /**
     * Waits until the organisation list has loaded, because pickOrg reads the wheel built from it.
     */
    private MainActivity open(Intent intent) throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> !activity.orgs.isEmpty());
        return activity;
    }

    /**
     * Opens the organisation wheel, sets its first NumberPicker to the index and confirms.
     */
    private static void pickOrg(MainActivity activity, int index) {
        activity.findViewById(ResourceIds.IdRes.tv_org).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        find(wheel.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(index);
        clickText(wheel, "确定");
    }

    @Test
    public void registrationIsUploadedAndBroadcast() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("usercode", "P005");
        intent.putExtra("phone", "13800000005");
        // Location permission is granted before open so the screen can receive the fix simulated
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final MainActivity activity = open(intent);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is shown as "longitude,latitude".
        assertEquals("116.4,39.9", ((TextView) activity.findViewById(ResourceIds.IdRes.tv_location)).getText().toString());

        // Index 1 on the wheel is the second organisation; its id "org02" must reach the server.
        pickOrg(activity, 1);
        assertEquals("测试网络公司", ((TextView) activity.findViewById(ResourceIds.IdRes.tv_org)).getText().toString());

        activity.findViewById(ResourceIds.IdRes.iv_photo).performClick();
        // Tapping the photo starts the system capture intent for a result; the reply is delivered
        // to the screen as a small bitmap in the "data" extra.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, photo);

        activity.findViewById(ResourceIds.IdRes.btn_submit).performClick();
        // The screen finishes once the upload succeeds, so the wait ends there.
        await(activity::isFinishing);

        assertEquals("采集成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.store.find("registrations", "usercode", "P005");
        assertEquals("org02", stored.get("orgId").getAsString());
        assertEquals("13800000005", stored.get("phone").getAsString());
        assertEquals(116.4, stored.get("lon").getAsDouble(), 0);
        assertEquals(39.9, stored.get("lat").getAsDouble(), 0);
        // The server records the uploaded photo's size, which must be non-zero.
        assertTrue(stored.get("photoBytes").getAsInt() > 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be the collect result with resultCode "0".
        Intent result = sent.get(sent.size() - 1);
        assertEquals(LivenessStart.USER_COLLECT_ACTION, result.getAction());
        assertEquals("0", result.getStringExtra("resultCode"));
    }

    /** Opened from the login screen there are no extras: the employee number is asked for, then the photo. */
    @Test
    public void formChecksBeforeUpload() throws Exception {
        // No extras, so the employee number and phone fields must be typed in.
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        activity.findViewById(ResourceIds.IdRes.btn_submit).performClick();
        assertEquals("员工编号不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(ResourceIds.IdRes.et_usercode)).setText("P006");
        ((TextView) activity.findViewById(ResourceIds.IdRes.et_phone)).setText("13800000006");
        pickOrg(activity, 0);
        activity.findViewById(ResourceIds.IdRes.btn_submit).performClick();
        // With the fields filled but no photo taken, the form stops before uploading, and the
        // table stays empty.
        assertEquals("请拍摄照片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("registrations").isEmpty());
    }
}
