/*
 * Robolectric tests cover ExamActivity, its answer card DTKActivity, and handing in, each against
 * a StubServer that setUp starts with a stored session. An exam is opened either through the list
 * and wait screens, as a user reaches it, or directly from an examEntity JSON with a chosen end
 * time. The tests answer through the ExamScreens helpers and then read the rows the server stored
 * in dwExamAnswers. Screens opened through open are paused, stopped and destroyed in tearDown,
 * before the server stops.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.answered;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.confirm;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.next;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.question;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.row;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tap;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.type;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.tapInList;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.text;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.texts;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.com.calralia.compositeExam.R;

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

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    private StubServer server;
    /**
     * open fills this list so that tearDown can shut each screen down; screens built directly with
     * Robolectric are not in it.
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

    private <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    /** The exam as the wait screen opens it. */
    private ActivityController<ExamActivity> openExam(String business, String name) throws Exception {
        // The wait screen is built from the intent that a tap on the list row starts, so it gets
        // the exam just as the list hands it over.
        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class, tapInList(DwExamListActivity.class, business, name)).setup().get();
        // btn_hd starts the exam and the wait screen finishes. The ExamActivity intent it started
        // is then opened here.
        wait.findViewById(R.id.btn_hd).performClick();
        waitFor(wait::isFinishing);
        ActivityController<ExamActivity> c = open(ExamActivity.class, shadowOf(wait).getNextStartedActivity());
        // The screen counts as ready once the countdown shows 剩余 and the progress line is filled,
        // that is, once the questions have loaded.
        waitFor(() -> text(c.get(), R.id.tv_sysj).startsWith("剩余") && text(c.get(), R.id.tv_lx).length() > 0);
        return c;
    }

    /** The exam as the wait screen opens it, with the given end time (ms from now). */
    private ActivityController<ExamActivity> openExam(String id, long endsIn) throws Exception {
        // The start is one minute back, so the exam is already running, and endsIn places the end
        // that many milliseconds from now.
        String json = "{\"id\":\"" + id + "\",\"duration\":60,\"starttime\":" + (System.currentTimeMillis() - 60000)
                + ",\"endtime\":" + (System.currentTimeMillis() + endsIn) + "}";
        ActivityController<ExamActivity> c = open(ExamActivity.class, new Intent().putExtra("examEntity", json));
        waitFor(() -> text(c.get(), R.id.tv_sysj).startsWith("剩余"));
        return c;
    }

    /** questionid -> answer of the rows the server stored (blank rows as questionid#sort). */
    private Map<String, String> stored() {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject row : server.store.findAll("dwExamAnswers", "examid", "dw01")) {
            String key = row.get("questionid").getAsString();
            // Fill-in rows (AW004) share one questionid, so the sort number keeps each blank
            // apart, for example q104#1 and q104#2.
            if (row.get("type").getAsString().equals("AW004")) key += "#" + row.get("sort").getAsString();
            out.put(key, row.get("answer").getAsString());
        }
        return out;
    }

    @Test
    public void answersEveryQuestionTypeAndHandsIn() throws Exception {
        ExamActivity exam = openExam("'安全规范'", "安全规范知识考试").get();
        // The progress line shows 1/7 for seven questions. The expected map below has eight
        // entries because the fill-in question stores one row per blank.
        assertEquals("【单选题】 答题进度(1/7) ", text(exam, R.id.tv_lx));
        assertEquals("登高作业时必须佩戴的防护用品是？", text(exam, R.id.tv_tm));
        assertTrue(texts(row(exam, 3).itemView).contains("护目镜"));
        // Positions are option rows, so row 1 is the second option and is stored as B.
        tap(exam, 1);
        next(exam);
        // ll_last steps back one question, and row 1 still being selected shows the choice
        // survived the move.
        exam.findViewById(R.id.ll_last).performClick(); // the choice is kept
        assertTrue(row(exam, 1).itemView.findViewById(R.id.btn).isSelected());
        next(exam);
        // Rows 4, 0 and 2, tapped in that order, are stored as ACE.
        tap(exam, 4, 0, 2);
        next(exam);
        assertTrue(texts(row(exam, 0).itemView).contains("正确"));
        // On the true/false question row 0 reads 正确, so row 1 is stored as 错误.
        tap(exam, 1);
        next(exam);
        type(exam, 0, "接地");
        type(exam, 1, "绝缘");
        next(exam);
        type(exam, 0, "检查安全帽与安全带");
        next(exam);
        // The sixth question is passed over unanswered, and it is stored as an empty string.
        next(exam);
        // Row 4 on the last single-choice question gives E.
        tap(exam, 4);

        exam.findViewById(R.id.setting).performClick();
        confirm();
        waitFor(exam::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful hand-in the screen finishes and starts FinishExamActivity.
        assertEquals(FinishExamActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("q101", "B");
        expected.put("q102", "ACE");
        expected.put("q103", "错误");
        expected.put("q104#1", "接地");
        expected.put("q104#2", "绝缘");
        expected.put("q105", "检查安全帽与安全带");
        expected.put("q106", "");
        expected.put("q107", "E");
        assertEquals(expected, stored());
    }

    /**
     * Both patterns allow for the seconds the countdown ticks while waitFor runs: 01:00:00 or
     * 00:59:5x under the 60-minute cap, and 00:09:5x for a 10-minute end.
     */
    @Test
    public void timeLeftIsTheEarlierOfEndAndDuration() throws Exception {
        // ends in 2 h, lasts 60 min: the duration counts
        assertTrue(text(openExam("dw01", 7200000).get(), R.id.tv_sysj).matches("剩余：(01:00:00|00:59:5\\d)"));
        // ends in 10 min: the end time counts
        assertTrue(text(openExam("dw01", 600000).get(), R.id.tv_sysj).startsWith("剩余：00:09:5"));
    }

    @Test
    public void warnsAtFiveMinutesAndHandsInOnceAtZero() throws Exception {
        // Ending in 5 min 3 s, the five-minute warning comes after about 3 s, well inside
        // waitFor's 20 s, and the screen must still be open.
        ExamActivity warned = openExam("dw04", 5 * 60000 + 3000).get();
        waitFor(() -> "还剩5分钟，时间到后自动提交，请抓紧答题".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!warned.isFinishing());

        // Ending in 1.5 s, the clock reaches zero and keeps ticking while the delayed hand-in is
        // pending. One stored row and one started screen show it was sent once.
        ExamActivity exam = openExam("dw04", 1500).get();
        server.setDelayMillis(2500); // the hand-in is still on its way at the next ticks
        waitFor(exam::isFinishing);
        assertEquals(1, server.store.findAll("dwExamAnswers", "examid", "dw04").size());
        assertNotNull(shadowOf(exam).getNextStartedActivity());
        // A second null read means no further screen was started after the first.
        assertNull(shadowOf(exam).getNextStartedActivity());
    }

    @Test
    public void questionImageOpensTheViewer() throws Exception {
        // The imgs field holds the path, which the viewer must receive as a one-item JSON array.
        server.store.table("dwQuestions").add(question("q901", "img1", "AW003", "判断题", "图中接地方式正确。", "imgs", "/images/q901.png"));
        ExamActivity exam = openExam("img1", 3600000).get();
        waitFor(() -> text(exam, R.id.tv_tm).length() > 0);

        exam.findViewById(R.id.iv).performClick();
        Intent viewer = shadowOf(exam).getNextStartedActivity();
        assertEquals("[\"/images/q901.png\"]", viewer.getStringExtra("imgs"));
        // Opening the viewer from the captured intent checks that it can be shown, under the title
        // 照片查看.
        Activity shown = open(cn.com.teltator.livesdk.activity.renyuan.ImagesShowActivity.class, viewer).get();
        assertTrue(texts(shown.getWindow().getDecorView()).contains("照片查看"));
    }

    @Test
    public void questionWithEightBlanksShowsEveryRow() throws Exception {
        // The answer field 8 gives the question eight blank rows, and typing into index 7 reaches
        // the last of them.
        server.store.table("dwQuestions").add(question("q902", "rows8", "AW004", "填空题", "列出八项登高作业检查内容。", "answer", "8"));
        ExamActivity exam = openExam("rows8", 3600000).get();
        waitFor(() -> text(exam, R.id.tv_tm).length() > 0);

        type(exam, 7, "安全网");
        exam.findViewById(R.id.setting).performClick();
        confirm();
        waitFor(exam::isFinishing);
        // The eighth stored row for this exam must hold the typed text.
        assertEquals("安全网", server.store.findAll("dwExamAnswers", "examid", "rows8").get(7).get("answer").getAsString());
    }

    @Test
    public void handingInAsTimeRunsOutPostsOnce() throws Exception {
        // The exam ends in 1.5 s while the hand-in waits on a 3 s delay. The later 3 s sleep gives
        // any second, timer-driven post time to arrive, yet the count must stay 1.
        ExamActivity exam = openExam("dw04", 1500).get();
        server.setDelayMillis(3000); // the clock runs out while the hand-in is on its way
        exam.findViewById(R.id.setting).performClick();
        confirm();
        waitFor(exam::isFinishing);
        Thread.sleep(3000);
        assertEquals(1, server.store.findAll("dwExamAnswers", "examid", "dw04").size());
    }

    @Test
    public void unansweredQuestionsAreSentEmpty() throws Exception {
        ExamActivity exam = openExam("'安全规范'", "安全规范知识考试").get();
        for (int i = 0; i < 5; i++) next(exam); // q101..q105 shown, q106 and q107 never

        exam.findViewById(R.id.setting).performClick();
        confirm();
        waitFor(exam::isFinishing);

        // Every stored answer is empty. There are 8 rows for 7 questions because the fill-in
        // question stores two blanks.
        for (Map.Entry<String, String> e : stored().entrySet()) assertEquals(e.getKey(), "", e.getValue());
        assertEquals(8, stored().size());
    }

    @Test
    public void answerCardMarksAnsweredQuestionsJumpsAndHandsIn() throws Exception {
        ExamActivity exam = openExam("'安全规范'", "安全规范知识考试").get();
        // Only question one is answered, with option C, which is checked after hand-in.
        tap(exam, 2);
        next(exam); // multiple choice shown, nothing chosen
        next(exam);
        next(exam);
        type(exam, 0, "接地"); // one blank of two

        exam.findViewById(R.id.ll_dtk).performClick();
        DTKActivity card = open(DTKActivity.class, shadowOf(exam).getNextStartedActivity()).get();
        // A number shows as answered only in white text: q101 is, the second single-choice number
        // is not, and a fill-in with one of two blanks typed still reads unanswered.
        assertEquals(List.of(true, false), answered(card, R.id.awtv_dxt));
        assertEquals(List.of(false), answered(card, R.id.awtv_duoxt));
        assertEquals(List.of(false), answered(card, R.id.awtv_pdt));
        assertEquals(List.of(false), answered(card, R.id.awtv_tkt));

        ((android.view.ViewGroup) card.findViewById(R.id.awtv_dxt)).getChildAt(1).performClick();
        // Tapping the second single-choice number closes the card and moves the exam to question 7
        // of 7.
        assertTrue(card.isFinishing());
        assertEquals("【单选题】 答题进度(7/7) ", text(exam, R.id.tv_lx));

        exam.findViewById(R.id.ll_dtk).performClick();
        DTKActivity again = open(DTKActivity.class, shadowOf(exam).getNextStartedActivity()).get();
        // Handing in from the card goes through the same confirmation dialog as the exam screen's
        // own button.
        again.findViewById(R.id.btn_submit).performClick();
        confirm();
        waitFor(exam::isFinishing);
        assertEquals("C", stored().get("q101"));
    }

    @Test
    public void leavingTheScreenTooOftenHandsIn() throws Exception {
        // Each pause-stop-restart-resume round stands for leaving the screen. Two rounds leave the
        // exam open, the third hands it in, and outnum is then stored as 4.
        ActivityController<ExamActivity> c = openExam("dw04", 3600000);
        // the state the call-state listener reports on registration is no change and takes nothing off
        for (int i = 0; i < 2; i++) c.pause().stop().restart().resume();
        assertTrue(!c.get().isFinishing());
        c.pause().stop().restart().resume();
        waitFor(c.get()::isFinishing);

        JsonObject row = server.store.findAll("dwExamAnswers", "examid", "dw04").get(0);
        assertEquals(4, row.get("outnum").getAsInt());
    }
}
