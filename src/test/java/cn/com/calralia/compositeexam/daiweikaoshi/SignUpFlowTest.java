/*
 * Drives the sign-up menu screen under Robolectric against a StubServer that each test starts and
 * logs in before, and stops after. Every test takes the same path. openList resolves the screen
 * registered for the SIGN_UP action, presses one of its menu entries and builds the list activity
 * that press started. openRow then scrolls that list until a row shows the exam name, taps it and
 * builds the detail screen it opens. The three menu entries lead to signing up, starting an exam
 * already signed up for, and reading a published score. Results are checked through screen texts,
 * toasts and rows recorded in the server's store.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.USERID;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.text;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.texts;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.calralia.compositeExam.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The sign-up entry screen: published exams, the user's exams, scores. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    /**
     * A new server for each test; its store is read to confirm what the screens sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // startServerAndLogin returns the running server, which tearDown stops.
        server = ExamScreens.startServerAndLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the manifest's entry screen for the action, presses the menu entry, returns the list it opens. */
    public static Activity openList(String action, int entry) throws Exception {
        // Resolves the implicit action through the package manager, so the test reaches whichever
        // activity the manifest declares for it rather than a fixed class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(new Intent(action), 0);
        // An explicit component is set so buildActivity gets an intent aimed at the resolved
        // class.
        Intent start = new Intent(action).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() runs create, start and resume, so the menu's views exist before the click.
        Activity menu = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), start).setup().get();
        menu.findViewById(entry).performClick();
        // The click only records the start request on the shadow; the list activity is built by
        // hand from that recorded intent.
        Intent list = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(list.getComponent().getClassName()).asSubclass(Activity.class), list).setup().get();
    }

    /** Taps the list row showing the exam name and opens the screen it starts. */
    public static Activity openRow(Activity list, String name) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Single-element arrays serve as mutable cells because the lambda can only capture
        // effectively final locals.
        View[] row = new View[1];
        int[] position = {0};
        // Each poll checks one position. It scrolls there and, once a holder is laid out, takes
        // the row if its texts include the name, or otherwise moves on. A null holder leaves the
        // position as it is, so the next poll tries it again after layout. With the name in the
        // third row, polls advance 0, 1, 2 and then match.
        waitFor(() -> {
            if (position[0] < rows.getAdapter().getItemCount()) {
                rows.scrollToPosition(position[0]);
                RecyclerView.ViewHolder holder = rows.findViewHolderForLayoutPosition(position[0]);
                if (holder != null && texts(holder.itemView).contains(name)) row[0] = holder.itemView;
                else if (holder != null) position[0]++;
            }
            return row[0] != null;
        });
        // Clicking the matched row records the next activity, which is built the same way the list
        // was.
        row[0].performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void signsUpForAPublishedExam() throws Exception {
        // The iv_bm entry opens the sign-up list; the toolbar title confirms the right list came
        // up.
        Activity list = openList("cn.com.calralia.compositeexam.daiweikaoshi.SIGN_UP", R.id.iv_bm);
        assertEquals("考试报名", text(list, R.id.forum_toolbar_title_txv));
        Activity view = openRow(list, "代维资格认证考试");
        View signUp = view.findViewById(R.id.btn_hd);
        // The action button only becomes visible once the detail screen has loaded, so its label
        // is read after the wait.
        waitFor(() -> signUp.getVisibility() == View.VISIBLE);
        assertEquals("报名", text(view, R.id.btn_hd));

        signUp.performClick();
        // A successful sign-up finishes the screen, so the toast and the stored row are checked
        // only after that.
        waitFor(view::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The signup row is looked up by its note value and must carry the logged-in USERID as its
        // label.
        JsonObject signup = server.store.find("dwExamSignups", "note", "lg01");
        assertEquals(USERID, signup.get("label").getAsString());
    }

    @Test
    public void startsTheExamTheUserSignedUpFor() throws Exception {
        Activity list = openList("cn.com.calralia.compositeexam.daiweikaoshi.SIGN_UP", R.id.iv_ks);
        Activity view = openRow(list, "代维技能考试");
        waitFor(() -> view.findViewById(R.id.btn_hd).getVisibility() == View.VISIBLE);
        // For an exam the user is already signed up for, the same button reads as the start of the
        // exam instead of sign-up.
        assertEquals("开始考试", text(view, R.id.btn_hd));

        view.findViewById(R.id.btn_hd).performClick();
        Intent started = shadowOf(view).getNextStartedActivity();
        // ExamActivity is built straight from the started intent. Its progress label (1/2) means
        // the first of two questions.
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, started).setup().get();
        waitFor(() -> text(exam, R.id.tv_lx).length() > 0);
        assertEquals("【单选题】 答题进度(1/2) ", text(exam, R.id.tv_lx));
    }

    @Test
    public void showsThePublishedScore() throws Exception {
        Activity list = openList("cn.com.calralia.compositeexam.daiweikaoshi.SIGN_UP", R.id.iv_cx);
        Activity view = openRow(list, "人力资源上岗考试");
        // The score text fills in after loading; view4 must then be visible next to it.
        waitFor(() -> text(view, R.id.tv_value).length() > 0);

        assertEquals("10分", text(view, R.id.tv_value));
        assertTrue(view.findViewById(R.id.view4).getVisibility() == View.VISIBLE);
    }
}
