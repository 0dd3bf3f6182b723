/*
 * Runs one HTTP request described by an HttpTask through OkHttp, either on the calling thread
 * through execute or on a shared cached pool through callback, which submits this object as a
 * Runnable. request builds the OkHttp Request from the task's URL, method, fields, parts, params,
 * headers and cache setting, and call wraps it in a client adjusted for timeouts, proxy,
 * certificate pins, download progress and a Range header. doInBackground runs the call and turns
 * the body into a String, bytes, the raw body, a downloaded File or a converter result, returning
 * any failure as an Exception value. In callback mode the start, cancel and finish events are
 * posted to the main looper, and the pool worker waits on LOCK_KEEP_ALIVE until onDestroy wakes it
 * after the callback's onFinish path begins.
 */
package cn.com.teltator.livesdk.network.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.com.teltator.livesdk.network.http.progress.HttpProgressHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Used as a Runnable: callback hands it to the pool instead of starting it as its own thread.
 */
public class HttpThread extends Thread implements Cancelable {
    /**
     * Shared by every instance; cancel also runs its abort work here. getActiveCount relies on
     * newCachedThreadPool returning a ThreadPoolExecutor.
     */
    private static final ExecutorService executor = Executors
            .newCachedThreadPool();
    /**
     * Monitor the pool worker waits on after posting its last message, so the worker stays
     * occupied until onDestroy notifies it.
     */
    private final Object LOCK_KEEP_ALIVE = new Object();
    protected final HttpTask httpTask;
    /**
     * Written by cancel from any thread and read by the pool worker in run, hence volatile.
     */
    private volatile boolean isCancelled = false;
    private MessageHandler mHandler;
    /**
     * Set by callback and cleared by onDestroy; its first generic type argument chooses how
     * doInBackground converts the body.
     */
    private HttpCallback callback;
    /**
     * call and resp are kept so cancel can abort and close them from another thread; onDestroy
     * clears both.
     */
    private Call call;
    private ResponseBody resp;
    /**
     * Filled by request; until then getRequestUrl falls back to the task's raw url.
     */
    private String requestUrl;

    public HttpThread(@NonNull HttpTask task) {
        this.httpTask = task;
    }

    private static int getActiveCount() {
        return ((ThreadPoolExecutor) executor).getActiveCount();
    }

    public void printLog(Object text) {
        if (httpTask != null && httpTask.isDebuggable())
            HttpUtils.debug(text);
    }

    public void printLog(String format, Object... params) {
        if (httpTask != null && httpTask.isDebuggable())
            HttpUtils.debug(format, params);
    }

    /**
     * Stores the handler before submitting so run and doInBackground see it. If submit throws, the
     * error is swallowed and no callback method ever runs.
     */
    public <T> void callback(HttpCallback<T> handler) {
        this.callback = handler;
        try {
            executor.submit(this);
        } catch (Exception | OutOfMemoryError e) {
        } catch (Error e) {
        }
    }

    /**
     * Runs doInBackground on the calling thread with no handler messages; since callback is unset
     * here, the class given is the one doInBackground falls back to.
     */
    public <T> T execute(Class<T> returnClass) throws Exception {
        httpTask.returnClass(returnClass);
        Object result = execute();
        return (T) result;
    }

    /**
     * Turns the Exception that doInBackground returns into a thrown one, so callers see failures
     * the usual way.
     */
    protected <T> T execute() throws Exception {
        Object o = doInBackground();
        if (o instanceof Exception) {
            throw (Exception) o;
        }
        return (T) o;
    }

