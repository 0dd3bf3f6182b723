package cn.com.calralia.compositeexam.daiweikaoshi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/**
 * What the exam screen tests share: the stand-in server as the proxy, the session login leaves in
 * AppPrefs, waiting for HTTP replies on the main looper, and the texts a screen shows.
 */
public class ExamScreens {

    public static final String CARDNO = "000000199001010011";
    public static final String USERID = "u1001";

    public static StubServer startServerAndLogin() throws Exception {
        StubServer server = StubServer.start(0);
        server.useAsProxy();
        // the user as login leaves it (the face check's result)
        UserInfo user = GsonUtil.fromJson("{\"cardno\":\"" + CARDNO + "\",\"userid\":\"" + USERID + "\","
                + "\"username\":\"测试员甲\",\"orgid\":\"org01\",\"orgname\":\"测试单位\","
                + "\"regionid\":\"r01\",\"regionname\":\"测试区\"}", UserInfo.class);
        AppPrefs.getInstance().setSession(user);
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on it). */
    /** A question of the exam, with one more field (the image or the answer), as the server stores it. */
    public static JsonObject question(String id, String examid, String type, String typename, String title,
                                      String field, String value) {
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("examid", examid);
        question.addProperty("type", type);
        question.addProperty("typename", typename);
        question.addProperty("title", title);
        question.addProperty(field, value);
        return question;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Opens the list screen as the main menu does, taps the exam's row and returns the intent it starts. */
    public static Intent tapInList(Class<? extends Activity> listScreen, String business, String examName) throws Exception {
        Activity list = Robolectric.buildActivity(listScreen, new Intent().putExtra("business", business)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).contains(examName)) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The exam screen's row at the position, scrolled into view. */
    public static RecyclerView.ViewHolder row(Activity a, int position) throws Exception {
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        rows.scrollToPosition(position);
        waitFor(() -> rows.findViewHolderForLayoutPosition(position) != null);
        return rows.findViewHolderForLayoutPosition(position);
    }

    /** Taps the exam screen's option rows in turn. */
    public static void tap(Activity a, int... positions) throws Exception {
        for (int p : positions) row(a, p).itemView.findViewById(R.id.ll_xz).performClick();
    }

    /** Types into the exam screen's input row. */
    public static void type(Activity a, int position, String text) throws Exception {
        ((EditText) row(a, position).itemView.findViewById(R.id.tv_nr)).setText(text);
    }

    public static void next(Activity a) {
        a.findViewById(R.id.ll_next).performClick();
    }

    /** Presses 确定 on the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /** Whether each number of the answer card's section shows as answered (blue, white text). */
    public static List<Boolean> answered(Activity card, int section) {
        ViewGroup tabs = card.findViewById(section);
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            out.add(((TextView) tabs.getChildAt(i)).getCurrentTextColor() == 0xFFFFFFFF);
        }
        return out;
    }

    /** Visible texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
