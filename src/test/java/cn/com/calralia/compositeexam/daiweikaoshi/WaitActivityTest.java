/*
 * Checks the waiting screen shown before an exam. The screen is built either from a tapped row of
 * DwExamListActivity or directly from a DwExamPublish passed as the data extra. Each test runs
 * against a new StubServer logged in during setUp. The screen must show the rules, register the
 * user in dwExamUsers, and let the join button start ExamActivity with the exam as JSON under
 * examEntity. Joining is refused once the user has an answer in dwExamAnswers or the exam has
 * ended, and before the start time the button stays hidden behind a countdown. Whether an exam has
 * ended follows the server time carried in nowDate, not the device clock.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.CARDNO;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tapInList;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.texts;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.com.calralia.compositeExam.R;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ExamScreens.startServerAndLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WaitActivity openRunningExam() throws Exception {
        // The intent from tapInList becomes the WaitActivity's start intent, so the screen gets
        // exactly what the list row would pass it.
        Intent intent = tapInList(DwExamListActivity.class, "'安全规范'", "安全规范知识考试");
        return Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRulesRegistersTheUserAndOpensTheExam() throws Exception {
        WaitActivity activity = openRunningExam();
        // Registration happens asynchronously after the screen opens, so the test polls the store
        // until a row with the user's card number appears.
        waitFor(() -> server.store.find("dwExamUsers", "cardno", CARDNO) != null);

        // The rules are matched as whole text lines, leading spaces included, anywhere in the
        // window's view tree.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("          1.本考试时长共计60分钟，时间到了，自动交卷。"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("          2.试卷分值为100分。"));
        // The registered row records the business value as daiwei (代维).
        assertEquals("代维", server.store.find("dwExamUsers", "cardno", CARDNO).get("business").getAsString());
        View join = activity.findViewById(R.id.btn_hd);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        // Joining finishes the waiting screen; the started intent is read after that.
        waitFor(activity::isFinishing);
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        // The exam travels as a JSON string under examEntity, so it is parsed back to check the
        // id.
        assertEquals("dw01", GsonUtil.fromJson(exam.getStringExtra("examEntity"), DwExamPublish.class).getId());
    }

    @Test
    public void userWhoHandedInMayNotJoinAgain() throws Exception {
        WaitActivity activity = openRunningExam();
        // One answer row for this user and exam marks the exam as taken. It is added after the
        // screen opened, so the refusal must come from a check made on or after the click.
        JsonObject answer = new JsonObject();
        answer.addProperty("userid", CARDNO);
        answer.addProperty("examid", "dw01");
        server.store.table("dwExamAnswers").add(answer);

        activity.findViewById(R.id.btn_hd).performClick();
        // The refusal arrives asynchronously, hence the wait for the toast; afterwards no activity
        // may have been started.
        waitFor(() -> "您已考试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void countsDownToTheStartThenOffersTheExam() throws Exception {
        // Start 2.5 s ahead, end an hour ahead, nowDate equal to the device clock: the screen
        // opens in its countdown state with the join button gone.
        DwExamPublish exam = GsonUtil.fromJson("{\"id\":\"dw02\",\"name\":\"传输线路专业考试\",\"duration\":60,\"remark\":\"100\","
                + "\"starttime\":" + (System.currentTimeMillis() + 2500) + ",\"endtime\":" + (System.currentTimeMillis() + 3600000)
                + ",\"nowDate\":" + System.currentTimeMillis() + "}", DwExamPublish.class);
        WaitActivity activity = Robolectric.buildActivity(WaitActivity.class, new Intent().putExtra("data", exam)).setup().get();
        View join = activity.findViewById(R.id.btn_hd);
        assertEquals(View.GONE, join.getVisibility());

        // With 2.5 s to go, the label passes 00:00:01 before the start. Once the start passes, the
        // countdown label hides and the join button appears.
        waitFor(() -> texts(activity.findViewById(R.id.tv_djs)).contains("考试倒计时：00:00:01"));
        waitFor(() -> join.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_djs).getVisibility());
    }

    @Test
    public void endedExamCannotBeJoined() throws Exception {
        long now = System.currentTimeMillis();
        // The exam started two hours ago and ended a second ago, measured against a nowDate that
        // matches the device clock.
        DwExamPublish exam = GsonUtil.fromJson("{\"id\":\"dw01\",\"duration\":60,\"starttime\":" + (now - 7200000)
                + ",\"endtime\":" + (now - 1000) + ",\"nowDate\":" + now + "}", DwExamPublish.class);
        WaitActivity activity = Robolectric.buildActivity(WaitActivity.class, new Intent().putExtra("data", exam)).setup().get();

        // The toast is read straight after the click with no wait, so this refusal happens
        // synchronously.
        activity.findViewById(R.id.btn_hd).performClick();
        assertEquals("该考试已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void endIsJudgedByTheServerClock() throws Exception {
        // the device clock is an hour behind the server's; by the server's clock the exam ended a second ago
        long serverNow = System.currentTimeMillis() + 3600000;
        // serverNow is an hour ahead. endtime is one second before the server's now but 3 599 000
        // ms after the device's now, so only a screen that measures against nowDate refuses the
        // join.
        DwExamPublish exam = GsonUtil.fromJson("{\"id\":\"dw01\",\"duration\":60,\"starttime\":" + (serverNow - 7200000)
                + ",\"endtime\":" + (serverNow - 1000) + ",\"nowDate\":" + serverNow + "}", DwExamPublish.class);
        WaitActivity activity = Robolectric.buildActivity(WaitActivity.class, new Intent().putExtra("data", exam)).setup().get();

        activity.findViewById(R.id.btn_hd).performClick();
        assertEquals("该考试已结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
