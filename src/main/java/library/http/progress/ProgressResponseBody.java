/*
 * Wraps a response body so that reads through its source are counted and reported to a
 * ProgressPublisher. The length comes from the wrapped body, or from a value set by
 * setContentLength when that body reports -1, so a size taken from a header can still drive
 * progress.
 */
package library.http.progress;

import java.io.IOException;

import okhttp3.r;
import okhttp3.y;

import okio.c;
import okio.e;
import okio.h;
import okio.l;

public class ProgressResponseBody extends y {

    private final y responseBody;
    private final ProgressPublisher publisher;

    private e bufferedSource;
    private long contentLength = -1;

    public ProgressResponseBody(y responseBody, ProgressPublisher publisher) {
        this.responseBody = responseBody;
        this.publisher = publisher;
    }

    @Override
    public r contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        // -1 from the wrapped body means unknown; the stored fallback is itself -1 until
        // setContentLength is called.
        long contentLength = responseBody.contentLength();
        if (contentLength == -1)
            contentLength = this.contentLength;
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public e source() {
        // The counting source is built once and cached, so every caller reads the same stream and
        // the counters are not reset.
        if (bufferedSource == null) {
            bufferedSource = l.a(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private okio.r source(okio.r source) {
        return new h(source) {
            long range = 0;
            long length = -1;
            long lastRange = -1;

            @Override
            public long read(c sink, long byteCount) throws IOException {
                if (range == 0 && publisher != null)
                    publisher.flagStart();

                long bytesRead = 0;
                try {
                    bytesRead = super.read(sink, byteCount);
                } catch (IOException e) {
                    if (publisher != null)
                        publisher.cancel();
                    throw e;
                }
          
                // End of stream returns -1, which is not added; range then equals lastRange, so no
                // duplicate final update is sent.
                if (bytesRead != -1)
                    range += bytesRead;
                if (length < 0)
                    length = contentLength();

                if (publisher != null && length >= 0 && lastRange != range) {
                    publisher.publishProgress(lastRange = range, length);
                }

                return bytesRead;
            }
        };
    }
}
