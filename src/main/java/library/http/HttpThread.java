/*
 * Runs one HTTP request described by an HttpTask, either on the caller's thread through execute or
 * on a shared cached thread pool through callback. On the pooled path, run posts a start message,
 * then either the background result or a cancel signal, to a Handler on the main looper. It then
 * blocks on LOCK_KEEP_ALIVE until onPostExecute or onCancelled reaches onDestroy and notifies it,
 * so the worker stays busy until the callbacks end. doInBackground builds the request through call
 * and request, then turns a successful response into a String, bytes, the body object, a
 * downloaded File or a converted object, picked by the callback's generic type or the task's
 * return class and type. Failures come back as Exception values, never thrown, and go to onTimeout
 * or onFailure, or are rethrown by execute.
 */
package library.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.http.progress.HttpProgressHelper;
import library.http.ssl.SslUtils;
import library.utils.Logger;

import okhttp3.HttpUrl;
import okhttp3.e;
import okhttp3.f;
import okhttp3.n;
import okhttp3.r;
import okhttp3.s;
import okhttp3.t;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;
import okhttp3.y;

/**
 * Extends Thread, but callback hands it to the shared executor as a Runnable, so run executes on a
 * pool thread.
 */
public class HttpThread extends Thread implements Cancelable {

    // Executor
    private final static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Monitor that run holds from start to finish and waits on; onDestroy notifies it on the main
     * thread to free the pooled worker.
     */
    final private Object LOCK_KEEP_ALIVE = new Object();
    /**
     * Volatile because cancel can be called from any thread while run reads the flag on the
     * worker, once before and once after the request.
     */
    private volatile boolean isCancelled = false;

    // For Http Task
    protected final HttpTask httpTask;
    /**
     * Raw type on purpose: doInBackground reads its generic argument to choose the conversion.
     * onDestroy sets it to null, so events after that skip it.
     */
    private HttpCallback callback;

    /**
     * Created lazily by getHandler and bound to the main looper.
     */
    private ResponseHandler mHandler;

    /**
     * Written by doInBackground on the worker and read by the task that cancel posts;
     * onPostExecute and onDestroy set it to null.
     */
    private e call;
    /**
     * Kept on success so cancel can close it mid-read; set to null again in onDestroy.
     */
    private y resp;
    /**
     * Set by request to the parsed URL; until then getRequestUrl falls back to the task's raw url.
     */
    private String requestUrl;

    // For Active Count
    private static int getActiveCount() {
        // The cast holds because newCachedThreadPool returns a ThreadPoolExecutor; the count is
        // used only in the onDestroy log line.
        return ((ThreadPoolExecutor) executor).getActiveCount();
    }

    // For Construct
    public HttpThread(@NonNull HttpTask httpTask) {
        this.httpTask = httpTask;
    }

    /**
     * Both printLog overloads log only when the task is present and debuggable.
     */
    public void printLog(Object object) {
        // For Debuggable
        if (httpTask != null && httpTask.isDebuggable()) {
            HttpUtils.debug(object);
        }
    }

    public void printLog(String text, Object... args) {
        // For Debuggable
        if (httpTask != null && httpTask.isDebuggable()) {
            HttpUtils.debug(text, args);
        }
    }

    // For Async
    public <T> void callback(HttpCallback<T> callback) {
        // Stored before submit so that run, and the generic-type lookup in doInBackground, see it.
        this.callback = callback;
        try {
            // If submission throws, the exception is dropped here and no callback method is ever
            // called.
            executor.submit(this);
        } catch (final Exception ex) {
            // Default
        } catch (final OutOfMemoryError ex) {
            // OutOfMemoryError is logged; any other Error is ignored like an Exception.
            Logger.debug(ex);
        } catch (final Error ex) {
            // Default
        }
    }

    // For Execute
    @SuppressWarnings("unchecked")
    public <T> T execute(Class<T> editResultClass) throws Exception {
        // For Class
        httpTask.returnClass(editResultClass);
        // For Task
        return (T) execute();
    }

