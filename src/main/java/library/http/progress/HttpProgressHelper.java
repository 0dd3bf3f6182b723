/*
 * Adds progress reporting to HTTP transfers: addProgressDown adds an object to the list from
 * builder.a() whose intercept wraps each response's body in a ProgressResponseBody, and
 * addProgressUp wraps a request body in a ProgressRequestBody that the caller must send in place
 * of the original.
 */
package library.http.progress;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.q;
import okhttp3.t;
import okhttp3.w;
import okhttp3.x;

public class HttpProgressHelper {

    public static void addProgressDown(t.a_2 builder, final ProgressPublisher publisher) {

        builder.a().add(new q() {
            @Override
            public x intercept(q.a_2 chain) throws IOException {
                x response = chain.a(chain.a());

                ProgressResponseBody responseBody = new ProgressResponseBody(response.g(), publisher);

                // A body whose own length is unknown falls back to this header value; empty or
                // non-digit values are skipped.
                String contentLength = response.a("Content-Length");
                if (!TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength))
                    responseBody.setContentLength(Long.parseLong(contentLength));

                return response.h().a(responseBody).a();
            }
        });
    }

    public static ProgressRequestBody addProgressUp(w requestBody, ProgressPublisher publisher) {
        return new ProgressRequestBody(requestBody, publisher);

    }

}
