/*
 * Stand-in for the image loader (Glide) under the obfuscated names the code calls: e_2.a(Activity) and
 * e_2.b(Context) [with],
 * .a(String | Uri) [load], .a(int) [placeholder], .a(ImageView) [into]. Called members only. It really loads:
 * local files and content Uris are decoded at once, http(s) images are downloaded on a worker thread (through
 * the JVM's proxy setting) and shown on the main thread; until then, or when nothing can be decoded, the
 * placeholder is shown.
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
import java.net.URL;

public class e_2 {

    /** [Glide.with(Activity)] */
    public static Manager a(Activity activity) {
        return b(activity);
    }

    /** [Glide.with] */
    public static Manager b(Context context) {
        return new Manager(context);
    }

    /** [RequestManager] */
    public static class Manager {
        private final Context context;

        Manager(Context context) {
            this.context = context;
        }

        /** [load(String)] a path, file:// / content:// Uri or http(s) URL */
        public Request a(String source) {
            return new Request(context, source == null || source.isEmpty() ? null : source.contains("://") ? Uri.parse(source) : Uri.fromFile(new java.io.File(source)));
        }

        /** [load(Uri)] */
        public Request a(Uri uri) {
            return new Request(context, uri == null || uri.toString().isEmpty() ? null : uri);
        }
    }

    /** [RequestBuilder] */
    public static class Request {
        private final Context context;
        private final Uri uri;
        private int placeholder;

        Request(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        /** [placeholder] */
        public Request a(int placeholderResId) {
            placeholder = placeholderResId;
            return this;
        }

        /** [into] */
        public void a(final ImageView view) {
            if (placeholder != 0) view.setImageResource(placeholder);
            else view.setImageDrawable(null);
            if (uri == null) return;
            final String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                final Handler main = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try (InputStream in = new URL(uri.toString()).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (Exception ignored) {
                        }
                        final Bitmap loaded = bitmap;
                        if (loaded != null) main.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(loaded);
                            }
                        });
                    }
                }, "image-load").start();
                return;
            }
            Bitmap bitmap = null;
            if ("file".equals(scheme)) {
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
            }
            if (bitmap != null) view.setImageBitmap(bitmap);
        }
    }
}
