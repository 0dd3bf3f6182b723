/*
 * Checks that installApk starts a VIEW intent whose data is a content URI from the library's file
 * provider. It also checks that the MD5 helper keeps a leading zero in its uppercase hex text.
 */
package library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A downloaded APK is handed to the installer through the library's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {

    @Test
    public void installOpensTheInstallerOnAProviderUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "latest_app_update.apk");
        apk.createNewFile();

        // installApk reports true, and under Robolectric the started intent is recorded rather
        // than launched, so it can be read back next.
        assertTrue(ApkUtils.installApk(app, apk));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The cache directory appears as the cache path segment of the URI, followed by the file
        // name.
        assertEquals("content://cn.com.calralia.compositeExam.library.provider.FileProvider/cache/latest_app_update.apk",
                started.getData().toString());
    }

    @Test
    public void md5TextKeepsItsLeadingZero() {
        // the login signature of this card number starts with a zero nibble
        assertEquals("0745FC740413B17F57079134196A897B", MD5Util.getMD5FromString("SALT_PLACEHOLDER000000199001010009"));
    }
}
