/*
 * Wraps an OkHttp request body so the bytes it writes to the network are counted and reported to a
 * ProgressPublisher. Content type and length come from the wrapped body. writeTo routes the
 * wrapped body's output through a counting ForwardingSink.
 */
package cn.com.teltator.livesdk.network.http.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传进度回调
 */
public class ProgressRequestBody extends RequestBody {

    private final ProgressPublisher publisher;
    private final RequestBody requestBody;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressPublisher publisher) {
        this.requestBody = requestBody;
        this.publisher = publisher;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is built on each writeTo call, so the counters restart at zero if
        // the body is written again.
        bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it, the final
        // chunk and the completion report would never reach write.
        bufferedSink.flush();;
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long contentLength = -1;
            long lastBytesWritten = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Nothing has been counted before the first chunk, so flagStart runs there, before
                // the bytes go out.
                if (this.bytesWritten == 0) {
                    if (publisher != null)
                        publisher.flagStart();
                }
                try {
                    super.write(source, byteCount);
                } catch (IOException e) {
                    // Pending callbacks are dropped before the failure propagates.
                    if (publisher != null)
                        publisher.cancel();
                    throw e;
                }
                this.bytesWritten += byteCount;
                if (this.contentLength < 0) {
                    // Calls the enclosing body's contentLength and caches it. While it stays -1,
                    // it is asked again on each chunk and nothing is published.
                    this.contentLength = contentLength();
                }
                // The lastBytesWritten check skips zero-byte writes, so the same total is not
                // published twice.
                if (publisher != null && this.contentLength >= 0 && this.lastBytesWritten != this.bytesWritten) {
                    this.lastBytesWritten = this.bytesWritten;
                    publisher.publishProgress(this.lastBytesWritten, this.contentLength);
                }
            }
        };
    }
}
