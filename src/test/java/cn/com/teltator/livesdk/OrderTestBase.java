package cn.com.teltator.livesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.teltator.livesdk.util.ImagePicker;
import cn.com.teltator.livesdk.zhjt.scan.CaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stubs.server.StubServer;

/**
 * Shared set-up for the work-order screens (zhjt, qly): the stand-in server as proxy, photos for the on-site
 * completion, and small helpers to wait for replies and to find what the screen shows.
 */
public abstract class OrderTestBase {

    protected static final String PEOPLE_NO = "P001";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (HTTP replies arrive on it). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Lets pending replies arrive when nothing specific is awaited. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Searches an order list for a name no order has: no row may stay on screen. */
    protected static void searchWithNoHits(Activity list) throws Exception {
        ((EditText) list.findViewById(R.id.et_search)).setText("无此人");
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frames
        assertEquals(Collections.emptyList(), texts(rows(list)));
    }

    // ---------------------------------------------------------------- photos (XCCL)

    protected static final String CAMERA = "拍照", GALLERY = "从手机相册选择";

    /** Photo files the test made or the screen saved; removed after each test. */
    protected final List<File> made = new ArrayList<>();

    @Before
    public void grantStorageAndCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void removePhotos() {
        for (File f : made) f.delete();
    }

    /** The next activity started for a result that matches (the record is shared by all activities). */
    protected static ShadowActivity.IntentForResult nextForResult(Activity a, Predicate<Intent> match) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null)
            if (match.test(r.intent)) return r;
        throw new AssertionError("no matching activity started");
    }

    // ---------------------------------------------------------------- equipment scan

    /** A camera preview frame (NV21) showing the text as a QR code. */
    protected static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                nv21[y * width + x] = x < side && y < side && qr.get(x, y) ? 0 : (byte) 255;
        return nv21;
    }

    /** Runs the barcode scanner (zhjt.scan.CaptureActivity) the screen started and hands its result back. */
    protected static String scan(Activity from, String code) throws Exception {
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        shadowOf(from).receiveResult(request, shadowOf(scanner).getResultCode(), result);
        return result.getStringExtra("result");
    }

    /** The screen's ImagePicker, whatever the field is called. */
    protected static ImagePicker imagePicker(Activity screen) throws Exception {
        for (java.lang.reflect.Field f : screen.getClass().getDeclaredFields())
            if (f.getType() == ImagePicker.class) {
                f.setAccessible(true);
                return (ImagePicker) f.get(screen);
            }
        throw new AssertionError("no ImagePicker in " + screen);
    }

    protected static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    protected static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps the group's add tile, picks the source in the menu and returns a photo from the camera or gallery. */
    protected void addPhoto(Activity xccl, int recyclerId, List<String> group, String source) throws Exception {
        RecyclerView rv = (RecyclerView) xccl.findViewById(recyclerId);
        int tile = group.indexOf("");
        rv.scrollToPosition(tile);
        layout(xccl.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.item_grid_image).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source));
        settle();
        Intent result;
        ShadowActivity.IntentForResult request;
        if (CAMERA.equals(source)) {
            request = nextForResult(xccl, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
            File shot = ReflectionHelpers.getField(imagePicker(xccl), "outputFile");
            writeJpeg(shot); // the camera app writes the photo where it was asked to
            made.add(shot);
            result = null;
        } else {
            request = nextForResult(xccl, i -> Intent.ACTION_PICK.equals(i.getAction()));
            File photo = File.createTempFile("gallery", ".jpg");
            writeJpeg(photo);
            made.add(photo);
            result = new Intent().setData(Uri.fromFile(photo));
        }
        final int before = group.size();
        shadowOf(xccl).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitUntil(() -> group.size() > before || !group.contains(""));
        made.add(new File(group.get(0)));
    }

    protected static RecyclerView rows(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.mRecyclerview);
    }

    /** Lays the screen out so the list binds its rows. */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks the list row at the position. */
    protected static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " bound", holder);
        holder.itemView.performClick();
    }

    /** Starts the activity the given one asked for, with the same intent. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The showing dialog that holds a view with the tag or id. */
    protected static Dialog dialogWith(Object tagOrId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            View root = d.getWindow().getDecorView();
            View v = tagOrId instanceof Integer ? root.findViewById((Integer) tagOrId) : root.findViewWithTag(tagOrId);
            if (v != null) return d;
        }
        throw new AssertionError("no dialog with " + tagOrId);
    }

    protected static <V extends View> V find(Dialog d, Object tagOrId) {
        View root = d.getWindow().getDecorView();
        return (V) (tagOrId instanceof Integer ? root.findViewById((Integer) tagOrId) : root.findViewWithTag(tagOrId));
    }

    /** The first view of the type under the root. */
    protected static <V extends View> V byType(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = byType(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /** The visible texts under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** A vertical drag on the view, from y1 to y2. */
    protected static void drag(View view, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y2, 0));
    }

    /** Picks the appointment result on the DHYY screen's wheel. */
    protected static void pickResult(Activity dhyy, int position) {
        dhyy.findViewById(R.id.tr_yyjg).performClick();
        Dialog wheel = dialogWith("submit");
        byType(wheel.getWindow().getDecorView(), cn.com.teltator.livesdk.renyuan.WheelView.class).setValue(position);
        ((View) find(wheel, "submit")).performClick();
    }

    /** The remark of the order's newest flow node in the given flows table. */
    protected String lastRemark(String flowsTable, String id) {
        List<com.google.gson.JsonObject> flows = server.store.findAll(flowsTable, "orderId", id);
        return flows.get(flows.size() - 1).get("remark").getAsString();
    }
}
