/*
 * Checks the image loader against a local HTTP server that counts the requests it answers. setUp
 * serves one 40x30 PNG for every path and makes that server the JVM's HTTP proxy, so the host
 * named in each test URL is answered locally. One test loads a URL and then displays it at another
 * size, and expects a single fetch. The other asks for a size below the image's and expects a
 * bitmap no smaller than requested. tearDown stops the server after each test.
 */
package library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A network image goes through the loader's disk cache: fetched once, decoded for every request.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    private HttpServer server;
    /**
     * Incremented once for each request the server answers. JUnit builds a new test instance for
     * each test, so every test starts counting from zero.
     */
    private final AtomicInteger fetches = new AtomicInteger();

    /** A small image server on 127.0.0.1, reached as the JVM's HTTP proxy like the stand-in server. */
    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; the body is encoded once and
        // reused for every request.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            fetches.incrementAndGet();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            // The body length is known up front, so the response goes out with a fixed
            // Content-Length rather than chunked.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void urlImageIsFetchedOnceAndDecodedFromTheDiskCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://images.example/photos/a.png";

        Bitmap first = ImageUtils.obtain(activity).url(url).load();
        // another size is another memory-cache entry, so this one is read back from the disk cache
        ImageView view = new ImageView(activity);
        ImageUtils.obtain(activity).url(url).size(20, 15).display(view);
        long end = System.currentTimeMillis() + 10000;
        // The drawable may not be set at once, so the main looper is idled every 10 ms until it
        // appears or ten seconds pass.
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(first);
        assertEquals(40, first.getWidth());
        assertNotNull(view.getDrawable());
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        // Both requests name the same URL, so a single counted request shows that the second one
        // was served without the network.
        assertEquals(1, fetches.get());
    }

    @Test
    public void urlImageIsNotDecodedSmallerThanTheRequestedSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 40x30 is about 1.7 times 24x18
        Bitmap bitmap = ImageUtils.obtain(activity).url("http://images.example/photos/b.png").size(24, 18).load();

        assertNotNull(bitmap);
        // With a 40-pixel-wide source, halving would give 20, below the requested 24, so this
        // assertion fails if the decoder shrinks by a factor of two.
        assertTrue(bitmap.getWidth() >= 24);
    }
}
