/*
 * Starts the app the way a user would and prints what appears. It starts StubServer as the HTTP
 * proxy and then chooses the screen in one of three ways. With -Dentry it records the SDK's result
 * broadcasts, can report no network, calls the named static LivenessStart method from a Host
 * activity, grants the permissions asked for and takes the activity that was started. With
 * -Dactivity it uses the named class, and otherwise it asks for the launcher intent. The chosen
 * activity is built with that intent, the looper is settled, and the visible texts of the screen,
 * any showing dialog and the last toast are printed.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.teltator.livesdk.permission.PermissionsManager2;

import stubs.server.StubServer;

/**
 * The program's start under Robolectric (README): starts the stand-in server, lets Robolectric create
 * the application from the manifest, opens the launcher activity (or -Dactivity=class, or the SDK entry
 * -Dentry=LivenessStart method, its arguments from -D properties of the same names, called from a plain
 * host activity) and prints what the screen and its open dialog show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port.
        StubServer server = StubServer.start(0);
        server.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent intent;
        String entry = System.getProperty("entry");
        if (entry != null) {
            final List<Intent> broadcasts = new ArrayList<Intent>();
            IntentFilter results = new IntentFilter();
            // The action strings are read by reflection from public static fields of
            // LivenessStart, so one filter covers all five result actions.
            for (String action : new String[]{"LIVENESS_LOGIN_ACTION", "LIVENESS_LEGGAL_ACTION", "PLATENUMBER_ACTION",
                    "USER_COLLECT_ACTION", "CARD_COLLECT_ACTION"}) {
                results.addAction((String) Class.forName("cn.com.teltator.livesdk.publicutils.LivenessStart").getField(action).get(null));
            }
            // Records every matching broadcast in arrival order; they are printed only after the
            // entry and permission steps have run.
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent result) {
                    broadcasts.add(result);
                }
            }, results, Context.RECEIVER_EXPORTED);
            if (Boolean.getBoolean("offline")) {
                // With -Doffline=true the connectivity service reports no active network.
                // Boolean.getBoolean reads a system property and is false when it is unset.
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            // Host forwards permission answers to the SDK, which lets grantRequested complete any
            // request the entry makes.
            Activity host = Robolectric.buildActivity(Host.class).setup().get();
            callEntry(host, entry);
            grantRequested(host);
            intent = shadowOf(host).getNextStartedActivity();
            // If the entry asked for permissions, the first recorded start is the permission
            // request itself, and the next one is the screen the entry opened.
            if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                intent = shadowOf(host).getNextStartedActivity(); // the system's permission dialog, answered above
            }
            for (Intent result : broadcasts) {
                System.out.println("broadcast: " + result.getAction() + " resultCode=" + result.getStringExtra("resultCode")
                        + (result.hasExtra("data") ? " data=" + result.getStringExtra("data") : ""));
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        } else if (System.getProperty("activity") != null) {
            // The class name is resolved within the app's own package.
            intent = new Intent().setClassName(app, System.getProperty("activity"));
        } else {
            // This can be null when no launcher activity is declared, which the check below
            // handles.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        if (intent == null) {
            System.out.println("no screen to open");
            server.stop();
            return;
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the intent hands its extras to the screen as a real start would.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        // The latest dialog may already have been dismissed, so it is printed only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("  " + text);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    /**
     * A plain host activity of the SDK: it hands the system's permission answers to the SDK's permission
     * manager, as an app using the SDK does.
     */
    public static class Host extends Activity {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Reached here only because grantRequested calls it directly; the answers go to the
            // SDK's permission manager singleton.
            PermissionsManager2.getInstance().notifyPermissionsChange(permissions, grantResults);
        }
    }

    /** The user grants the permissions the entry asked for. */
    private static void grantRequested(Activity host) throws InterruptedException {
        // Only the last request is answered; any earlier request stays unanswered.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("permissions asked and granted: " + Arrays.toString(request.requestedPermissions));
        // Granting in the shadow application makes later permission checks pass, and the
        // all-granted array sent below tells the activity the same.
        shadowOf(host.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
    }

    /**
     * Uses the first public LivenessStart method with the given name, in getMethods order, which
     * is unspecified between overloads. The host is always the first argument. Each further
     * argument comes from the system property named after the parameter: a double parameter
     * defaults to 0.0 when its property is unset, and any other type takes the string or null. For
     * example, (Activity, String, double) with only the String's property set gives host, that
     * value and 0.0.
     */
    private static void callEntry(Activity host, String name) throws Exception {
        for (Method method : Class.forName("cn.com.teltator.livesdk.publicutils.LivenessStart").getMethods()) {
            if (method.getName().equals(name)) {
                Parameter[] params = method.getParameters();
                Object[] args = new Object[params.length];
                args[0] = host;
                for (int i = 1; i < params.length; i++) {
                    // Parameter names match the source only when the class keeps parameter
                    // metadata; otherwise they read arg1, arg2 and so on, and the properties must
                    // use those names.
                    String value = System.getProperty(params[i].getName());
                    args[i] = params[i].getType() != double.class ? value : value == null ? 0.0 : Double.valueOf(value);
                }
                // The receiver is null, so the method must be static.
                method.invoke(null, args);
                settle();
                return;
            }
        }
        // Reached only when no public method has that name.
        throw new IllegalArgumentException("no LivenessStart." + name);
    }

    /** Lets the screen's requests come back from the stand-in server. */
    private static void settle() throws InterruptedException {
        // About two seconds of wall time in 100 rounds of 20 ms; each round runs the main-thread
        // work that background replies have posted in the meantime.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Collects non-empty TextView texts depth-first in child order, skipping any view that is not
     * VISIBLE together with its whole subtree. Buttons and edit fields are TextViews, so their
     * texts appear too. The list passed in is filled and returned.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
