/*
 * Exercises the tt exam screens with a server from ExamScreens.startServerAndLogin. The screens
 * are TtExamListActivity, WaitActivity, ExamActivity, DTKActivity and FinishExamActivity. The
 * tests cover list rows and the not-yet-started check, loading a last partial page, the rules and
 * registration on the wait screen, and turning away a user who already has answers. They also
 * cover answering each question type, empty answers, the time limit, a single hand-in on timeout,
 * and hand-in after leaving three times. Controllers from open are collected and destroyed in
 * tearDown before the server stops. Results are read back from the ttExamAnswers rows for tt01.
 */
package cn.com.calralia.compositeexam.ttkaoshi;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.CARDNO;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.answered;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.confirm;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.next;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tap;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tapInList;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.text;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.texts;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.type;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.com.calralia.compositeExam.R;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** 家客 timed exam: list -> wait -> exam (answer card) -> hand-in -> finished screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TtExamJobsTest {

    private StubServer server;
    /**
     * Every controller from open lands here so tearDown can destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ExamScreens.startServerAndLogin();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    /**
     * Returns the controller rather than the activity so tests can drive the lifecycle, as
     * leavingTheExamThreeTimesHandsIn does.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    private WaitActivity openWait() throws Exception {
        // The tt list is opened with a null business, and the 家客装维技能考试 row is tapped.
        return open(WaitActivity.class, tapInList(TtExamListActivity.class, null, "家客装维技能考试")).get();
    }

    /** The exam as the wait screen opens it. */
    private ActivityController<ExamActivity> openExam() throws Exception {
        // The exam is reached through the wait screen, so its examEntity extra is exactly what the
        // wait screen builds.
        WaitActivity wait = openWait();
        wait.findViewById(R.id.btn_hd).performClick();
        waitFor(wait::isFinishing);
        ActivityController<ExamActivity> c = open(ExamActivity.class, shadowOf(wait).getNextStartedActivity());
        // The exam counts as loaded once the timer shows 剩余 and tv_lx has the type/progress text.
        waitFor(() -> text(c.get(), R.id.tv_sysj).startsWith("剩余") && text(c.get(), R.id.tv_lx).length() > 0);
        return c;
    }

    /** questionid -> answer of the rows the server stored for tt01. */
    private Map<String, String> stored() {
        // Keyed by questionid alone: a second row for the same question would overwrite the first.
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject row : server.store.findAll("ttExamAnswers", "examid", "tt01")) {
            out.put(row.get("questionid").getAsString(), row.get("answer").getAsString());
        }
        return out;
    }

    /**
     * Adds exams p1..pN. Exam i starts i seconds from now, ends one hour from now and lasts 60
     * minutes; for count 9 the start times run from now+1 s to now+9 s.
     */
    private void addExams(int count) {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= count; i++) {
            JsonObject exam = new JsonObject();
            exam.addProperty("id", "p" + i);
            exam.addProperty("module", "tt");
            exam.addProperty("name", "家客考试" + i);
            exam.addProperty("starttime", now + i * 1000L);
            exam.addProperty("endtime", now + 3600000L);
            exam.addProperty("duration", 60);
            server.store.table("ttExams").add(exam);
        }
    }

    @Test
    public void listShowsTheExamsAndOpensTheWaitScreen() throws Exception {
        TtExamListActivity list = open(TtExamListActivity.class, new Intent()).get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The seeded tt01 and tt02 give two rows.
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(texts(rows.getChildAt(0)).contains("家客装维技能考试"));

        // Tapping an exam that has not started yet shows a toast and starts nothing.
        rows.getChildAt(1).performClick(); // 家客业务知识考试 starts in 30 min
        assertEquals("考试还未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        Intent wait = shadowOf(list).getNextStartedActivity();
        assertEquals(WaitActivity.class.getName(), wait.getComponent().getClassName());
        // The wait screen receives the exam as a serializable TtExamPublish under "data".
        assertEquals("tt01", ((TtExamPublish) wait.getSerializableExtra("data")).getId());
    }

    @Test
    public void listLoadsTheLastPartialPage() throws Exception {
        // 9 added plus tt01 and tt02 makes 11: the first page holds 10, and scrolling to position
        // 9, the last loaded row, must fetch the remaining 1.
        addExams(9); // 11 with tt01 and tt02: a full page and a page of 1
        TtExamListActivity list = open(TtExamListActivity.class, new Intent()).get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The adapter's count is checked rather than the child count, because RecyclerView only
        // lays out the rows that fit on screen.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void waitScreenShowsTheRulesRegistersTheUserAndOpensTheExam() throws Exception {
        WaitActivity wait = openWait();
        // Opening the wait screen registers the user, and the test polls until a ttExamUsers row
        // with CARDNO appears.
        waitFor(() -> server.store.find("ttExamUsers", "cardno", CARDNO) != null);
        // The 60 minutes in the rules text is tt01's duration.
        assertTrue(texts(wait.getWindow().getDecorView()).contains("          1.本考试时长共计60分钟，时间到了，自动交卷。"));
        assertTrue(texts(wait.getWindow().getDecorView()).contains("          2.试卷分值为100分。"));

        wait.findViewById(R.id.btn_hd).performClick();
        waitFor(wait::isFinishing);
        Intent exam = shadowOf(wait).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        // examEntity carries the exam as a JSON string that parses back into a TtExamPublish with
        // id tt01.
        assertEquals("tt01", GsonUtil.fromJson(exam.getStringExtra("examEntity"), TtExamPublish.class).getId());
    }

    @Test
    public void handedInExamIsClosedInListAndWaitScreen() throws Exception {
        WaitActivity wait = openWait();
        // One stored answer row for this user and tt01 is enough for both screens to treat the
        // exam as already taken.
        JsonObject answer = new JsonObject();
        answer.addProperty("userid", CARDNO);
        answer.addProperty("examid", "tt01");
        answer.addProperty("questionid", "t101");
        server.store.table("ttExamAnswers").add(answer);

        wait.findViewById(R.id.btn_hd).performClick();
        // The check waits for the toast because it depends on a server reply, and nothing may be
        // started afterwards.
        waitFor(() -> "您已考试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wait).getNextStartedActivity());

        TtExamListActivity list = open(TtExamListActivity.class, new Intent()).get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        assertEquals("您已完成该考试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersEveryTypeThroughTheAnswerCardAndHandsIn() throws Exception {
        ExamActivity exam = openExam().get();
        // The progress label counts five questions in total.
        assertEquals("【单选题】 答题进度(1/5) ", text(exam, R.id.tv_lx));
        tap(exam, 1);
        next(exam);
        // The taps 3, 0, 2 are stored as "ACD", in option order rather than click order.
        tap(exam, 3, 0, 2); // clicked out of order
        next(exam);
        tap(exam, 1);
        next(exam);
        // The two typed blanks are joined with ';' into "1310;1490".
        type(exam, 0, "1310");
        type(exam, 1, "1490");

        exam.findViewById(R.id.ll_dtk).performClick();
        Intent cardIntent = shadowOf(exam).getNextStartedActivity();
        assertEquals(DTKActivity.class.getName(), cardIntent.getComponent().getClassName());
        DTKActivity card = open(DTKActivity.class, cardIntent).get();
        assertEquals(Arrays.asList(true), answered(card, R.id.awtv_dxt));
        // awtv_jdt stays unanswered, so t105 is stored as an empty string.
        assertEquals(Arrays.asList(false), answered(card, R.id.awtv_jdt));
        card.findViewById(R.id.btn_submit).performClick();
        confirm();
        waitFor(exam::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent finished = shadowOf(exam).getNextStartedActivity();
        assertEquals(FinishExamActivity.class.getName(), finished.getComponent().getClassName());
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("t101", "B");
        expected.put("t102", "ACD");
        expected.put("t103", "错误");
        expected.put("t104", "1310;1490");
        expected.put("t105", "");
        assertEquals(expected, stored());

        FinishExamActivity done = open(FinishExamActivity.class, finished).get();
        done.findViewById(R.id.btn_submit).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void unansweredChoicesShowOpenOnTheCardAndAreSentEmpty() throws Exception {
        ExamActivity exam = openExam().get();
        // Two next() calls pass three questions without choosing anything.
        next(exam);
        next(exam); // t101..t103 shown, nothing chosen
        exam.findViewById(R.id.ll_dtk).performClick();
        DTKActivity card = open(DTKActivity.class, shadowOf(exam).getNextStartedActivity()).get();
        assertEquals(Arrays.asList(false), answered(card, R.id.awtv_dxt));
        assertEquals(Arrays.asList(false), answered(card, R.id.awtv_duoxt));

        exam.findViewById(R.id.setting).performClick();
        confirm();
        waitFor(exam::isFinishing);

        for (String answer : stored().values()) assertEquals("", answer);
        // All five questions are stored, each with an empty answer.
        assertEquals(5, stored().size());
    }

    @Test
    public void timeLeftIsTheEarlierOfEndAndDuration() throws Exception {
        // Endtime is 10 minutes away while the duration is 60. The timer shows 00:09:5x, just
        // under the earlier limit of 10 minutes, a few seconds having passed.
        String json = "{\"id\":\"tt01\",\"duration\":60,\"endtime\":" + (System.currentTimeMillis() + 600000) + "}";
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("examEntity", json)).get();
        waitFor(() -> text(exam, R.id.tv_sysj).startsWith("剩余"));
        assertTrue(text(exam, R.id.tv_sysj).startsWith("剩余：00:09:5"));
    }

    @Test
    public void handsInOnceWhenTimeRunsOut() throws Exception {
        // Endtime 1.5 s ahead means the timer reaches zero after a few ticks.
        String json = "{\"id\":\"tt01\",\"duration\":60,\"endtime\":" + (System.currentTimeMillis() + 1500) + "}";
        ExamActivity exam = open(ExamActivity.class, new Intent().putExtra("examEntity", json)).get();
        waitFor(() -> text(exam, R.id.tv_sysj).startsWith("剩余"));
        // The 2.5 s server delay keeps the first hand-in pending while later ticks fire.
        server.setDelayMillis(2500); // the hand-in is still on its way at the next ticks
        waitFor(exam::isFinishing);
        assertEquals(5, stored().size());
        assertEquals(FinishExamActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        // A single FinishExamActivity start, with no second Intent queued, shows the exam was
        // handed in only once.
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    @Test
    public void leavingTheExamThreeTimesHandsIn() throws Exception {
        ActivityController<ExamActivity> c = openExam();
        // Two background-and-return cycles leave the exam running.
        for (int i = 0; i < 2; i++) c.pause().stop().restart().resume(); // restart() runs onStart
        assertFalse(c.get().isFinishing());
        c.pause().stop().restart().resume();
        waitFor(c.get()::isFinishing);
        assertEquals(5, stored().size());
        // After the third cycle the exam hands itself in, and the stored rows carry an outnum of
        // 4.
        assertEquals(4, server.store.findAll("ttExamAnswers", "examid", "tt01").get(0).get("outnum").getAsInt());
    }
}
