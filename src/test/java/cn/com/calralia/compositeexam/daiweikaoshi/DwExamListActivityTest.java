/*
 * Robolectric tests check DwExamListActivity against a StubServer that setUp starts with a
 * logged-in session. Each test opens the screen with a quoted, comma-separated business filter and
 * waits on the main looper for rows. Together they cover paging by tens, the guard on exams not
 * yet started, the reset to page 1 on resume, and the retry of a failed page.
 */
package cn.com.calralia.compositeexam.daiweikaoshi;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.texts;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DwExamListActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ExamScreens.startServerAndLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The rows get ids p1 to p14 and start times one second apart, all ending in an hour, so their
     * order by start time is fixed.
     */
    private void storeJikeExams() {
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 14; i++) { // 15 with dw04: a full page and a page of 5
            JsonObject exam = new JsonObject();
            exam.addProperty("id", "p" + i);
            exam.addProperty("module", "dw");
            exam.addProperty("name", "集客考试" + i);
            exam.addProperty("business", "集客");
            exam.addProperty("starttime", now + i * 1000L);
            exam.addProperty("endtime", now + 3600000L);
            exam.addProperty("duration", 60);
            server.store.table("dwExams").add(exam);
        }
    }

    private ActivityController<DwExamListActivity> open(String business) {
        // as the main menu starts it
        Intent intent = new Intent().putExtra("business", business);
        // setup() takes the activity through create, start and resume before returning.
        return Robolectric.buildActivity(DwExamListActivity.class, intent).setup();
    }

    @Test
    public void listsTheBusinessExamsAndOpensTheWaitScreen() throws Exception {
        // The single quotes are part of the extra's value, in the same form the list screen is
        // given by the main menu.
        DwExamListActivity activity = open("'安全规范'").get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Exactly one laid-out row means only the one 安全规范 exam came back.
        waitFor(() -> list.getChildCount() == 1);

        assertTrue(texts(list.getChildAt(0)).contains("安全规范知识考试"));
        assertTrue(texts(list.getChildAt(0)).contains("考试中"));
        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaitActivity.class.getName(), started.getComponent().getClassName());
        // The tapped row's DwExamPublish travels in the "data" extra, and its id must be dw01.
        assertEquals("dw01", ((DwExamPublish) started.getSerializableExtra("data")).getId());
    }

    @Test
    public void notStartedExamStaysClosed() throws Exception {
        // The filter names four businesses, and two rows come back for it.
        DwExamListActivity activity = open("'传输线路','基站与配套','直放站、室分及WLAN','铁塔及天馈系统'").get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);

        // sorted by start: 基站与配套 (running) first, 传输线路 (starts in 30 min) second
        assertTrue(texts(list.getChildAt(1)).contains("未开始"));
        list.getChildAt(1).performClick();

        // Tapping a row that has not started only shows a toast, and a null next activity shows
        // that no screen was launched.
        assertEquals("考试还未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesThroughTheLastPartialPageAndRestartsOnReturn() throws Exception {
        storeJikeExams();
        ActivityController<DwExamListActivity> controller = open("'集客'");
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // This counts adapter items rather than laid-out children, because rows off screen still
        // count: the first page holds 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling to the last loaded row, index 9, loads the next page, which adds 5 for a total
        // of 15.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 15);

        // back from the wait screen: the list starts again at page 1
        controller.pause().resume();
        // pause().resume() stands for leaving and returning. The count falls back from 15 to 10,
        // so the list reloaded from page 1.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void returningShowsTheEmptiedListAtOnce() throws Exception {
        ActivityController<DwExamListActivity> controller = open("'安全规范'");
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);

        // the new first page is slow to come; a row left on screen would be tapped into the emptied list
        server.setDelayMillis(3000);
        // With a 3 s delay, no reply arrives during the single idle below. A child count of 0
        // therefore means the rows were cleared on resume, before any new page.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aFailedPageIsLoadedOnRetry() throws Exception {
        storeJikeExams();
        RecyclerView list = open("'集客'").get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Only the page request fails, so the rows already shown stay and the next page's load
        // ends in the error toast.
        server.failPath("getWaitExamByUerid.do");
        list.scrollToPosition(9);
        waitFor(() -> "获取数据错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failure is cleared before the retry, so the same request can now succeed.
        server.clearFailPaths();
        // the last row binds again, as when the retry footer is tapped
        list.getAdapter().notifyItemChanged(9);
        // Rebinding row 9 triggers the next-page load again, and this time the count reaches 15.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }
}
