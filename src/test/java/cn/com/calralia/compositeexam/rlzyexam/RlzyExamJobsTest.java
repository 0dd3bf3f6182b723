/*
 * Runs the 人力资源 exam screens of the rlzyexam package against a server from
 * ExamScreens.startServerAndLogin. The tests cover the list-to-wait-to-exam-to-finish path, the
 * answer card's marks and jumps, leave counting while viewing a question image, and a single
 * hand-in when time runs out. Every controller built through open, plus the one in the image test,
 * is collected in opened. tearDown takes each of them through pause, stop and destroy before
 * stopping the server. Answers are checked by reading back the dwExamAnswers rows the server
 * stored.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.CARDNO;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.answered;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.confirm;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.next;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.question;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tap;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tapInList;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.text;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.texts;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.type;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** The 人力资源 exam: list, wait screen, exam, answer card and finish screen. */
@RunWith(RobolectricTestRunner.class)
public class RlzyExamJobsTest {

    private StubServer server;
    /**
     * Keeps the controllers so tearDown can destroy every activity a test opened, including ones
     * the test left running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ExamScreens.startServerAndLogin();
    }

    @After
    public void tearDown() {
        // Activities are destroyed before the server stops, so no screen is left running after its
        // server is gone.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * The exam counts as loaded once the timer shows its 剩余 prefix and the type/progress label
     * tv_lx is non-empty.
     */
    private ExamActivity openExam(String json) throws Exception {
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("examEntity", json));
        waitFor(() -> text(exam, R.id.tv_sysj).startsWith("剩余") && text(exam, R.id.tv_lx).length() > 0);
        return exam;
    }

    /**
     * Keys are "questionid#sort". For example, a row with questionid q202, sort 1 and answer ABD
     * becomes the entry "q202#1" -> "ABD".
     */
    private Map<String, String> stored(String examid) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject row : server.store.findAll("dwExamAnswers", "examid", examid)) {
            out.put(row.get("questionid").getAsString() + "#" + row.get("sort").getAsString(), row.get("answer").getAsString());
        }
        return out;
    }

    @Test
    public void listWaitExamAndFinish() throws Exception {
        // the main menu passes "人力资源"; the list asks for every 人力资源 exam
        Intent wait = tapInList(DwExamListActivity.class, "人力资源", "人力资源政策考试");
        // Building the wait screen is enough to register the user. The waitFor below polls until a
        // dwExamUsers row with CARDNO exists, and that row is expected to carry business 人力资源.
        WaitActivity waitScreen = open(WaitActivity.class, wait);
        waitFor(() -> server.store.find("dwExamUsers", "cardno", CARDNO) != null);
        assertEquals("人力资源", server.store.find("dwExamUsers", "cardno", CARDNO).get("business").getAsString());
        // The 45 in the rules text matches the exam's 45-minute duration.
        assertTrue(texts(waitScreen.getWindow().getDecorView()).contains("          1.本考试时长共计45分钟，时间到了，自动交卷。"));

        waitScreen.findViewById(R.id.btn_hd).performClick();
        // The wait screen finishes itself after starting the exam, and its started Intent is then
        // opened as the exam.
        waitFor(waitScreen::isFinishing);
        ExamActivity exam = open(ExamActivity.class, shadowOf(waitScreen).getNextStartedActivity());
        waitFor(() -> text(exam, R.id.tv_lx).length() > 0);
        // 00:45:00 is the full 45-minute duration, shown before any time has passed.
        assertEquals("剩余：00:45:00", text(exam, R.id.tv_sysj));
        tap(exam, 0);
        next(exam);
        // Options are tapped in the order 3, 0, 1, but the stored answer is "ABD": letters follow
        // option order, not click order.
        tap(exam, 3, 0, 1);
        next(exam);
        tap(exam, 1);
        next(exam);
        // Typing "8" into the first input field gives the stored answer "8" for q204.
        type(exam, 0, "8");
        // The setting button hands the exam in, and confirm() accepts the dialog that asks first.
        exam.findViewById(R.id.setting).performClick();
        confirm();
        waitFor(exam::isFinishing);

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("q201#1", "A");
        expected.put("q202#1", "ABD");
        expected.put("q203#1", "错误");
        expected.put("q204#1", "8");
        assertEquals(expected, stored("rl01"));
        Intent finished = shadowOf(exam).getNextStartedActivity();
        assertEquals(FinishExamActivity.class.getName(), finished.getComponent().getClassName());
        FinishExamActivity finish = open(FinishExamActivity.class, finished);
        assertTrue(texts(finish.getWindow().getDecorView()).contains("试卷已提交，考试结束"));
        finish.findViewById(R.id.btn_submit).performClick();
        assertTrue(finish.isFinishing());

        // the same user is turned away now
        Intent again = tapInList(DwExamListActivity.class, "人力资源", "人力资源政策考试");
        assertNull(again);
        assertEquals("您已完成该考试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerCardMarksJumpsAndHandsInUnansweredAsEmpty() throws Exception {
        // An endtime one hour ahead keeps the timer from handing in during the test.
        ExamActivity exam = openExam("{\"id\":\"rl01\",\"duration\":45,\"endtime\":" + (System.currentTimeMillis() + 3600000) + "}");
        next(exam); // single choice left unanswered
        next(exam); // multiple choice left unanswered
        tap(exam, 0);

        exam.findViewById(R.id.ll_dtk).performClick();
        DTKActivity card = open(DTKActivity.class, shadowOf(exam).getNextStartedActivity());
        // answered lists one flag per question button in the given card group. Here each group
        // holds one question.
        assertEquals(List.of(false), answered(card, R.id.awtv_dxt));
        assertEquals(List.of(false), answered(card, R.id.awtv_duoxt));
        assertEquals(List.of(true), answered(card, R.id.awtv_pdt));
        // The card hides its ll_jdt group for this exam.
        assertEquals(View.GONE, card.findViewById(R.id.ll_jdt).getVisibility());

        ((ViewGroup) card.findViewById(R.id.awtv_dxt)).getChildAt(0).performClick();
        // Tapping the first single-choice entry on the card moves the exam back to question 1 of
        // 4.
        assertEquals("【单选题】 答题进度(1/4) ", text(exam, R.id.tv_lx));

        exam.findViewById(R.id.ll_dtk).performClick();
        DTKActivity again = open(DTKActivity.class, shadowOf(exam).getNextStartedActivity());
        // Handing in is started from the second card's submit button rather than the exam's
        // setting button.
        again.findViewById(R.id.btn_submit).performClick();
        confirm();
        waitFor(exam::isFinishing);

        Map<String, String> expected = new LinkedHashMap<>();
        // Unanswered questions are still stored, each with an empty answer. q203 got option 0,
        // stored as 正确.
        expected.put("q201#1", "");
        expected.put("q202#1", "");
        expected.put("q203#1", "正确");
        expected.put("q204#1", "");
        assertEquals(expected, stored("rl01"));
    }

    @Test
    public void viewingTheQuestionImageIsNoLeave() throws Exception {
        // Adds a one-question exam rlimg whose question has an image at /images/q903.png.
        server.store.table("dwQuestions").add(question("q903", "rlimg", "AW003", "判断题", "图中劳动合同签订完整。", "imgs", "/images/q903.png"));
        // The controller is kept in c so the test can drive the exam's lifecycle directly.
        ActivityController<ExamActivity> c = Robolectric.buildActivity(ExamActivity.class, new Intent().putExtra("examEntity",
                "{\"id\":\"rlimg\",\"duration\":45,\"endtime\":" + (System.currentTimeMillis() + 3600000) + "}")).setup();
        opened.add(c);
        ExamActivity exam = c.get();
        waitFor(() -> text(exam, R.id.tv_sysj).startsWith("剩余") && text(exam, R.id.tv_lx).length() > 0);
        // Each round clicks the image and then sends the exam to the background and back, three
        // rounds in total.
        for (int i = 0; i < 3; i++) {
            exam.findViewById(R.id.iv).performClick();
            c.pause().stop().restart().resume();
        }

        exam.findViewById(R.id.setting).performClick();
        confirm();
        waitFor(exam::isFinishing);
        // After three image-and-return rounds, the stored outnum is 1.
        assertEquals(1, server.store.find("dwExamAnswers", "examid", "rlimg").get("outnum").getAsInt());
    }

    @Test
    public void handsInOnceWhenTimeRunsOut() throws Exception {
        // With endtime 1.5 s ahead, the timer reaches zero within a couple of ticks.
        ExamActivity exam = openExam("{\"id\":\"rl01\",\"duration\":45,\"endtime\":" + (System.currentTimeMillis() + 1500) + "}");
        // A 2.5 s delay on server replies keeps the first hand-in pending while the timer keeps
        // firing.
        server.setDelayMillis(2500); // the hand-in is still on its way at the next ticks
        waitFor(exam::isFinishing);

        // Four rows, one per question, show the answers were stored once, not once per tick.
        assertEquals(4, server.store.findAll("dwExamAnswers", "examid", "rl01").size());
        assertNotNull(shadowOf(exam).getNextStartedActivity());
        // The second call returning null proves only one activity was started.
        assertNull(shadowOf(exam).getNextStartedActivity());
    }
}
