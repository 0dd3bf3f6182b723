/*
 * Drives the star-detail screen under Robolectric with two employee numbers. open starts the
 * screen and waits for its load to finish, and page moves the ViewPager to a tab and returns that
 * tab fragment's view, so each test reads widgets straight from a tab. The tests cover the tab
 * titles, the values on the base, radar, quota and punishment tabs, the radar's drawn geometry, a
 * stored profile lacking cardNo, and a worker with no profile.
 */
package cn.com.teltator.livesdk.activity.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ScreenTest;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

/**
 * Star detail: startStarDetail puts the employee number as "data"; the screen loads viewStar into six tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StarDetailActivityTest extends ScreenTest {

    private StarDetailActivity open(String peopleNo) throws InterruptedException {
        // detail is static, so a value left by an earlier test would end the wait below at once;
        // clearing it makes the wait follow this screen's own load.
        StarDetailActivity.detail = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarDetailActivity.class);
        intent.putExtra("data", peopleNo);
        final StarDetailActivity activity = Robolectric.buildActivity(StarDetailActivity.class, intent).setup().get();
        // Either outcome ends the wait: a loaded profile fills detail, while a worker without one
        // makes the screen finish with detail still null.
        await(() -> StarDetailActivity.detail != null || activity.isFinishing());
        return activity;
    }

    /**
     * Setting the current item and then idling the main looper runs the queued main-thread work
     * before the selected fragment's view is read from the adapter.
     */
    private static View page(StarDetailActivity activity, int position) {
        ViewPager pager = activity.findViewById(ResourceIds.IdRes.viewpager);
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((StarDetailActivity.TabPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownInSixTabs() throws Exception {
        StarDetailActivity activity = open("P001");

        TabLayout tabs = activity.findViewById(ResourceIds.IdRes.tablayout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("基础信息", tabs.getTabAt(0).getText().toString());
        assertEquals("惩罚情况", tabs.getTabAt(5).getText().toString());

        View base = page(activity, 0);
        assertEquals("测试员甲", text(base, ResourceIds.IdRes.tv_xm));
        // The expected ID number has five middle characters replaced by asterisks, so the screen
        // shows a masked value, not the stored one.
        assertEquals("000000*****010011", text(base, ResourceIds.IdRes.tv_sfzh));
        assertEquals("3.0", text(base, ResourceIds.IdRes.tv_fj));
        // The rating is compared with a delta of 0, so only exactly 4 stars passes.
        assertEquals(4f, ((RatingBar) base.findViewById(ResourceIds.IdRes.tv_dqxj)).getRating(), 0f);

        RadarChart chart = page(activity, 1).findViewById(ResourceIds.IdRes.chart1);
        assertEquals(1, chart.getData().getDataSets().size());

        View quota = page(activity, 2);
        assertEquals("17", text(quota, ResourceIds.IdRes.tv_kdzjgdlnc));
        assertEquals("42", text(quota, ResourceIds.IdRes.tv_kdzjgdlcs));

        RecyclerView punishments = page(activity, 5).findViewById(ResourceIds.IdRes.recyclerView);
        assertEquals(2, punishments.getAdapter().getItemCount());
        // one divider, not one for each time the tab's data was set up
        assertEquals(1, punishments.getItemDecorationCount());
    }

    /** The radar draws the six scores on a 0..100 scale, subitem6 (7.5) times ten. */
    @Test
    public void radarDrawsTheScores() throws Exception {
        // Tab 1 holds the radar; its fragment view is fetched through page like the others.
        RadarChart chart = page(open("P001"), 1).findViewById(ResourceIds.IdRes.chart1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the grow-in animation
        // Measuring and laying out at exactly 600 by 600 fixes the size that the centre (300, 310)
        // and radius 263 checked below depend on.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 600);
        final List<Path> filled = new ArrayList<>();
        // The anonymous Canvas keeps each path drawn with FILL style instead of drawing it; paths
        // with any other style are neither drawn nor kept.
        chart.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL) filled.add(path);
            }
        });

        // centre (300, 310) and radius 263 at density 1
        assertEquals(1, filled.size());
        // ShadowLegacyPath keeps the points the path was built from in order, and the test reads
        // the first six as the corners for the six scores.
        List<ShadowPath.Point> points = ((ShadowLegacyPath) Shadow.extract(filled.get(0))).getPoints();
        // Worked example: the first score 80 gives 80 / 100 * 263 = 210.4, so the first corner
        // must lie within 1 of 210.4 from (300, 310); the last, 75, gives 197.25.
        double[] scores = {80, 70, 90, 85, 60, 75};
        for (int i = 0; i < scores.length; i++)
            assertEquals(scores[i] / 100 * 263, Math.hypot(points.get(i).getX() - 300, points.get(i).getY() - 310), 1);
    }

    @Test
    public void profileWithoutCardNumberIsShown() throws Exception {
        // Edits the StubServer's stored P001 record before the screen opens, so the screen loads a
        // profile whose people object has no cardNo.
        server.store.find("starDetails", "peopleNo", "P001").getAsJsonObject("people").remove("cardNo");

        View base = page(open("P001"), 0);
        assertEquals("测试员甲", text(base, ResourceIds.IdRes.tv_xm));
        // With cardNo gone, the name still shows and the ID field comes out as an empty string.
        assertEquals("", text(base, ResourceIds.IdRes.tv_sfzh));
    }

    @Test
    public void workerWithoutProfileGetsToastAndScreenCloses() throws Exception {
        StarDetailActivity activity = open("P002");

        // P002 has no profile: the load ends with this toast and the screen finishing, which is
        // also what lets open return.
        assertEquals("该用户没有画像信息", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
