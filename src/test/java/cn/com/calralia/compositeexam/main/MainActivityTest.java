/*
 * Drives the main menu activity under Robolectric and checks four things: the user's name and
 * region, the certificate label filled in from a server reply, that the broadcast receiver is
 * unregistered on destroy, and the Intent each menu entry starts. Before each test, setUp starts a
 * StubServer and stores one user in AppPrefs, then builds the activity. Storing the user first
 * matters because the name label is asserted right after setup. tearDown stops the server so no
 * server outlives its test.
 */
package cn.com.calralia.compositeexam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cn.com.calralia.compositeExam.R;
import cn.com.calralia.compositeexam.daiweikaoshi.DwExamListActivity;
import cn.com.calralia.compositeexam.jcwh.JcwhExamListActivity;
import cn.com.calralia.compositeexam.prefs.AppPrefs;
import cn.com.calralia.compositeexam.ttkaoshi.TtExamListActivity;
import cn.com.teltator.livesdk.activity.zhengjian.OrcNActivity;
import cn.com.teltator.livesdk.api.bean.UserInfo;
import cn.com.teltator.livesdk.network.utils.GsonUtil;
import stubs.server.StubServer;

/**
 * The main menu after a login: the user, the certificates from the server, and the exam and certificate entries
 * (its reload after a certificate collection: OrcNActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;
    private MainActivity menu;

    @Before
    public void setUp() throws Exception {
        // The server is created fresh for every test, and tearDown stops it after every test.
        server = StubServer.start(0);
        server.useAsProxy();
        // The cardno parsed here is the value later expected in both the userid and sfzh extras of
        // the certificate screen, not the userid field u1001.
        UserInfo user = GsonUtil.fromJson("{\"userid\":\"u1001\",\"username\":\"测试员甲\",\"cardno\":\"000000199001010011\","
                + "\"orgid\":\"org01\",\"orgname\":\"测试单位\",\"regionid\":\"r01\",\"regionname\":\"测试区\"}", UserInfo.class);
        // The same UserInfo object is given both as the stored user info and as the session.
        AppPrefs.getInstance().setUserInfo(user);
        AppPrefs.getInstance().setSession(user);
        // setup() runs create, start and resume, so the menu's views exist and the first requests
        // have been issued before any test runs.
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The certificates shown once the reply holding the expected ones has arrived (20 s at most). */
    private String card(String expected) throws InterruptedException {
        // This polls at most 1000 times with a 20 ms sleep each, about 20 s. It returns the
        // label's current text even when it never matched, so the caller's assertEquals reports
        // what was actually shown.
        TextView card = menu.findViewById(R.id.tv_card);
        for (int i = 0; i < 1000 && !card.getText().toString().equals(expected); i++) {
            // Idling runs the tasks that the server reply's callback posted to the main looper;
            // without this the label would not change between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return card.getText().toString();
    }

    @Test
    public void showsTheUserAndCertificates() throws Exception {
        assertEquals("测试员甲", ((TextView) menu.findViewById(R.id.tv_name)).getText().toString());
        // getLocationInWindow writes x into at[0] and y into at[1]. A y below the action bar
        // height would mean the name is drawn under the bar.
        int[] at = new int[2];
        menu.findViewById(R.id.tv_name).getLocationInWindow(at);
        assertTrue("below the action bar", at[1] >= menu.getSupportActionBar().getHeight());
        assertEquals("测试区", ((TextView) menu.findViewById(R.id.tv_region)).getText().toString());
        // The certificate names are joined with a trailing ';' after each one, including the last.
        assertEquals("登高证;代维L1;", card("登高证;代维L1;"));
    }

    @Test
    public void aMenuDestroyedWithoutFinishingStopsListening() {
        // The activity goes through destroy without finish(), so any unregistering has to happen
        // in the lifecycle callbacks rather than on finish.
        MainActivity destroyed = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        // Every receiver still registered with the application is compared by identity with the
        // destroyed menu's receiver field.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertNotSame(destroyed.receiver, wrapper.getBroadcastReceiver());
        }
    }

    /**
     * Clicks the view and takes the next started Intent off the shadow's queue, so each call sees
     * only the activity its own click started. It returns null if the click started nothing.
     */
    private Intent open(int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsExamFamilyOrTheCertificateScreen() {
        // The certificate entry is checked first and also asserted last: it must still be
        // clickable after the exam entries were used.
        Intent intent = open(R.id.ll_card);
        assertEquals(OrcNActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("000000199001010011", intent.getStringExtra("userid"));
        assertEquals("测试员甲", intent.getStringExtra("username"));
        assertEquals("000000199001010011", intent.getStringExtra("sfzh"));

        assertEquals(TtExamListActivity.class.getName(), open(R.id.rl_jk).getComponent().getClassName());
        assertEquals("'安全规范'", open(R.id.rl_aqgf).getStringExtra("business"));
        assertEquals("'传输线路','基站与配套','直放站、室分及WLAN','铁塔及天馈系统'", open(R.id.rl_zhdw).getStringExtra("business"));
        intent = open(R.id.rl_jtkh);
        assertEquals(DwExamListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("'集客'", intent.getStringExtra("business"));
        intent = open(R.id.rl_rlzy);
        assertEquals(cn.com.calralia.compositeexam.rlzyexam.DwExamListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("人力资源", intent.getStringExtra("business"));
        assertEquals(JcwhExamListActivity.class.getName(), open(R.id.rl_sz).getComponent().getClassName());
        assertTrue(menu.findViewById(R.id.ll_card).isClickable());
    }
}
