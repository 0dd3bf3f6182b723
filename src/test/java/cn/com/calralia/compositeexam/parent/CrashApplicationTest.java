/*
 * Throws an exception on a bare thread and checks what the application's uncaught-exception
 * handler leaves behind. It expects exactly one error_uncaught_*.txt file under the OBB
 * directory's log folders, starting with the exception line. It also expects the open
 * LoginActivity to be finishing, the process to be marked killed, and exactly one exit with status
 * 0. The DeviceObbDir shadow gives getObbDir() a real path so the handler has somewhere to write.
 * The custom security manager is installed only while the worker thread runs and is restored in
 * finally.
 */
package cn.com.calralia.compositeexam.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import cn.com.calralia.compositeexam.login.LoginActivity;

/**
 * An exception nobody catches reaches the application's handler, which writes the crash log and ends the
 * app. The test JVM must live on: a security manager turns the handler's System.exit into an exception
 * (after recording its status), so everything before it runs as in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashApplicationTest.DeviceObbDir.class)
public class CrashApplicationTest {

    /** Robolectric mounts no OBB storage (getObbDir() is null); a device has it under its external storage. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class DeviceObbDir extends ShadowContextImpl {
        @Implementation
        protected File getObbDir() {
            // The OBB directory is placed next to the external cache directory, under the same
            // parent, mirroring a device's external storage layout.
            return new File(RuntimeEnvironment.getApplication().getExternalCacheDir().getParentFile(), "obb");
        }
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLogAndEndsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login screen is kept open so the test can check that the handler finishes open
        // activities.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Filled from inside checkExit, which runs on the worker thread; worker.join() makes these
        // writes visible to the assertions.
        final List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overrides allow everything, including restoring the previous
            // manager in finally; only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before throwing, so the test can verify the exit code
                // even though the JVM never exits.
                exits.add(status);
                throw new SecurityException("the test JVM does not exit");
            }
        });
        try {
            // A separate thread lets the exception reach the uncaught-exception handler instead of
            // being caught by the JUnit runner as a test failure.
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("崩溃测试");
                }
            });
            worker.start();
            // The handler runs on the worker thread before it dies, so join() returns only after
            // the log is written and exit has been attempted.
            worker.join();
        } finally {
            System.setSecurityManager(previous);
        }

        List<File> logs = new ArrayList<>();
        // The walk is one level deep: every subdirectory of obb/log is searched for matching file
        // names.
        for (File dir : new File(app.getObbDir(), "log").listFiles()) {
            for (File file : dir.listFiles()) {
                if (file.getName().startsWith("error_uncaught_") && file.getName().endsWith(".txt")) {
                    logs.add(file);
                }
            }
        }
        assertEquals(1, logs.size());
        String log = new String(Files.readAllBytes(logs.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(log.startsWith("java.lang.IllegalStateException: 崩溃测试"));
        assertTrue(login.isFinishing());
        // ShadowProcess records a killProcess call for this pid instead of killing the test
        // process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, exits.size());
        assertEquals(0, (int) exits.get(0));
    }
}
