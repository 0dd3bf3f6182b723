/*
 * Walks the 基础维护 exam from JcwhExamListActivity through WaitActivity and ExamActivity to
 * FinishExamActivity, against a StubServer started and logged in for each test. Every activity
 * built through open is recorded in opened, so tearDown can take each one down before the server
 * stops. openWait taps the named row in the list. openExam then presses join and waits until the
 * exam screen shows both its remaining time and its first question. submit presses the answer area
 * and waits for the server's verdict to change the screen. stored and analyses read back what
 * reached ttExamAnswers and how many analysis dialogs appeared.
 */
package cn.com.calralia.compositeexam.jcwh;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.CARDNO;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.confirm;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.next;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tap;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tapInList;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.text;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.texts;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.type;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamPublish;
import cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** 基础维护 exam: list -> wait -> one question at a time with the server's verdict -> result, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JcwhExamJobsTest {

    private StubServer server;
    /**
     * Controllers of every screen opened through open, kept in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ExamScreens.startServerAndLogin();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys each opened screen in turn, so their lifecycles end inside
        // the test before the server goes away.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume before the controller is recorded.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    private WaitActivity openWait() throws Exception {
        // Builds the wait screen from the intent produced by tapping the 基础维护日常考试 row.
        return open(WaitActivity.class, tapInList(JcwhExamListActivity.class, null, "基础维护日常考试")).get();
    }

    private ExamActivity openExam() throws Exception {
        WaitActivity wait = openWait();
        // Join finishes the wait screen; only then is the started intent read and built into the
        // exam screen.
        wait.findViewById(R.id.btn_hd).performClick();
        waitFor(wait::isFinishing);
        ExamActivity exam = open(ExamActivity.class, shadowOf(wait).getNextStartedActivity()).get();
        // The timer label (starting 剩余) and the question label both load asynchronously, and both
        // must be filled before a test interacts.
        waitFor(() -> text(exam, R.id.tv_sysj).startsWith("剩余") && text(exam, R.id.tv_lx).length() > 0);
        return exam;
    }

    /** Submits the question shown and waits for the verdict (the question stays, done, or the next one shows). */
    private void submit(ExamActivity exam) throws Exception {
        // The question label before the click lets the wait spot a move to another question.
        String shown = text(exam, R.id.tv_lx);
        exam.findViewById(R.id.ll_dtk).performClick();
        // Three outcomes end the wait: the answer area hides because the question is done but
        // still shown, the exam finishes after the last question, or the label changes because the
        // next question came up.
        waitFor(() -> exam.findViewById(R.id.ll_dtk).getVisibility() == View.GONE || exam.isFinishing()
                || !shown.equals(text(exam, R.id.tv_lx)));
    }

    /** The analysis dialogs shown so far. */
    private static int analyses() {
        int n = 0;
        // Counts only AlertDialogs whose title is exactly 解析, so any other dialog shown in the
        // test is ignored.
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "解析".equals(shadowOf((AlertDialog) d).getTitle().toString())) n++;
        }
        return n;
    }

    private String stored(String questionid) {
        // Reads the answer text stored on the server for the question id.
        return server.store.find("ttExamAnswers", "questionid", questionid).get("answer").getAsString();
    }

    @Test
    public void listShowsTheExamsAndOpensTheWaitScreen() throws Exception {
        JcwhExamListActivity list = open(JcwhExamListActivity.class, new Intent()).get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list fills asynchronously. Two rows mean the running exam and the one not yet
        // started, in that order.
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(texts(rows.getChildAt(0)).contains("考试中"));
        assertTrue(texts(rows.getChildAt(1)).contains("未开始"));

        // Tapping the row not yet started only shows a toast; no screen may open.
        rows.getChildAt(1).performClick();
        assertEquals("考试还未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        Intent wait = shadowOf(list).getNextStartedActivity();
        assertEquals(WaitActivity.class.getName(), wait.getComponent().getClassName());
        // The wait screen receives the exam as a Serializable under data, unlike the exam screen,
        // which gets a JSON string.
        assertEquals("jc01", ((DwExamPublish) wait.getSerializableExtra("data")).getId());
    }

    @Test
    public void waitScreenShowsTheRulesRegistersTheUserAndOpensTheExam() throws Exception {
        WaitActivity wait = openWait();
        // Registration writes a ttExamUsers row whose module is jcwh.
        waitFor(() -> server.store.find("ttExamUsers", "cardno", CARDNO) != null);
        assertEquals("jcwh", server.store.find("ttExamUsers", "cardno", CARDNO).get("module").getAsString());
        // This exam's rules state a paper value of 30, unlike the 100 of the daiweikaoshi exam.
        assertTrue(texts(wait.getWindow().getDecorView()).contains("          2.试卷分值为30分。"));

        wait.findViewById(R.id.btn_hd).performClick();
        waitFor(wait::isFinishing);
        Intent exam = shadowOf(wait).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("jc01", GsonUtil.fromJson(exam.getStringExtra("examEntity"), DwExamPublish.class).getId());
    }

    @Test
    public void startedOrFinishedExamIsClosed() throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("userid", CARDNO);
        answer.addProperty("examid", "jc01");
        answer.addProperty("questionid", "j101");
        server.store.table("ttExamAnswers").add(answer);
        WaitActivity wait = openWait(); // one question of three answered: 正在考试, but may not start again
        wait.findViewById(R.id.btn_hd).performClick();
        waitFor(() -> "您已考试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wait).getNextStartedActivity());

        for (String q : new String[]{"j102", "j103"}) {
            // deepCopy gives each added row its own object. Changing questionid on the original
            // would also change the row already in the table.
            JsonObject more = answer.deepCopy();
            more.addProperty("questionid", q);
            server.store.table("ttExamAnswers").add(more);
        }
        // With all three questions answered, the list marks the exam finished and refuses it with
        // a toast.
        JcwhExamListActivity list = open(JcwhExamListActivity.class, new Intent()).get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(texts(rows.getChildAt(0)).contains("已完成考试"));
        rows.getChildAt(0).performClick();
        assertEquals("您已完成该考试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachQuestionGetsItsVerdictAndTheScoreRunsToTheResult() throws Exception {
        ExamActivity exam = openExam();
        // Progress (1/3): the first of three questions, a single-choice one.
        assertEquals("【单选题】 答题进度(1/3) ", text(exam, R.id.tv_lx));
        // Moving on before submitting is refused.
        next(exam);
        assertEquals("请先提交本题", ShadowToast.getTextOfLatestToast());

        tap(exam, 0); // 1.6V: wrong
        submit(exam);
        // Option index 0 is stored as the letter A.
        assertEquals("A", stored("j101"));
        AlertDialog analysis = ShadowAlertDialog.getLatestAlertDialog();
        // A wrong answer opens an analysis dialog with the right option and the explanation; the
        // test dismisses it and moves on by hand.
        assertEquals("    正确答案：B\n    分析:放电至单体 1.8V 即应停止，过放会损伤电池。", shadowOf(analysis).getMessage().toString());
        analysis.dismiss();
        next(exam);

        assertEquals("【判断题】 答题进度(2/3) ", text(exam, R.id.tv_lx));
        tap(exam, 1); // 错误: right, moves on by itself
        submit(exam);
        assertEquals("回答正确，请进行下一题", ShadowToast.getTextOfLatestToast());
        assertEquals("【填空题】 答题进度(3/3) ", text(exam, R.id.tv_lx));

        // The fill-in question has two blanks, typed by index. They are stored joined by a
        // semicolon, giving 380;50.
        type(exam, 0, "380");
        type(exam, 1, "50");
        submit(exam);
        assertEquals("380;50", stored("j103"));
        // Submitting the last question finishes the exam and starts the result screen.
        waitFor(exam::isFinishing);
        Intent result = shadowOf(exam).getNextStartedActivity();
        assertEquals(FinishExamActivity.class.getName(), result.getComponent().getClassName());
        FinishExamActivity done = open(FinishExamActivity.class, result).get();
        // Three questions with two right (j101 was wrong) on a 30-point paper give 20, which is
        // ten per right answer.
        assertEquals("试题总数:3", text(done, R.id.tv_total));
        assertEquals("答对数:2", text(done, R.id.tv_right));
        assertEquals("最终得分:20", text(done, R.id.tv_result));
    }

    @Test
    public void rightAnswerHandedInAgainCountsOnce() throws Exception {
        ExamActivity exam = openExam();
        tap(exam, 1); // 1.8V: right
        submit(exam);
        exam.findViewById(R.id.ll_last).performClick();
        exam.findViewById(R.id.setting).performClick();
        confirm(); // the same question once more
        // The exam then shows the true/false question. If the second hand-in of the first question
        // counted again, the right count below would be 4, not 3.
        waitFor(() -> text(exam, R.id.tv_lx).startsWith("【判断题】"));
        tap(exam, 1);
        submit(exam);
        type(exam, 0, "380");
        type(exam, 1, "50");
        submit(exam);
        waitFor(exam::isFinishing);
        FinishExamActivity done = open(FinishExamActivity.class, shadowOf(exam).getNextStartedActivity()).get();
        assertEquals("答对数:3", text(done, R.id.tv_right));
    }

    @Test
    public void unansweredChoiceIsSentEmptyAndJudgedWrong() throws Exception {
        ExamActivity exam = openExam();
        // Submitting without tapping any option sends an empty answer, which is judged wrong and
        // opens the analysis.
        submit(exam);
        assertEquals("", stored("j101"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("正确答案：B"));
    }

    @Test
    public void submitsTheCurrentQuestionOnceWhenTimeRunsOut() throws Exception {
        // An end time 1.5 s ahead makes the timer run out soon after the screen opens; only id,
        // duration and endtime are given.
        String json = "{\"id\":\"jc01\",\"duration\":30,\"endtime\":" + (System.currentTimeMillis() + 1500) + "}";
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("examEntity", json)).get();
        waitFor(() -> text(exam, R.id.tv_sysj).startsWith("剩余") && text(exam, R.id.tv_lx).length() > 0);
        // Running out of time submits the question shown, which opens one analysis dialog.
        waitFor(() -> analyses() == 1);
        // A real 2.5 s sleep lets the end time fall well behind, and idling the main looper then
        // runs any timer callbacks that were due. A second submission would raise both counts to
        // 2.
        Thread.sleep(2500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, analyses());
        // Exactly one answer row exists for jc01, so the timeout sent only the current question.
        assertEquals(1, server.store.findAll("ttExamAnswers", "examid", "jc01").size());
    }
}
