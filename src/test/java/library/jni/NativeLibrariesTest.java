package library.jni;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import library.daemon.DaemonService;

/**
 * Without libmonitor and libPatcher the native jobs answer "not done" instead of crashing.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeLibrariesTest {

    public static class KeepAlive extends DaemonService {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void watchAndPatchRefuseWithoutTheirLibraries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File patch = new File(context.getCacheDir(), "update.patch");
        patch.createNewFile();

        assertFalse(Monitor.watch(context, KeepAlive.class));
        assertFalse(Patcher.diff(patch.getPath(), patch.getPath(), new File(context.getCacheDir(), "out.patch").getPath()));
        assertFalse(Patcher.apply(context, patch.getPath(), null));
    }
}
