/*
 * Wraps an OkHttp response body so every read from it is counted and reported to a
 * ProgressPublisher. A length set from the header fills in when the body reports -1. source()
 * builds one buffered counting source on first use and returns it afterwards, so all readers share
 * the same counters.
 */
package cn.com.teltator.livesdk.network.http.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度回调
 */
public class ProgressResponseBody extends ResponseBody {

    private final ProgressPublisher publisher;
    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;
    /**
     * Stays -1 until setContentLength is called, and is consulted only when the wrapped body
     * reports -1.
     */
    private long contentLength = -1;

    public ProgressResponseBody(ResponseBody responseBody, ProgressPublisher publisher) {
        this.responseBody = responseBody;
        this.publisher = publisher;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        // download response content-length may be -1, fall back to the value from setContentLength
        long len = responseBody.contentLength();
        return len == -1 ? this.contentLength : len;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;
            long contentLength = -1;
            long lastBytesRead = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Runs on each read until a byte has arrived, so for a non-empty body it fires
                // once.
                if (this.bytesRead == 0) {
                    if (publisher != null)
                        publisher.flagStart();
                }
                long bytesRead;
                try {
                    bytesRead = super.read(sink, byteCount);
                } catch (IOException e) {
                    // Pending callbacks are dropped before the read failure propagates to the
                    // caller.
                    if (publisher != null)
                        publisher.cancel();
                    throw e;
                }
                // End of stream (-1) adds nothing to the count, but the -1 is still returned to
                // the caller.
                this.bytesRead += bytesRead == -1 ? 0 : bytesRead;
                if (contentLength < 0) {
                    // Resolved on the first read and cached; while it is -1 (unknown), nothing is
                    // published.
                    contentLength = contentLength();
                }
                // For example, with length 2048, reads of 1024, 1024 and then -1 publish 1024 and
                // then 2048. The -1 read leaves the total unchanged, so the check skips a repeat.
                if (publisher != null && contentLength >= 0 && lastBytesRead != this.bytesRead) {
                    this.lastBytesRead = this.bytesRead;
                    publisher.publishProgress(this.lastBytesRead, contentLength);
                }
                return bytesRead;
            }
        };
    }
}
