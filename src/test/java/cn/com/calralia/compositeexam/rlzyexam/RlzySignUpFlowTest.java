/*
 * Signs up for a published exam through the rlzyexam sign-up screens. The list is opened with the
 * SIGN_UP action and the iv_bm control, then the named row is opened. The test waits for btn_hd to
 * become visible and taps it. It then checks the toast, the dwExamSignups row with note lg01
 * carrying USERID as its label, and the button text. Each test gets its own server from
 * ExamScreens.startServerAndLogin, stopped afterwards.
 */
package cn.com.calralia.compositeexam.rlzyexam;

import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.USERID;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.text;
import static cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens.waitFor;
import static cn.com.calralia.compositeexam.daiweikaoshi.SignUpFlowTest.openList;
import static cn.com.calralia.compositeexam.daiweikaoshi.SignUpFlowTest.openRow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.daiweikaoshi.ExamScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RlzySignUpFlowTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ExamScreens.startServerAndLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsUpForAPublishedExam() throws Exception {
        Activity list = openList("cn.com.calralia.compositeexam.rlzyexam.SIGN_UP", R.id.iv_bm);
        Activity view = openRow(list, "代维资格认证考试");
        // The test waits until the button is visible before tapping it.
        waitFor(() -> view.findViewById(R.id.btn_hd).getVisibility() == View.VISIBLE);

        view.findViewById(R.id.btn_hd).performClick();
        // The view screen finishes itself after a successful sign-up.
        waitFor(view::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The sign-up row is looked up by its note lg01, and its label must hold the logged-in
        // USERID.
        assertEquals(USERID, server.store.find("dwExamSignups", "note", "lg01").get("label").getAsString());
        assertEquals("报名", text(view, R.id.btn_hd));
    }
}
