/*
 * Wraps a request body so that, while it is written, each chunk passing through a counting sink
 * updates a ProgressPublisher; content type and length are taken from the wrapped body unchanged.
 */
package library.http.progress;

import java.io.IOException;

import okhttp3.r;
import okhttp3.w;

import okio.c;
import okio.d;
import okio.g;
import okio.l;
import okio.q;

public class ProgressRequestBody extends w {
    
    private final w requestBody;
    private final ProgressPublisher publisher;

    private d bufferedSink;

    public ProgressRequestBody(w requestBody, ProgressPublisher publisher) {
        this.requestBody = requestBody;
        this.publisher = publisher;
    }

    @Override
    public r contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(d sink) throws IOException {
        // A new counting sink, with fresh counters, is made on every writeTo call, so writing the
        // same body a second time counts from zero again.
        bufferedSink = l.a(sink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private q sink(q sink) {
        return new g(sink) {
            long range = 0;
            long length = -1;
            long lastRange = -1;

            @Override
            public void write(c source, long byteCount) throws IOException {
                // range stays zero until bytes are counted, so flagStart fires on the first write,
                // and again on any zero-byte write before it.
                if (range == 0 && publisher != null)
                    publisher.flagStart();

                try {
                    super.write(source, byteCount);
                } catch (IOException e) {
                    if (publisher != null)
                        publisher.cancel();
                    throw e;
                }
                range += byteCount;
                // Length is read lazily; while it stays -1 (unknown) nothing is published. E.g.
                // 1000 bytes written as 400 then 600 publish (400, 1000) and then (1000, 1000).
                if (length < 0)
                    length = contentLength();

                if (publisher != null && length >= 0 && lastRange != range)
                    publisher.publishProgress(lastRange = range, length);

            }
        };
    }
}
