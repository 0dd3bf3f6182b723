/*
 * Stand-in for the outside image loader (Glide) under the obfuscated names the code calls:
 * e_2.a(Activity) / e_2.b(Context) = with(...), .a(String or Uri) = load(...), .a(int) = placeholder,
 * .a(ImageView) = into(...). The image is read on a background thread (http through the JVM's
 * proxy setting, file and content Uris through the ContentResolver), decoded and set on the main thread.
 */
package glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class e_2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    private e_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static e_2 a(Activity activity) {
        return new e_2(activity);
    }

    public static e_2 b(Context context) {
        return new e_2(context);
    }

    public Request a(String url) {
        return new Request(context, url == null ? null : Uri.parse(url));
    }

    public Request a(Uri uri) {
        return new Request(context, uri);
    }

    public static class Request {
        private final Context context;
        private final Uri uri;
        private int placeholder;

        Request(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        public Request a(int placeholderRes) {
            placeholder = placeholderRes;
            return this;
        }

        public void a(final ImageView view) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (uri == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode();
                    if (bitmap == null) {
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }, "image-load").start();
        }

        private Bitmap decode() {
            InputStream in = null;
            HttpURLConnection connection = null;
            try {
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    in = connection.getInputStream();
                } else if (scheme == null) {
                    in = new java.io.FileInputStream(uri.getPath());
                } else {
                    in = context.getContentResolver().openInputStream(uri);
                }
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    if (in != null) in.close();
                } catch (Exception ignored) {
                }
                if (connection != null) connection.disconnect();
            }
        }
    }
}
