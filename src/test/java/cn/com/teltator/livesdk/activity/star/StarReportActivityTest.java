/*
 * Checks the star report in two steps: remind calls getStarRemind the way the entry point does and
 * parses the body into Punishment records, and one test hands those records, serialised as JSON,
 * to StarReportActivity and reads the rows it lays out. A worker with no records yields an empty
 * list.
 */
package cn.com.teltator.livesdk.activity.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;
import cn.com.teltator.livesdk.activity.ScreenTest;
import cn.com.teltator.livesdk.api.ApiProvider;
import cn.com.teltator.livesdk.api.bean.BuildConfig;
import cn.com.teltator.livesdk.api.bean.RequestResult;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Star report: the reminders startStarReport fetches, and the list the screen shows for them.
 */
@RunWith(RobolectricTestRunner.class)
public class StarReportActivityTest extends ScreenTest {

    /** getStarRemind as LivenessStart.startStarReport calls and parses it. */
    private List<Punishment> remind(String peopleNo) throws InterruptedException {
        // A one-element array lets the anonymous callback hand the body back, since a captured
        // local must be effectively final.
        final String[] body = new String[1];
        ApiProvider.getApi().getStarRemind(BuildConfig.API_BASE_URL, peopleNo).callback(new HttpCallback() {
            @Override
            protected void onSuccess(Object response) {
                // The success response is cast to String, so the body arrives as raw JSON and is
                // parsed after the wait.
                body[0] = (String) response;
            }
        });
        await(() -> body[0] != null);
        // The anonymous TypeToken subclass keeps the full generic type
        // RequestResult<List<Punishment>> at runtime, which a plain class literal would erase.
        RequestResult<List<Punishment>> result = GsonUtil.fromJson(body[0], new TypeToken<RequestResult<List<Punishment>>>() {
        }.getType());
        return result.getValue();
    }

    @Test
    public void remindersAreListedWithFlagsInRed() throws Exception {
        List<Punishment> reminders = remind("P001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarReportActivity.class);
        // The screen receives the records under "data" as the JSON text that GsonUtil.toJson
        // writes from the parsed list.
        intent.putExtra("data", GsonUtil.toJson(reminders));
        StarReportActivity activity = Robolectric.buildActivity(StarReportActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(ResourceIds.IdRes.recyclerView);
        // An exact measure and layout makes the layout manager create row views, without which
        // findViewByPosition below would have nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("P001", ((TextView) first.findViewById(ResourceIds.IdRes.tv_name)).getText().toString());
        TextView blackSpot = first.findViewById(ResourceIds.IdRes.tv_hd);
        // The first record's flag shows as 是 in red, while its empty tv_mw shows as "".
        assertEquals("是", blackSpot.getText().toString());
        assertEquals(Color.RED, blackSpot.getCurrentTextColor());
        assertEquals("", ((TextView) first.findViewById(ResourceIds.IdRes.tv_mw)).getText().toString());
        assertEquals("装机超时", ((TextView) first.findViewById(ResourceIds.IdRes.tv_org)).getText().toString());
        // The second record's tv_mw flag is red as well, so each flag column is coloured
        // independently.
        assertEquals(Color.RED, ((TextView) second.findViewById(ResourceIds.IdRes.tv_mw)).getCurrentTextColor());

        // the first row reused for the second record drops the first one's flag
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        // Calling onBindViewHolder directly rebinds the holder without scrolling; the empty tv_hd
        // afterwards shows that binding rewrites the flag text rather than leaving the earlier
        // row's value.
        list.getAdapter().onBindViewHolder(reused, 1);
        assertEquals("", ((TextView) reused.itemView.findViewById(ResourceIds.IdRes.tv_hd)).getText().toString());
    }

    @Test
    public void workerWithoutRecordsGetsAnEmptyListSoTheEntryOpensNothing() throws Exception {
        // P002's reminders come back as an empty list, not null, so isEmpty can be called on it.
        assertTrue(remind("P002").isEmpty());
    }
}