    @Override
    public void cancel() {
        // Only the first cancel acts. When no call exists yet there is nothing to abort, and run
        // checks the flag before requesting.
        if (!isCancelled) {
            isCancelled = true;
            if (call != null) {
                // Aborting and closing run on a pool thread, so a caller on the main thread does
                // not block on network teardown.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (call != null) {
                                call.cancel();
                            }
                        } catch (Exception e) {
                        }
                        try {
                            if (resp != null) {
                                resp.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    private static final int MSG_START = 17;
    private static final int MSG_CANCEL = 18;
    private static final int MSG_FINISH = 19;

    /**
     * Runs on the main looper, so onPreExecute, onCancelled, onPostExecute and every callback
     * method run on the main thread.
     */
    private static final class MessageHandler extends Handler {
        private final HttpThread thread;

        public MessageHandler(HttpThread thread, Looper looper) {
            super(looper);
            this.thread = thread;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    thread.onPreExecute();
                    break;
                case MSG_CANCEL:
                    thread.onCancelled();
                    break;
                case MSG_FINISH:
                    thread.onPostExecute(msg.obj);
                    break;
            }
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two handlers.
     */
    private synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new MessageHandler(this, Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public void run() {
        try {
            // Messages are sent while holding the lock, so onDestroy on the main thread cannot
            // reach notifyAll before this worker is inside wait, which releases the lock;
            // otherwise the notify could be missed and the worker would wait forever.
            synchronized (LOCK_KEEP_ALIVE) {
                Object result = null;
                // Cancelled before starting: no start message and no request, but the cancel
                // message below still fires so onCancel and onFinish run.
                if (!isCancelled) {
                    Message msg = new Message();
                    msg.what = MSG_START;
                    this.getHandler().sendMessage(msg);

                    result = this.doInBackground();
                }
                // A cancel that arrives while the request runs discards its result, and MSG_CANCEL
                // is posted in place of MSG_FINISH.
                if (isCancelled) {
                    Message msg = new Message();
                    msg.what = MSG_CANCEL;
                    this.getHandler().sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_FINISH;
                    msg.obj = result;
                    this.getHandler().sendMessage(msg);
                }
                LOCK_KEEP_ALIVE.wait();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Always ends in onDestroy through finally, even if onCancel throws.
     */
    protected void onCancelled() {
        try {
            printLog(new SocketException("Http Request Cancelled @ url : \n" + getRequestUrl()));
            if (callback != null) {
                callback.onCancel();
            }
        } catch (Exception e) {
        } finally {
            onDestroy();
        }
    }

    /**
     * The shared tail of both onCancelled and onPostExecute: it releases the waiting worker first,
     * then calls onFinish, then drops references so the call, body and callback can be collected.
     */
    private void onDestroy() {
        try {
            synchronized (LOCK_KEEP_ALIVE) {
                LOCK_KEEP_ALIVE.notifyAll();
            }
        } catch (Exception e) {
        }
        try {
            if (callback != null) {
                callback.onFinish();
            }
        } catch (Exception e) {
        } finally {
            callback = null;
            call = null;
            resp = null;
            printLog("LOCK_KEEP_ALIVE @ActiveCount #" + getActiveCount());
        }
    }


    private String getRequestUrl() {
        return (requestUrl != null ? requestUrl : httpTask.getUrl());
    }

    /**
     * For GET or an unset method, params and queries are appended to the URL; for other methods
     * the URL carries neither, and request puts params in the body.
     */
    public String parseUrl() {
        String url = HttpUtils.parseUrl(httpTask.getBaseUrl(), httpTask.getUrl());
        if (httpTask.getMethod() == null
                || httpTask.getMethod() == HttpMethod.GET) {
            url = HttpUtils.getFullGetUrl(url, httpTask.getParams(),
                    httpTask.getQueries());
        }
        return url;
    }

    public Request request() {
        String url = this.requestUrl = parseUrl();

        Request.Builder builder = new Request.Builder();

        // An unset method is treated as GET for building the request.
        HttpMethod method = (HttpMethod) (httpTask.getMethod() != null ? httpTask.getMethod() : HttpMethod.GET);
        FormBody.Builder formBuilder = null;
        MultipartBody.Builder multiBuilder = null;
        // A form body is prepared when the task is form-url-encoded, or for POST, PUT or PATCH
        // that is not multipart; a POST with no fields therefore still sends an empty form body.
        if (httpTask.isFormUrlEncoded() || (!httpTask.isMultipart() && (method == HttpMethod.POST
                || method == HttpMethod.PUT || method == HttpMethod.PATCH))) {
            formBuilder = new FormBody.Builder();
        }
        if (httpTask.isMultipart()) {
            multiBuilder = new MultipartBody.Builder();
        }

        // If both flags are set, both builders exist, fields go to the form, parts are skipped,
        // and the form body is the one sent.
        if (formBuilder != null && httpTask.getFields() != null) {
            for (Map.Entry<String, FormField> entry : httpTask.getFields()
                    .entrySet()) {
                final String key = entry.getKey();
                final FormField field = entry.getValue();
                // Encoded fields are added as already percent-encoded; null fields are skipped.
                if (field != null && field.isEncoded()) {
                    formBuilder.addEncoded(key, field.getValue());
                } else if (field != null) {
                    formBuilder.add(key, field.getValue());
                }
            }
        } else if (multiBuilder != null) {
            multiBuilder.setType(MediaType.parse(httpTask.getMultiType()));

            if (httpTask.getParts() != null) {
                for (Map.Entry<String, Object> entry : httpTask.getParts().entrySet()) {
                    final String key = entry.getKey();
                    final Object value = entry.getValue();
                    // A FilePart adds itself; a File is sent only if it exists, with no media type
                    // and its own name; Strings become plain parts; other value types are ignored.
                    if (value instanceof FilePart) {
                        ((FilePart) value).add2MultiBody(multiBuilder, key);
                    } else if (value instanceof File) {
                        File file = (File) value;
                        if (file != null && file.exists()) {
                            RequestBody requestBody = RequestBody.create(null, file);
                            multiBuilder.addFormDataPart(key, file.getName(), requestBody);
                        }
                    } else if (value instanceof String) {
                        multiBuilder.addFormDataPart(key, (String) value);
                    }
                }
            }
        }

        // addHeader keeps duplicate names; headers with null values are left out.
        if (httpTask.getHeaders() != null) {
            for (Map.Entry<String, Object> entry : httpTask.getHeaders()
                    .entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                if (value != null) {
                    builder.addHeader(key, String.valueOf(value));
                }
            }
        }

        // Append params to body
        if (httpTask.getParams() != null && httpTask.getMethod() != HttpMethod.GET) {
            for (Map.Entry<String, Object> entry : httpTask.getParams()
                    .entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                if (value != null) {
                    if (multiBuilder != null) {
                        multiBuilder.addFormDataPart(key, String.valueOf(value));
                    } else if (formBuilder != null) {
                        formBuilder.add(key, String.valueOf(value));
                    }
                }
            }
        }

        // Set "Cache-Control" in Header
        if (httpTask.getCache() != null) {
            builder.header("Cache-Control", httpTask.getCache());
        }

        builder.url(url);

        // The form body takes precedence over multipart. Without either builder (GET, HEAD or DELETE
        // that is not form-encoded or multipart) the request has no body.
        if (formBuilder != null) {
            builder.method(method.name(), formBuilder.build());
        } else if (multiBuilder != null) {
            builder.method(method.name(), multiBuilder.build());
        } else {
            builder.method(method.name(), (RequestBody) null);
        }

        return builder.build();
    }

    /**
     * Builds a per-request client derived from the task's client through newBuilder, or a default
     * one, so the task's settings do not change the shared client.
     */
    public Call call() {
        Request request = request();
        OkHttpClient client = httpTask.getHttpClient();

        OkHttpClient.Builder clientBuilder;
        if (client != null) {
            clientBuilder = client.newBuilder();
        } else {
            clientBuilder = new OkHttpClient.Builder();
        }

        // Each timeout is in milliseconds and applied only when positive; otherwise the base
        // client's value stays.
        if (httpTask.getTimeoutConnect() > 0) {
            clientBuilder.connectTimeout((long) httpTask.getTimeoutConnect(), TimeUnit.MILLISECONDS);
        }

        if (httpTask.getTimeoutWrite() > 0) {
            clientBuilder.writeTimeout((long) httpTask.getTimeoutWrite(), TimeUnit.MILLISECONDS);
        }

        if (httpTask.getTimeoutRead() > 0) {
            clientBuilder.readTimeout((long) httpTask.getTimeoutRead(), TimeUnit.MILLISECONDS);
        }

        // The task's proxy takes precedence over the client's. The builder's proxy is reset first,
        // so a proxy that HttpUtils.isProxyAvailable rejects leaves no explicit proxy.
        Proxy proxy = null;

        if (httpTask.getProxy() != null) {
            proxy = httpTask.getProxy();
        } else if (client != null) {
            proxy = client.proxy();
        }

        clientBuilder.proxy((Proxy) null);
        if (HttpUtils.isProxyAvailable(proxy)) {
            clientBuilder.proxy(proxy);
        }

        // Each pattern is added with its pin list, and the resulting pinner replaces the client's.
        if (httpTask.getCertificatePinner() != null) {
            CertificatePinner.Builder pin_builder = new CertificatePinner.Builder();
            Iterator<CertificatePin<String, String[]>> iterator = httpTask.getCertificatePinner().iterator();
            while (iterator.hasNext()) {
                CertificatePin pin = iterator.next();
                pin_builder.add((String) pin.getPattern(), (String[]) pin.getPins());
            }
            CertificatePinner pinner = pin_builder.build();
            clientBuilder.certificatePinner(pinner);
        }

        Download<?> download = httpTask.getDownload();

        // Progress reporting hooks into the download stream only when the download has a progress
        // listener.
        if (download != null && download.getProgress() != null) {
            HttpProgressHelper.addProgressDown(clientBuilder, download.crateProgressPublisher());
        }

        // Range header for resuming: start 100 and end 199 give bytes=100-199, while an end not
        // above start, such as 0, gives bytes=100-. A start of 0 sends no Range header. The
        // request is rebuilt because OkHttp requests are immutable.
        if (download != null && download.getRangeStart() > 0) {
            String Range = "";
            if (download.getRangeEnd() > download.getRangeStart()) {
                Range = String.format("bytes=%d-%d", download.getRangeStart(),
                        download.getRangeEnd());
            } else {
                Range = String.format("bytes=%d-", download.getRangeStart());
            }
            request = request.newBuilder().addHeader("Range", Range).build();
        }

        return clientBuilder.build().newCall(request);
    }

    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * This never throws. It returns either the result or an Exception (an Error is wrapped in
     * one), and failures are told apart by type in execute and onPostExecute.
     */
    protected Object doInBackground() {
        Object returnObject = null;
        try {
            // Stored in the field before executing so that cancel on another thread can abort this
            // blocking call.
            Call call = this.call = this.call();
            printLog("Http Request @ url : " + getRequestUrl());

            Response response = call.execute();

            if (response.isSuccessful()) {
                ResponseBody resp = this.resp = response.body();
                String contentType = resp.contentType() != null ? resp.contentType().toString() : null;

                // The callback's first generic argument wins; the task's return class and type are
                // fallbacks, which is the only source in the execute path.
                Class<?> returnClass = null;
                Type returnType = null;
                if (callback != null) {
                    returnClass = HttpUtils.getClassGenericClass(this.callback, 0);
                    returnType = HttpUtils.getClassGenericType(this.callback, 0);
                }
                if (returnClass == null && (httpTask.getReturnClass() != null)) {
                    returnClass = httpTask.getReturnClass();
                }
                if (returnType == null && (httpTask.getReturnType() != null)) {
                    returnType = httpTask.getReturnType();
                }

                if (returnClass == String.class) {
                    returnObject = resp.string();
                } else if (returnClass == byte[].class) {
                    returnObject = resp.bytes();
                } else if (returnClass == ResponseBody.class) {
                    // The body is returned open, so whoever receives it must close it.
                    returnObject = resp;
                } else if (returnClass == File.class) {
                    if (httpTask.getDownload() != null) {
                        // Defaults to the request URL when the header is absent; downloadFile
                        // recognises that as a network URL and names the file after its last path
                        // segment.
                        String contentDisposition = response.header("Content-Disposition", getRequestUrl());
                        String contentLength = response.header("Content-Length");
                        // contentLength is -1 when unknown; a digits-only Content-Length header is
                        // then used instead.
                        long fileSize = resp.contentLength();
                        if (fileSize < 0 && !TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength)) {
                            fileSize = Long.parseLong(contentLength);
                        }

                        Download<?> download = httpTask.getDownload();
                        try {
                            File file = downloadFile(resp.byteStream(), download.getTarget(), contentDisposition,
                                    download.getRangeStart(), fileSize, download.isOverwrite());
                            returnObject = file;
                            printLog("Http Request Download @ file : " + file.getCanonicalPath());
                        } catch (Exception e1) {
                            returnObject = new Exception("Download file failed for: " + e1.getMessage());
                        }
                    } else {
                        returnObject = new Exception("Undefined 'Download' parameters.");
                    }
                } else if (returnClass != null && returnType != null) {
                    Converter converter = getConverter(httpTask.getConverterList(), contentType, String.class, returnClass);
                    if (converter != null) {
                        returnObject = converter.convert(resp.string(), returnType);
                    } else {
                        returnObject = new Exception("Unsupported callback parameterized type.");
                        resp.close();
                    }
                } else {
                    returnObject = new Exception("Undefined callback parameterized type.");
                    resp.close();
                }

            } else if (response != null) {
                // A non-2xx reply becomes an Exception such as "404:Not Found", and its body is
                // closed here.
                returnObject = new Exception(response.code() + ":"
                        + response.message());
                response.body().close();
            }
        } catch (SocketTimeoutException e) {
            // Timeouts are kept as they are so onPostExecute can route them to onTimeout rather
            // than onFailure.
            returnObject = e;
        } catch (Throwable e) {
            returnObject = e instanceof Exception ? e : new Exception(e);
        }
        return returnObject;
    }

    /**
     * A SocketTimeoutException goes to onTimeout, any other Exception to onFailure, anything else
     * to onSuccess. If one of these throws, onFailure receives that exception, and onDestroy runs
     * in every case.
     */
    protected void onPostExecute(Object returnObject) {
        try {
            if (call != null) {
                call = null;
            }
            if (callback != null) {
                if (returnObject instanceof Exception) {
                    Exception exception = (Exception) returnObject;
                    if (exception instanceof SocketTimeoutException) {
                        callback.onTimeout(exception);
                    } else {
                        callback.onFailure((Exception) returnObject);
                    }
                } else {
                    callback.onSuccess(returnObject);
                }
            }
        } catch (Exception exception) {
            if (callback != null) {
                try {
                    callback.onFailure(exception);
                } catch (Exception e) {
                    HttpUtils.debug(exception);
                }
            } else {
                HttpUtils.debug(exception);
            }
        } finally {
            onDestroy();
        }
    }

    /**
     * A converter qualifies when one of its content types is a substring of the response content
     * type; a null content type is compared as the text "null". Among those whose input type
     * equals inType, the first whose output type also matches wins at once, otherwise the first
     * qualifying one is returned. Example: asking for User with converters String to Object then
     * String to User returns the second.
     */
    protected Converter getConverter(List<Converter> converterList, String contentType, Class<?> inType, Class<?> outType) {
        Converter tryConverter = null;
        if (converterList != null) {
            Iterator<Converter> iterator = converterList.iterator();
            while (iterator.hasNext()) {
                Converter converter = iterator.next();
                if (converter != null) {
                    boolean available = false;
                    String[] contentTypes = converter.getContentTypes();
                    if (contentTypes != null) {
                        for (String subContent : contentTypes) {
                            if (String.valueOf(contentType).contains(String.valueOf(subContent))) {
                                available = true;
                                break;
                            }
                        }
                    }
                    if (available) {
                        Class<?> inTemplate = (Class<?>) HttpUtils.getInterfaceGenericClass(converter, 0, 0);
                        Class<?> outTemplate = (Class<?>) HttpUtils.getInterfaceGenericClass(converter, 0, 1);
                        if (inType != null && inType == inTemplate) {
                            if (outType == outTemplate) {
                                tryConverter = converter;
                                break;
                            } else if (tryConverter == null && inType.isAssignableFrom(inTemplate)) {
                                tryConverter = converter;
                            }
                        }
                    }
                }
            }
        }
        return tryConverter;
    }

    private static String fileNameOf(String name) {
        // Keeps the text after the last slash or backslash, so "a/b/c.txt" gives "c.txt" and
        // "dir/" gives an empty name, replaced by "undefined-" plus the current time in
        // milliseconds.
        String fileName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return "undefined-" + System.currentTimeMillis();
        }
        return fileName;
    }

    /**
     * Writes into target plus ".tmp" and renames it onto target only after both streams are
     * closed. A start above zero means resuming, which requires that temp file to exist already.
     */
    private static File downloadFile(InputStream is, File target, String contentDisposition, long start, long fileSize, boolean overwrite)
            throws Exception {
        RandomAccessFile accessFile = null;
        File temp;
        try {
            // An empty target file does not count as existing: it may be the placeholder that a
            // failed or resumable attempt left behind.
            if (target == null) {
                throw new IllegalArgumentException("没有指定目标文件存储");
            } else if (target.exists() && !target.isDirectory() && !overwrite && target.length() > 0) {
                throw new FileNotFoundException("文件已存在, 没有指定覆盖");
            }

            File folder = null;
            if (target.isDirectory()) {
                folder = target;
            } else {
                folder = target.getParentFile();
            }

            // A fresh download creates the folder and an empty target, which is the placeholder
            // the length check above lets through on the next attempt.
            if (start == 0) {
                if (!folder.exists() && !folder.mkdirs()) {
                    throw new FileNotFoundException("文件夹不存在, 创建新文件夹失败");
                } else if (!target.exists() && !target.createNewFile()) {
                    throw new FileNotFoundException("文件不存在, 创建新文件失败");
                }
            }

            // For a directory target the file name comes from the Content-Disposition value, or
            // from the request URL that doInBackground passes when the header is missing.
            if (target.isDirectory()) {
                if (contentDisposition != null) {
                    try {
                        if (URLUtil.isNetworkUrl(contentDisposition)) {
                            HttpUrl url = HttpUrl.parse(contentDisposition);
                            String fileName = url.encodedPath();
                            // The last segment of the encoded path is used, so percent escapes
                            // stay in the file name.
                            contentDisposition = fileName.substring(fileName.lastIndexOf("/") + 1);
                        } else {
                            // Content-Disposition中是否有指定文件名
                            Pattern pattern = Pattern.compile("^attachment; filename=\"([\\s\\S]+)\"$");
                            Matcher matcher = pattern.matcher(contentDisposition.trim());
                            if (matcher.find()) {
                                contentDisposition = matcher.group(1);
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    contentDisposition = "undefined-" + System.currentTimeMillis();
                }
                target = new File(folder, fileNameOf(contentDisposition));
            }

            temp = new File(target + ".tmp");
            if (start > 0) {
                if (!temp.exists()) {
                    throw new FileNotFoundException("缓存文件夹不存在, 无法继续下载");
                }
            }

            // Mode "rwd" writes file content through to storage on each write.
            accessFile = new RandomAccessFile(temp, "rwd");
            // The file is sized up front only when the size is known. Writing begins at start.
            if (fileSize > 0) {
                // With start 1000 and fileSize 500 the file is sized to 1500 and writing begins at
                // 1000. An unknown size keeps a resumed file's length, while a fresh one is
                // truncated to 0 so old bytes are dropped.
                accessFile.setLength(Math.max(start, 0) + fileSize);
            } else if (start <= 0) {
                accessFile.setLength(0);
            }
            if (start >= 0) {
                accessFile.seek(start);
            }

            // Copies in 4 KiB chunks until the stream ends; each write advances the file pointer.
            int length = 4 * 1024;
            byte[] buffer = new byte[length];
            int offset = -1;
            while ((offset = is.read(buffer)) != -1) {
                accessFile.write(buffer, 0, offset);
            }
            // An empty temp file is treated as a failed download.
            if (temp.length() <= 0) {
                throw new Exception("target is not available");
            }
        } finally {
            // Both streams are closed whether the copy succeeded or threw, and close errors are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (Exception e) {
                }
            }
        }

        temp.renameTo(target);
        return target;
    }
}
