/*
 * Runs the face login into the monthly quiz against the stub server. It does not extend
 * ScreenTest, so its own setup starts the server, grants permissions, sets a device id and
 * registers a receiver for the login broadcast. A passed anti-spoofing result goes straight to the
 * capture screen, and the test polls until it starts the quiz. The test answers one question right
 * and one wrong, and checks that the login broadcast fires only after the last answer is passed
 * with the next button.
 */
package cn.com.teltator.livesdk.activity.kaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.brimero.sdk.Anti_SpoofingResult;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.LivenessCaptureNewActivity;
import cn.com.teltator.livesdk.publicutils.LivenessStart;
import stubs.server.StubServer;

/**
 * The SDK's monthly quiz: a face login (passed check handed to the capture screen) of a user whose
 * organisation has questions this month opens the quiz; answering them ends with the login broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    private StubServer server;
    /**
     * Filled by the receiver registered in setUp; tests use its size to show when the login
     * broadcast fires.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // Gives the telephony shadow a device id; READ_PHONE_STATE is granted just above so the
        // SDK can read it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000033");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(LivenessStart.LIVENESS_LOGIN_ACTION), Context.RECEIVER_EXPORTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each round idles the main looper and then sleeps 20 ms so that replies from other threads
     * can be posted; 40 rounds, for instance, give at least 0.8 s.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void choose(ExamActivity exam, int option) {
        RecyclerView list = exam.findViewById(ResourceIds.IdRes.recyclerView);
        // Robolectric does not lay out views on its own; without measure and layout the
        // RecyclerView has no children and getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(option).findViewById(ResourceIds.IdRes.ll_xz).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginOpensTheQuizWhichEndsWithTheLoginBroadcast() throws Exception {
        LivenessCaptureNewActivity capture = Robolectric.buildActivity(LivenessCaptureNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivenessCaptureNewActivity.class)
                        .putExtra("type", "0").putExtra("opeartion", "login")).setup().get();
        // The result is built by hand: tips code 110, a passed check and a 48x64 image, then
        // handed to the screen's callback.
        Anti_SpoofingResult passed = new Anti_SpoofingResult();
        passed.setTipsCode(110);
        passed.setAntiSpoofingResult(true);
        passed.setImage(Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        capture.onAnti_Spoofing(passed);
        Intent quiz = null;
        // Polls up to 250 rounds, so at least 5 s, because the started activity is recorded only
        // after the server replies.
        for (int i = 0; i < 250 && quiz == null; i++) {
            settle(1);
            quiz = shadowOf(capture).getNextStartedActivity();
        }
        assertNotNull(quiz);
        assertEquals(ExamActivity.class.getName(), quiz.getComponent().getClassName());
        // Logging in must not broadcast yet while a quiz is pending.
        assertEquals(0, broadcasts.size());

        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, quiz).setup().get();
        settle(40);
        assertEquals("当月积分:0", text(exam, ResourceIds.IdRes.setting));
        // The counter reads "current/total": first of two questions, with a score of 0 before any
        // answer.
        assertEquals("1/2", text(exam, ResourceIds.IdRes.tv_sysj));
        assertEquals("登高作业必须佩戴的是？", text(exam, ResourceIds.IdRes.tv_tm));

        choose(exam, 0); // 安全带, right
        exam.findViewById(ResourceIds.IdRes.btn_submit).performClick();
        settle(40);
        assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
        assertEquals("当月积分:1", text(exam, ResourceIds.IdRes.setting));
        assertEquals("2/2", text(exam, ResourceIds.IdRes.tv_sysj));

        choose(exam, 0); // 正确, wrong
        exam.findViewById(ResourceIds.IdRes.btn_submit).performClick();
        settle(40);
        // A wrong answer opens a dialog with the correct answer and turns submit into a next
        // button instead of moving on.
        TextView message = ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.dialog_message);
        assertEquals("正确答案:错误", message.getText().toString());
        assertEquals("下一题", ((Button) exam.findViewById(ResourceIds.IdRes.btn_submit)).getText().toString());
        assertEquals(0, broadcasts.size());

        // Next on the last question ends the quiz; the broadcast then carries result code "0" and
        // the login data as a JSON string with the user id.
        exam.findViewById(ResourceIds.IdRes.btn_submit).performClick();
        settle(5);
        assertEquals(1, broadcasts.size());
        assertEquals("0", broadcasts.get(0).getStringExtra(LivenessStart.LIVENESS_RESULT_CODE));
        assertEquals("u1003", new JsonParser().parse(broadcasts.get(0).getStringExtra("data"))
                .getAsJsonObject().get("userid").getAsString());
        // The server keeps one answer per submitted question, right or wrong.
        assertEquals(2, server.store.table("quizAnswers").size());
    }
}
