/*
 * Tests the compensation review screen against the stub server. Records go into its
 * "compensations" table, and the screen opens with a "peopleNo" extra. Tests then drive the choice
 * wheel, the remark field, the month picker and the submit button, and check the views, the toasts
 * and the stored record. open and pickMonth poll until the total field fills or a toast shows, and
 * open also stops if the screen finishes, because the loads reply on other threads. The 2026-09
 * and 2026-10 months are not added by these tests, so their results come from what the server
 * already holds.
 */
package cn.com.teltator.livesdk.activity.compensation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ScreenTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * Compensation review: LivenessStart.compensation puts "peopleNo"; the screen loads the month, takes the
 * agree/dispute choice and a remark, submits, and shows a reviewed month read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {

    /**
     * Set by open and read by every helper, so open must run first in each test.
     */
    private MainActivity activity;

    /** A record for the current month, not yet reviewed. */
    private JsonObject addCurrentMonth() {
        // Uses the real current year and month (Calendar months start at 0, hence +1), because the
        // screen first queries the current month.
        Calendar now = Calendar.getInstance();
        JsonObject c = new JsonObject();
        c.addProperty("id", "cpNow");
        c.addProperty("peopleNo", "P001");
        c.addProperty("year", now.get(Calendar.YEAR));
        c.addProperty("month", now.get(Calendar.MONTH) + 1);
        c.addProperty("supposedTotal", 6000);
        c.addProperty("practicalTotal", 5500);
        // "否" marks the record as not yet reviewed; a successful submit is expected to turn it
        // into "是".
        c.addProperty("status", "否");
        // The same JsonObject goes into the server's table, so the test later sees the server's
        // changes through the returned reference.
        server.store.table("compensations").add(c);
        return c;
    }

    private void open(String peopleNo) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("peopleNo", peopleNo);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Stops waiting on whichever comes first: a filled total, any toast, or the screen
        // finishing after a failed load.
        await(() -> !text(ResourceIds.IdRes.tv_yfhj).isEmpty() || ShadowToast.getTextOfLatestToast() != null || activity.isFinishing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Picks 无异议 (0) or 有异议 (1) on the wheel. */
    private void choose(int index) {
        click(ResourceIds.IdRes.tr_sfyyy);
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Sets the first NumberPicker of the wheel dialog to the index, then confirms.
        find(wheel.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(index);
        clickText(wheel, "确定");
    }

    /** Picks a year and month on the picker the month label opens. */
    private void pickMonth(int year, int month) throws InterruptedException {
        click(ResourceIds.IdRes.setting);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        // Clears earlier toasts so the wait below is ended only by this load's own toast or total.
        ShadowToast.reset();
        clickText(picker, "确定");
        await(() -> !text(ResourceIds.IdRes.tv_yfhj).isEmpty() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void disputeWithRemarkIsSubmittedAndTheMonthTurnsReadOnly() throws Exception {
        JsonObject record = addCurrentMonth();
        open("P001");
        // The total is shown as a double, so 6000 reads "6000.0".
        assertEquals("6000.0", text(ResourceIds.IdRes.tv_yfhj));
        JsonObject query = server.store.table("compensationQueries").get(0);
        // The server logs each query, and the month goes out with two digits; March, for example,
        // is sent as "03".
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1), query.get("month").getAsString());

        choose(1);
        assertEquals("有异议", text(ResourceIds.IdRes.tv_sfyyy));
        ((EditText) activity.findViewById(ResourceIds.IdRes.tv_remark)).setText("补贴少算");
        click(ResourceIds.IdRes.btn_submit);
        // Submit hides its own button once the server accepts, which is what the wait watches for.
        await(() -> activity.findViewById(ResourceIds.IdRes.btn_submit).getVisibility() == View.GONE);

        assertEquals("是", record.get("status").getAsString());
        assertEquals("补贴少算", record.get("resultMark").getAsString());
        assertEquals("有异议", text(ResourceIds.IdRes.tv_sfyyy));
        // The edit arrow is hidden once the month has been reviewed.
        assertEquals(View.GONE, activity.findViewById(ResourceIds.IdRes.iv_sfyyy).getVisibility());
    }

    @Test
    public void pickedReviewedMonthIsReadOnly() throws Exception {
        open("P001");
        pickMonth(2026, 9);

        assertEquals("2026-09", text(ResourceIds.IdRes.setting));
        assertEquals("5800.0", text(ResourceIds.IdRes.tv_yfhj));
        assertEquals("有异议", text(ResourceIds.IdRes.tv_sfyyy));
        assertEquals("补贴少算", text(ResourceIds.IdRes.tv_remark));
        assertEquals(View.GONE, activity.findViewById(ResourceIds.IdRes.btn_submit).getVisibility());
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(ResourceIds.IdRes.tr_sfyyy);
        // On a reviewed month, tapping the choice row opens no dialog, so the count of shown
        // dialogs is unchanged.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** A choice is required, a remark only with a dispute, and a choice does not outlive a reload. */
    @Test
    public void submitRules() throws Exception {
        addCurrentMonth();
        open("P001");

        click(ResourceIds.IdRes.btn_submit);
        assertEquals("请选择是否有异议", ShadowToast.getTextOfLatestToast());
        choose(1);
        click(ResourceIds.IdRes.btn_submit);
        assertEquals("请添加备注", ShadowToast.getTextOfLatestToast());

        // Loading another month drops the unsent choice, so submit again asks for one.
        pickMonth(2026, 10);
        assertEquals("", text(ResourceIds.IdRes.tv_sfyyy));
        click(ResourceIds.IdRes.btn_submit);
        assertEquals("请选择是否有异议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthWithoutRecordHidesSubmit() throws Exception {
        // No record is added for P002, so the load reports that the period has no data and submit
        // stays hidden.
        open("P002");

        assertEquals("没有该时间段的薪酬信息", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(ResourceIds.IdRes.btn_submit).getVisibility());
    }

    @Test
    public void failedLoadClosesTheScreen() throws Exception {
        // Makes the server fail the detail endpoint; the screen must toast the failure and finish.
        server.failPath("compensation/selectDetailByApp.do");
        open("P001");

        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