    /**
     * Synchronous path: doInBackground runs on the caller's thread, and no handler messages,
     * callbacks or onDestroy follow. An Exception result is thrown, and any other result is cast
     * unchecked to T.
     */
    @SuppressWarnings("unchecked")
    protected <T> T execute() throws Exception {
        // For Task
        Object result = doInBackground();
        // For Result
        if (result instanceof Exception) {
            // doInBackground has already wrapped every Throwable into an Exception, so every
            // failure leaves through this throw.
            throw (Exception) result;
        }
        // Ok
        return (T) result;
    }

    // For Cancelled
    @Override
    public void cancel() {
        // Only the first call acts; later calls find the flag set and do nothing.
        if (!isCancelled) {
            isCancelled = true;
            // Cancelled
            if (call != null) {
                // Runs on another pool task so cancel returns at once, even on the main thread. If
                // call is still null, only the flag is set, and run checks it after
                // doInBackground.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // call.b() and closing resp sit in separate try blocks, so a failure in
                        // the first still lets the body close.
                        try {
                            // For Request
                            if (call != null) {
                                // Cancelled
                                call.b();
                            }
                        } catch (final Exception ex) {
                            // Default
                        }
                        // Closing resp while the worker reads it makes that read fail, which ends
                        // doInBackground early; the cancel flag then decides which message run
                        // sends.
                        try {
                            // For ResponseBody
                            if (resp != null) {
                                // Cancelled
                                resp.close();
                            }
                        } catch (final Exception ex) {
                            // Default
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized Handler getHandler() {
        // Synchronized so only one handler is made; binding it to the main looper puts every
        // callback on the main thread, whatever thread runs the task.
        if (mHandler == null) {
            mHandler = new ResponseHandler(this,
                    Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public void run() {
        // run holds LOCK_KEEP_ALIVE until wait() releases it. onDestroy must take the same monitor
        // to notify, so its notifyAll cannot come before the wait and be lost.
        // InterruptedException from wait ends in the catch below.
        try {
            // Begin
            synchronized (LOCK_KEEP_ALIVE) {
                // Stays null when the task was cancelled before it started, and is then never
                // sent.
                Object obj = null;

                // For Cancelled
                if (!isCancelled) {
                    // For Start
                    Message m = new Message();
                    // All messages go to one handler in order, so onPreExecute runs before
                    // onPostExecute or onCancelled. A task cancelled before starting sends no
                    // start message at all.
                    m.what = MSG_START;
                    getHandler().sendMessage(m);

                    // Do Task
                    obj = doInBackground();
                }
                // For Cancelled
                if (isCancelled) {
                    // For Cancel
                    Message m = new Message();
                    // The flag is checked again after the request, so a cancel during
                    // doInBackground drops the result and reports onCancelled instead.
                    m.what = MSG_CANCEL;
                    getHandler().sendMessage(m);
                } else {
                    // For Finish
                    Message m = new Message();
                    m.what = MSG_FINISH;
                    // obj holds either the converted value or an Exception; onPostExecute tells
                    // them apart.
                    m.obj = obj;
                    getHandler().sendMessage(m);
                }

                // Wait
                LOCK_KEEP_ALIVE.wait();
            }
        } catch (final Exception ignored) {
            // Default
        }
    }

    // For onCancelled
    protected void onCancelled() {
        // Reached on the main thread through the cancel message.
        try {
            // For Debug
            printLog(new SocketException("Http Request Cancelled @ url : \n" + getRequestUrl()));

            // callback is null when the task runs without one.
            if (callback != null) {
                callback.onCancel();
            }
        } catch (final Exception ex) {
            Logger.debug(ex);
        } finally {
            // The finally makes sure the waiting worker is released even if onCancel throws.
            onDestroy();
        }
    }

    // For onPreExecute
    protected void onPreExecute() {
        // Called on the main thread before the request result arrives.
        if (callback != null) {
            callback.onStart();
        }
    }

    // For onDestroy
    private void onDestroy() {
        // End
        try {
            // Waits for the monitor until run is inside wait(), then wakes it so the pooled thread
            // can return.
            synchronized (LOCK_KEEP_ALIVE) {
                // Notify
                LOCK_KEEP_ALIVE.notifyAll();
            }
        } catch (final Exception ex) {
            // Default
        }
        // For Callback
        try {
            // onFinish follows the onSuccess, onFailure, onTimeout or onCancel call made by the
            // caller of this method.
            if (callback != null) {
                callback.onFinish();
            }
        } catch (final Exception ex) {
            // Default
        } finally {
            // For Finish
            callback = null;
            // Once call is null, a later cancel only sets the flag and posts no cancel task.
            call = null;
            resp = null;

            // For Log
            printLog("LOCK_KEEP_ALIVE @ActiveCount #" + getActiveCount());
        }
    }

    // For Background
    protected Object doInBackground() {
        // For Result
        Object result = null;
        // For Debug
        try {
            // Do Task
            Class<?> returnClass = null;
            // The callback's generic arguments take precedence; the task's return class and type
            // only fill whichever of the two is still null.
            Type returnType = null;
            // Ok
            call = call();
            // For Debug
            printLog("Http Request @ url : " + getRequestUrl());
            // Do Task
            x response = call.a();
            // For Response
            if (response.c()) {
                // Set Body
                resp = response.g();
                // Check Body
                r mediaType = resp.contentType();
                // Stays null when the body has no content type; getConverter then compares against
                // the text "null".
                String mediaTypeText = null;
                if (mediaType != null) {
                    mediaTypeText = mediaType.toString();
                }

                // Result
                if (callback != null) {
                    // For a callback typed with String, these yield String.class, which selects
                    // the string branch below.
                    returnClass = HttpUtils.getClassGenericClass(callback, 0);
                    returnType = HttpUtils.getClassGenericType(callback, 0);
                }

                // For Return
                if (returnClass == null && httpTask.getReturnClass() != null) {
                    // Fallback used by execute(Class), where no callback is set.
                    returnClass = httpTask.getReturnClass();
                }
                if (returnType == null && httpTask.getReturnType() != null) {
                    returnType = httpTask.getReturnType();
                }

                // For Convert
                if (returnClass == String.class) {
                    // String
                    result = resp.string();
                } else if (returnClass == byte[].class) {
                    // Bytes
                    result = resp.bytes();
                } else if (returnClass == y.class) {
                    // Body
                    result = resp;
                } else if (returnClass == File.class) {
                    // For Download
                    Download down = httpTask.getDownload();
                    // Check Download
                    if (down != null) {
                        // Download File Name
                        String fileName = response.a("Content-Disposition", getRequestUrl());
                        // File Length
                        String fileLength = response.a("Content-Length");
                        // if fileTotal less then zero.
                        long fileTotal = resp.contentLength();
                        // contentLength is negative when the length is unknown. The header value
                        // is used only when it is all digits: "1024" gives 1024, while "" or "-1"
                        // keep the negative value.
                        if (fileTotal < 0L && !TextUtils.isEmpty(fileLength) && TextUtils.isDigitsOnly(fileLength)) {
                            fileTotal = Long.parseLong(fileLength);
                        }
                        // Download File
                        try {
                            // fileName is passed as the disposition, which downloadFile parses as
                            // a network URL or as an attachment header when the target is a
                            // directory.
                            File downloadedFile = downloadFile(resp.byteStream(), down.getTarget(),
                                    fileName, down.getRangeStart(), fileTotal, down.isOverwrite());
                            result = downloadedFile;
                            // For Debug
                            printLog("Http Request Download @ file : " + downloadedFile.getCanonicalPath());
                        } catch (final Exception ex) {
                            // Download errors become an Exception result with a prefixed message,
                            // so they reach onFailure instead of being thrown.
                            result = new Exception("Download file failed for: " + ex.getMessage());
                        }
                    } else {
                        // A File return class needs Download settings on the task; without them
                        // the request fails after the body was received.
                        result = new Exception("Undefined 'Download' parameters.");
                    }
                } else if (returnClass != null && returnType != null) {
                    // For Convert
                    Converter converter = getConverter(httpTask.getConverterList(),
                            mediaTypeText, String.class, returnClass);
                    // Looks for a converter from String to the return class; the body is read
                    // whole as text and converted with returnType, which can carry generic
                    // parameters.
                    if (converter != null) {
                        final String json = resp.string();
                        // For Convert
                        result = converter.convert(json, returnType);
                    } else {
                        // The body is closed here because no branch consumed it.
                        result = new Exception("Unsupported callback parameterized type.");
                        resp.close();
                    }
                } else {
                    // Reached when the return class is null or has no type, or is not one of the
                    // built-in classes above; the unread body is closed.
                    result = new Exception("Undefined callback parameterized type.");
                    resp.close();
                }
            } else {
                // Unsuccessful responses become an Exception result, and the value from
                // response.g() is closed, as no branch reads it.
                if (response != null) {
                    result = new Exception(response.b() + ":" + response.d());
                    response.g().close();
                }
            }
        } catch (final SocketTimeoutException ex) {
            // Kept as its own type so onPostExecute routes it to onTimeout, and execute rethrows
            // it unchanged.
            result = ex;
        } catch (final Throwable ex) {
            // Errors are wrapped, so this method never throws and returns a value, null or an
            // Exception.
            result = ex instanceof Exception ? ex : new Exception(ex);
        }
        return result;
    }

    // For onPostExecute
    protected void onPostExecute(Object result) {
        // Runs on the main thread through the finish message.
        try {
            // For Request
            if (call != null) {
                // Cancelled
                call = null;
            }
            if (callback != null) {
                // Any Exception result counts as failure; a null result goes to onSuccess.
                if (result instanceof Exception) {
                    final Exception ex = (Exception) result;
                    if (ex instanceof SocketTimeoutException) {
                        callback.onTimeout(ex);
                    } else {
                        callback.onFailure(ex);
                    }
                } else {
                    callback.onSuccess(result);
                }
            }
        } catch (final Exception ex) {
            // An exception thrown by a callback method is passed to onFailure; if onFailure throws
            // too, both are only logged.
            if (callback != null) {
                try {
                    callback.onFailure(ex);
                } catch (final Exception error) {
                    HttpUtils.debug(ex);
                }
            } else {
                HttpUtils.debug(ex);
            }
        } finally {
            // onDestroy in finally releases the waiting worker whatever the callbacks do.
            onDestroy();
        }
    }

    // ---------------------- 内部参数方法 ---------------------- //

    /**
     * For Converter
     */
    protected Converter getConverter(List<Converter> converterList, String contentType,
                                     Class<?> fromClass, Class<?> toClass) {
        // A null list yields null, which doInBackground reports as an unsupported type.
        if (converterList != null) {
            // Remembers the first content-type match whose source class equals fromClass but whose
            // target differs, returned when no exact match exists.
            Converter matchesConverter = null;
            // For Each
            for (final Converter converter : converterList) {
                boolean match = false;
                // For Valid
                if (converter == null) {
                    continue;
                }
                // For Types
                String[] types = converter.getContentTypes();
                // For Check
                if (types != null) {
                    for (String type : types) {
                        // Substring test: a content type of "application/json; charset=utf-8"
                        // matches a type entry "application/json". Null values on either side
                        // become the text "null".
                        if (String.valueOf(contentType).contains(String.valueOf(type))) {
                            match = true;
                            break;
                        }
                    }
                }
                // Check
                if (match) {
                    // fClass and tClass are the two generic classes HttpUtils reads from the
                    // converter, compared with fromClass and toClass below.
                    Class<?> fClass = HttpUtils.getInterfaceGenericClass(converter, 0, 0);
                    Class<?> tClass = HttpUtils.getInterfaceGenericClass(converter, 0, 1);
                    // Match
                    if (fromClass != null && fromClass == fClass) {
                        // An exact source-and-target match returns at once, before any fallback.
                        if (toClass == tClass) {
                            return converter;
                        } else {
                            // Here fClass equals fromClass, so isAssignableFrom holds, and the
                            // first such converter becomes the fallback. With fromClass String, a
                            // String-to-Object converter is used when no String-to-User one
                            // exists.
                            if (matchesConverter == null && fromClass.isAssignableFrom(fClass)) {
                                // Matching As Object Converter
                                matchesConverter = converter;
                            }
                        }
                    }
                }
            }
            // null when no converter matched both content type and source class.
            return matchesConverter;
        }
        return null;
    }

    private String getRequestUrl() {
        // Lets log lines show a URL before request has parsed one.
        return requestUrl != null ? requestUrl : httpTask.getUrl();
    }

    /**
     * GET, or no method, gets params and queries appended to the URL; other methods use the plain
     * URL, and request moves params into the body.
     */
    public String parseUrl() {
        // Base
        String realUrl = HttpUtils.parseUrl(httpTask.getBaseUrl(), httpTask.getUrl());
        // Ok
        return (httpTask.getMethod() == null || httpTask.getMethod() == HttpMethod.GET) ?
                // GET
                HttpUtils.getFullGetUrl(realUrl, httpTask.getParams(), httpTask.getQueries())
                // Another
                : realUrl;
    }

    /**
     * A form builder is made for form-url-encoded tasks, or for POST, PUT and PATCH that are not
     * multipart; a multipart builder when isMultipart is set. If both exist, the form builder wins
     * for fields and for the body.
     */
    public v request() {
        // Ok
        requestUrl = parseUrl();

        // Builder
        v.a builder = new v.a();
        // For Method
        final HttpMethod method = (httpTask.getMethod() != null ? httpTask.getMethod() : HttpMethod.GET);
        // URL-Encoded Form Data
        n.a formBodyBuilder = null;
        // For Form
        if (httpTask.isFormUrlEncoded() || (!httpTask.isMultipart() && (method == HttpMethod.POST
                || method == HttpMethod.PUT || method == HttpMethod.PATCH))) {
            // For Ok
            formBodyBuilder = new n.a();
        }
        // Multipart Form Data
        s.a multipartBuilder = null;
        // For Multi
        if (httpTask.isMultipart()) {
            // For Ok
            multipartBuilder = new s.a();
        }

        // -------------------------- Form or Multi --------------------------//

        // For Fields
        if (formBodyBuilder != null && httpTask.getFields() != null) {
            // FOR EACH
            for (Map.Entry<String, FormField> fieldEntry : httpTask.getFields()
                    .entrySet()) {
                // Fields are added only to a form builder; null FormField values are skipped.
                String key = fieldEntry.getKey();
                FormField value = fieldEntry.getValue();
                // If Encode
                if (value != null && value.isEncoded()) {
                    // Encoded fields go through b, all others through a.
                    formBodyBuilder.b(key, value.getValue());
                } else if (value != null) {
                    formBodyBuilder.a(key, value.getValue());
                }
            }
        }
        // For Parts
        else if (multipartBuilder != null) {
            // For MediaType
            multipartBuilder.a(r.a(httpTask.getMultiType()));
            // For Parts
            if (httpTask.getParts() != null) {
                // FOR EACH
                for (Map.Entry<String, Object> partEntry : httpTask.getParts()
                        .entrySet()) {
                    // Each part is added by its type: FilePart adds itself, File only when it
                    // exists, String as a plain value; other types are ignored.
                    String key = partEntry.getKey();
                    Object value = partEntry.getValue();
                    // For BodyPart
                    if (value instanceof FilePart) {
                        ((FilePart) value).add2MultiBody(multipartBuilder, key);
                    } else if (value instanceof File) {
                        File file = ((File) value);
                        if (file != null && file.exists()) {
                            // Ok
                            w body = w.create(null, file);
                            // For Add
                            multipartBuilder.a(key, file.getName(), body);
                        }
                    } else if (value instanceof String) {
                        multipartBuilder.a(key, ((String) value));
                    }
                }
            }
        }

        // -------------------------- Header --------------------------//

        // For Headers
        if (httpTask.getHeaders() != null) {
            // FOR EACH
            for (Map.Entry<String, Object> headEntry : httpTask.getHeaders()
                    .entrySet()) {
                // Null header values are skipped; others are turned into text with String.valueOf.
                String key = headEntry.getKey();
                Object value = headEntry.getValue();
                // Skip Null
                if (value != null) {
                    builder.b(key, String.valueOf(value));
                }
            }
        }

        // -------------------------- Params --------------------------//

        // For Params
        if (httpTask.getParams() != null && httpTask.getMethod() != HttpMethod.GET) {
            // FOR EACH
            for (Map.Entry<String, Object> headEntry : httpTask.getParams()
                    .entrySet()) {
                // Params go to the multipart builder first, then to the form builder, and are
                // dropped when neither exists.
                String key = headEntry.getKey();
                Object value = headEntry.getValue();
                // Skip Null
                if (value != null) {
                    // For Multi Part
                    if (multipartBuilder != null) {
                        multipartBuilder.a(key, String.valueOf(value));
                    } else if (formBodyBuilder != null) {
                        formBodyBuilder.a(key, String.valueOf(value));
                    }
                }
            }
        }

        // -------------------------- Other --------------------------//

        // For CacheControl
        if (httpTask.getCache() != null) {
            // The task's cache value is passed under the name Cache-Control.
            builder.a("Cache-Control", httpTask.getCache());
        }

        // For Url
        builder.a(requestUrl);

        // For Method
        if (formBodyBuilder != null) {
            // The form body takes precedence over multipart; with neither, a null body is passed
            // with the method name.
            builder.a(method.name(), formBodyBuilder.a());
        } else if (multipartBuilder != null) {
            builder.a(method.name(), multipartBuilder.a());
        } else {
            builder.a(method.name(), (w) null);
        }

        // Ok
        return builder.a();
    }

    /**
     * Builds the request first, which also sets requestUrl, then derives a client from the task's
     * client when one is given, or from a fresh builder.
     */
    public e call() {
        // Request
        v request = request();
        // Do Builder
        t httpClient = httpTask.getHttpClient();
        // Settings below go on this builder, so the task's client stays as it is; x() is called
        // only on a non-null client.
        t.a okBuilder = httpClient != null ? httpClient.x() : new t.a();

        // -------------------------- SSL --------------------------//

        // SslConfig
        if (httpTask.getSslConfig() != null) {
            // SSL settings are applied only when the task has a config.
            SslUtils.configure(okBuilder, httpTask.getSslConfig());
        }

        // -------------------------- Timeout --------------------------//

        // connectTimeout
        if (httpTask.getTimeoutConnect() > 0) {
            // Each timeout is passed in milliseconds only when positive; zero or negative leaves
            // the builder's value.
            okBuilder.a(httpTask.getTimeoutConnect(), TimeUnit.MILLISECONDS);
        }

        // writeTimeout
        if (httpTask.getTimeoutWrite() > 0) {
            okBuilder.c(httpTask.getTimeoutWrite(), TimeUnit.MILLISECONDS);
        }

        // readTimeout
        if (httpTask.getTimeoutRead() > 0) {
            okBuilder.b(httpTask.getTimeoutRead(), TimeUnit.MILLISECONDS);
        }

        // -------------------------- Proxy --------------------------//

        // Proxy Server
        Proxy proxy = (httpTask.getProxy() != null ? httpTask.getProxy() : (httpClient != null ? httpClient.d() : null));

        // Reset Proxy
        okBuilder.a((Proxy) null);

        // Only Available Proxy
        if (HttpUtils.isProxyAvailable(proxy)) {
            // The proxy is cleared first, so the client's own proxy is set back only when
            // HttpUtils.isProxyAvailable accepts it; the task's proxy wins over the client's.
            okBuilder.a(proxy);
        }

        // -------------------------- Certificate Pinner --------------------------//

        if (httpTask.getCertificatePinner() != null) {
            // Ok
            f.a pBuilder = new f.a();
            // FOR EACH
            for (KeyValue pin : httpTask.getCertificatePinner()) {
                // Each pin's key must be a String and its value a String[]; any other type throws
                // ClassCastException, which doInBackground reports as failure.
                pBuilder.a((String) pin.getKey(), (String[]) pin.getValue());
            }
            // Set
            okBuilder.a(pBuilder.a());
        }

        // -------------------------- Progress --------------------------//

        Download down = httpTask.getDownload();
        // For Progress
        if (down != null && down.getProgress() != null) {
            // Progress is hooked up only when the download has a listener. Below, a positive range
            // start rebuilds the request with a Range header: start 100 and end 200 give
            // bytes=100-200, while end 0 gives bytes=100-.
            HttpProgressHelper.addProgressDown(okBuilder,
                    down.crateProgressPublisher());
        }
        // For Download
        if (down != null && down.getRangeStart() > 0) {
            // Ok
            String range = down.getRangeEnd() > down.getRangeStart() ?
                    String.format("bytes=%d-%d", down.getRangeStart(), down.getRangeEnd()):
                    String.format("bytes=%d-", down.getRangeStart());
            // Default
            v.a newRequestBuilder = request.e();
            // For Range
            newRequestBuilder.b("Range", range);
            // Set
            request = newRequestBuilder.a();
        }

        // -------------------------- Call --------------------------//

        return okBuilder.b().a(request);
    }

    /**
     * Streams the body into targetFile plus ".tmp" and renames it to the target at the end.
     * currRange is the byte offset to resume at, and fileTotal the expected remaining length,
     * negative when unknown.
     */
    private static File downloadFile(InputStream body, File targetFile, String disposition,
                                     long currRange, long fileTotal, boolean override) throws Exception {
        try {
            // For File
            if (targetFile == null) {
                // A download with no target fails before any file is touched.
                throw new IllegalArgumentException("没有指定目标文件存储");
            }
            // For Override. An empty target file does not count as existing: it may be the
            // placeholder that a failed or resumable attempt left behind.
            if (targetFile.exists() && !targetFile.isDirectory() && !override && targetFile.length() > 0) {
                throw new FileNotFoundException("文件已存在, 没有指定覆盖");
            }
            // For Parent
            File parentFile = (targetFile.isDirectory()) ? targetFile
                    : targetFile.getParentFile();
            // For NEW
            if (currRange == 0) {
                // For Parent
                if (!parentFile.exists()) {
                    // Folders and the target are created only for a fresh download; resuming
                    // expects them to exist.
                    if (!parentFile.mkdirs()) {
                        throw new FileNotFoundException("文件夹不存在, 创建新文件夹失败");
                    }
                }
                // For Target
                if (!targetFile.exists()) {
                    // The empty file made here passes the override check above on the next try.
                    if (!targetFile.createNewFile()) {
                        throw new FileNotFoundException("文件不存在, 创建新文件失败");
                    }
                }
            }
            // For Directory Target
            if (targetFile.isDirectory()) {
                // Used when there is no disposition or parsing gives no usable name.
                String defaultName = "undefined-" + System.currentTimeMillis();
                String name = defaultName;
                // For Disposition
                if (disposition != null) {
                    name = disposition;
                    try {
                        // For URL
                        if (URLUtil.isNetworkUrl(disposition)) {
                            // A URL disposition gives the text after the last slash of
                            // httpUrl.h(): "/files/report.pdf" becomes "report.pdf".
                            HttpUrl httpUrl = HttpUrl.e(disposition);
                            String url = httpUrl.h();
                            // Path
                            name = url.substring(url.lastIndexOf("/") + 1);
                        } else {
                            // For Attachment
                            Pattern pattern = Pattern.compile("^attachment; filename=\"([\\s\\S]+)\"$");
                            // Matches the whole trimmed header: attachment; filename="a.txt"
                            // yields a.txt. Any other form keeps the disposition as the name,
                            // which fileNameOf then cuts.
                            Matcher matcher = pattern.matcher(disposition.trim());
                            // Matching
                            if (matcher.find()) {
                                name = matcher.group(1);
                            }
                        }
                    } catch (Exception ignored) {
                        /** Default **/
                    }
                }
                // New File
                targetFile = new File(parentFile, fileNameOf(name, defaultName));
            }
            // Temp File
            File tempFile = new File(targetFile + ".tmp");
            // 如果需要断点续传, 但缓存文件不存在, 无法继续下载
            if (currRange > 0 && !tempFile.exists()) {
                // Resuming needs the earlier partial temp file; without it the bytes before
                // currRange are missing.
                throw new FileNotFoundException("缓存文件夹不存在, 无法继续下载");
            }
            // For Write
            RandomAccessFile randomFile = null;
            // Preallocates when the length is known: resuming at 100 with 900 bytes left sets the
            // temp file to 1000.
            try {
                // For Write
                randomFile = new RandomAccessFile(tempFile, "rwd");
                // Preallocate
                if (fileTotal > 0) {
                    // For Length
                    randomFile.setLength(Math.max(currRange, 0) + fileTotal);
                } else if (currRange <= 0) {
                    // Unknown length on a fresh download truncates old temp data; when resuming
                    // with unknown length, the temp file keeps its size.
                    randomFile.setLength(0);
                }
                // For Start
                if (currRange >= 0) {
                    // Writing starts at the resume offset, right after the bytes already saved.
                    randomFile.seek(currRange); // 将文件命令指针移动到指定位置
                }
                // For Copy
                byte[] buffer = new byte[4096];
                int length;
                // Copies 4096-byte chunks until end of stream; "rwd" mode writes content straight
                // to the device.
                while ((length = body.read(buffer)) != -1) {
                    randomFile.write(buffer, 0, length);
                }
                // For Available
                if (tempFile.length() <= 0) {
                    // A temp file still empty after the copy is treated as a failed download.
                    throw new Exception("target is not available");
                }
            } finally {
                // Closed in finally so the rename below and later attempts find the file closed.
                if (randomFile != null) {
                    try {
                        randomFile.close();
                    } catch (final Exception e) {
                        /** Default **/
                    }
                }
            }
            // Finish Move
            tempFile.renameTo(targetFile);
            // For Download
            return targetFile; // File
        } finally {
            // The body stream is closed on every outcome, including exceptions thrown before the
            // copy.
            if (body != null) {
                try {
                    body.close();
                } catch (final Exception e) {
                    /** Default **/
                }
            }
        }
    }

    /**
     * Keeps only the part after the last slash or backslash, so "a/b\c.txt" gives "c.txt". null,
     * blank, "." and ".." fall back, and the file stays inside the chosen folder.
     */
    private static String fileNameOf(String name, String fallback) {
        if (name == null) {
            return fallback;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.trim().isEmpty() || ".".equals(base.trim()) || "..".equals(base.trim())) {
            return fallback;
        }
        return base;
    }

    // -----------------------------------------------
    //                    Inner Class
    // -----------------------------------------------

    private final static int MSG_START = 17;
    /**
     * Consecutive codes, so each of the three messages has its own value for the switch in
     * handleMessage.
     */
    private final static int MSG_CANCEL = MSG_START + 1;
    private final static int MSG_FINISH = MSG_CANCEL + 1;

    // Dispatches thread events to the main looper.
    private static final class ResponseHandler extends android.os.Handler {

        /**
         * Holds the thread so each message can call back into it on the main thread.
         */
        private final HttpThread httpThread;

        public ResponseHandler(HttpThread httpThread, Looper looper) {
            // The looper passed in is the main looper, so handleMessage runs there.
            super(looper);
            this.httpThread = httpThread;
        }

        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            // Codes other than the three are ignored.
            switch (m.what) {
                case MSG_FINISH:
                    // For Finish
                    httpThread.onPostExecute(m.obj);
                    break;
                case MSG_START:
                    // For Start
                    httpThread.onPreExecute();
                    break;
                case MSG_CANCEL:
                    // For Cancelled
                    httpThread.onCancelled();
                    break;
            }
        }
    }
}
