package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The program's start under Robolectric (README): starts the stand-in server, lets Robolectric create
 * the application from the manifest, opens the launcher activity (or -Dactivity=class, or the SDK entry
 * -Dentry=LivenessStart method, its arguments from -D properties of the same names, called from a plain
 * host activity) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        server.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent intent;
        String entry = System.getProperty("entry");
        if (entry != null) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            callEntry(host, entry);
            intent = shadowOf(host).getNextStartedActivity();
        } else if (System.getProperty("activity") != null) {
            intent = new Intent().setClassName(app, System.getProperty("activity"));
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        if (intent == null) {
            System.out.println("no screen to open");
            server.stop();
            return;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        System.out.println("screen: " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
            System.out.println("  " + text);
        }
        server.stop();
    }

    private static void callEntry(Activity host, String name) throws Exception {
        for (Method method : Class.forName("cn.com.teltator.livesdk.publicutils.LivenessStart").getMethods()) {
            if (method.getName().equals(name)) {
                Parameter[] params = method.getParameters();
                Object[] args = new Object[params.length];
                args[0] = host;
                for (int i = 1; i < params.length; i++) {
                    String value = System.getProperty(params[i].getName());
                    args[i] = params[i].getType() == double.class ? Double.valueOf(value) : value;
                }
                method.invoke(null, args);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no LivenessStart." + name);
    }

    /** Lets the screen's requests come back from the stand-in server. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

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
