/*
 * Opens the photo viewer with the extras the certificate and exam screens send. The tests check
 * how PhotoPagerAdapter turns each entry into a page url, which page shows first, and how the row
 * of dots follows the current page. The stub server acts as the proxy, so http images are fetched
 * through it.
 */
package cn.com.teltator.livesdk.activity.renyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.R;
import cn.com.teltator.livesdk.api.bean.BuildConfig;

import com.bm.library.PhotoView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The photo viewer as the certificate and exam screens open it: imgs (JSON array), type "path", position.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesShowActivityTest {

    private StubServer server;

    /** The viewer downloads http images: through the stand-in server, never from the address in the URL. */
    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Packs the extras the viewer reads: a JSON array string, a type that may be null, and the
     * start page.
     */
    private static ImagesShowActivity open(String imgs, String type, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesShowActivity.class)
                .putExtra("imgs", imgs).putExtra("type", type).putExtra("position", position);
        return Robolectric.buildActivity(ImagesShowActivity.class, intent).setup().get();
    }

    @Test
    public void pathEntriesBecomePagesAtThePositionWithItsDotHighlighted() {
        // The file is never written; only its path goes into the list.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cert.png");
        // Four entries: an http url, "temp", a server path and the local file path; three pages
        // are expected.
        ImagesShowActivity screen = open("[\"http://203.0.113.10:8002/get/a.jpg\",\"temp\",\"/images/b.jpg\",\""
                + local.getPath() + "\"]", "path", 1);

        assertEquals("照片查看", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.activity_imgshow_viewpager);
        PhotoPagerAdapter adapter = (PhotoPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount()); // "temp" is skipped
        assertEquals(Uri.parse("http://203.0.113.10:8002/get/a.jpg"), adapter.items.get(0).get("url"));
        // A local named server hides the field here. The server path gets API_FILE_URL in front of
        // it, while the local path becomes a file Uri.
        String server = adapter.items.get(1).get("url").toString();
        assertTrue(server, server.startsWith(BuildConfig.API_FILE_URL) && server.endsWith("/images/b.jpg"));
        assertEquals(Uri.fromFile(local), adapter.items.get(2).get("url"));
        // The position extra opens the pager on the second page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0).findViewById(R.id.photoview) instanceof PhotoView);

        LinearLayout dots = screen.findViewById(R.id.activity_imgshow_dots_contain);
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        // The current page's dot uses the gray drawable and the others use white.
        assertEquals(R.drawable.ic_dot_gray, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_dot_white, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Paging to the last item moves the gray dot and turns the previous one white.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.ic_dot_gray, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_dot_white, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void oneImageHidesTheDotsAndOtherTypesAreTakenAsUris() {
        // With a type other than "path", here null, the entry is parsed as a Uri as it stands.
        ImagesShowActivity screen = open("[\"content://media/external/images/7\"]", null, 0);
        ViewPager pager = screen.findViewById(R.id.activity_imgshow_viewpager);
        assertEquals(Uri.parse("content://media/external/images/7"), ((PhotoPagerAdapter) pager.getAdapter()).items.get(0).get("url"));
        // With one image the dots are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.activity_imgshow_dots_contain).getVisibility());
    }
}
