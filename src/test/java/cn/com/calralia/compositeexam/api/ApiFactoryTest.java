/*
 * Robolectric tests drive the exam API built by ApiFactory, plus a small interface loaded through
 * Http, against a StubServer that each test starts and uses as proxy. Asynchronous calls report
 * through a Recorder, whose await pumps the main looper until onFinish fires. The tests then check
 * which hook ran, its value, and whether it ran on the main thread. Synchronous execute() calls
 * cover form POST parameters and downloads into an existing file.
 */
package cn.com.calralia.compositeexam.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.calralia.compositeexam.api.bean.ExamTaskInfo;
import cn.com.calralia.compositeexam.api.bean.RequestResult;
import cn.com.teltator.livesdk.network.http.Download;
import cn.com.teltator.livesdk.network.http.Http;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.http.annotations.BaseUrl;
import cn.com.teltator.livesdk.network.http.annotations.GET;
import cn.com.teltator.livesdk.network.http.annotations.POST;
import cn.com.teltator.livesdk.network.http.annotations.Param;
import cn.com.teltator.livesdk.network.http.annotations.Timeout;
import cn.com.teltator.livesdk.network.utils.GsonUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import library.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The exam API reaches the stand-in server through ApiFactory and answers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so no test sees another's
     * registered paths, failures or delays.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Requests of the framework that the exam API does not use. */
    @BaseUrl("http://203.0.113.10:8001/zhks/")
    @Timeout(connect = 18 * 1000, read = 18 * 1000, write = 18 * 1000)
    interface TestApi {
        @POST("test/echo.do")
        HttpHook<String> plainPost(@Param("name") String name);

        /**
         * The test passes a Download with a target file and expects execute() to return that same
         * File holding the response body.
         */
        @GET("test/file.do")
        HttpHook<File> download(Download<?> download);
    }

    /** Records which hook ran, with what, and on which thread. */
    static class Recorder extends HttpCallback<String> {
        String hook;
        Object value;
        boolean onMainThread;
        boolean finished;

        private void record(String name, Object data) {
            hook = name;
            value = data;
            // This is captured inside the hook, so it reflects the thread the framework delivered
            // on.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected void onSuccess(String data) {
            record("success", data);
        }

        @Override
        protected void onFailure(Exception e) {
            record("failure", e);
        }

        @Override
        protected void onTimeout(Exception e) {
            record("timeout", e);
        }

        @Override
        protected void onFinish() {
            // await stops on this flag alone, whichever of success, failure or timeout was
            // recorded.
            finished = true;
        }

        Recorder await() throws InterruptedException {
            // The 30 s deadline outlasts the 20 s server delay in the timeout test, so that test's
            // 18 s client timeout can fire before await gives up.
            long end = System.currentTimeMillis() + 30000;
            while (!finished && System.currentTimeMillis() < end) {
                // Idling the main looper runs the callbacks posted back to it. Without this the
                // hooks never run and await spins until the deadline.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Once the deadline passes, the test fails here instead of going on with a half-filled
            // recorder.
            assertTrue("request finished", finished);
            return this;
        }
    }

    @Test
    public void serverTimeComesBackParsedOnMainThread() throws Exception {
        long before = System.currentTimeMillis();
        Recorder callback = new Recorder();
        ApiFactory.examApi().getExamDate().callback(callback);
        callback.await();

        assertEquals("success", callback.hook);
        assertTrue(callback.onMainThread);
        // The success value is raw JSON text, parsed here as RequestResult<Long>. Its result must
        // be no earlier than the time read before the call.
        RequestResult<Long> result = GsonUtil.fromJson((String) callback.value, new TypeToken<RequestResult<Long>>() {
        }.getType());
        assertTrue(result.getResult() >= before);
    }

    @Test
    public void loginSendsAnOrganisationNameWithAnAmpersandWhole() throws Exception {
        String cardNo = "000000199001010077";
        ExamTaskInfo info = new ExamTaskInfo();
        info.setTitle(cardNo);
        // An unencoded ampersand would split the form value into two fields, so the test expects
        // the server to echo the whole name back in result.userId.
        info.setUserId("Smith & Sons");
        info.setExtra2("95");
        info.setExtra1(MD5Util.getMD5FromString("SALT_PLACEHOLDER" + cardNo));
        Recorder callback = new Recorder();
        ApiFactory.examApi().loginUser(info).callback(callback);
        callback.await();

        assertEquals("success", callback.hook);
        JsonObject user = new JsonParser().parse((String) callback.value).getAsJsonObject().getAsJsonObject("result");
        assertEquals("Smith & Sons", user.get("userId").getAsString());
    }

    @Test
    public void serverErrorReachesOnFailure() throws Exception {
        // Errors on this path end the call in onFailure, which must still be delivered on the main
        // thread.
        server.failPath("/exam/getDate.do");
        Recorder callback = new Recorder();
        ApiFactory.examApi().getExamDate().callback(callback);
        callback.await();

        assertEquals("failure", callback.hook);
        assertNotNull(callback.value);
        assertTrue(callback.onMainThread);
    }

    @Test
    public void slowServerReachesOnTimeout() throws Exception {
        // the exam API's timeouts are 18 s
        server.setDelayMillis(20000);
        // With a 20 s delay against 18 s timeouts, the call must end in onTimeout, not onFailure.
        Recorder callback = new Recorder();
        ApiFactory.examApi().getExamDate().callback(callback);
        callback.await();

        assertEquals("timeout", callback.hook);
        assertTrue(callback.onMainThread);
    }

    @Test
    public void plainPostSendsItsParamsInAFormBody() throws Exception {
        // The handler echoes the method and the params, so a form POST reads "POST {name=...}"
        // with the ampersand kept inside one value.
        server.register("test/echo.do", (m, p, f) -> m + " " + p);
        TestApi api = Http.load(TestApi.class);
        // execute() runs synchronously and returns the body, so no looper pumping is needed here.
        String answer = api.plainPost("Smith & Sons").getHttpTask().execute();

        assertEquals("POST {name=Smith & Sons}", answer);
    }

    @Test
    public void downloadFillsAnEmptyTargetFileWithoutOverwrite() throws Exception {
        server.register("test/file.do", (m, p, f) -> "file body");
        // createTempFile leaves an empty file in place, and the download must write into it and
        // return that same File.
        File target = File.createTempFile("download", ".txt");
        target.deleteOnExit();
        File file = Http.load(TestApi.class).download(Download.create().target(target)).getHttpTask().execute();

        assertEquals(target, file);
        // The target is read back as UTF-8 to confirm the body landed in it.
        assertEquals("file body", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
