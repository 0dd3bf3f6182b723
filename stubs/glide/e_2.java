/*
 * Stand-in for the outside image loader (Glide, obfuscated and repackaged as glide.e_2) under the names
 * the code calls: e_2.b(context) = with, .a(Uri) = load, .a(ImageView) = into. Decodes file:, content:
 * and http(s): images on a background thread and sets them on the main thread.
 */
package glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e_2 {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Context context;
    private Uri uri;

    private e_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static e_2 b(Context context) {
        return new e_2(context);
    }

    public e_2 a(Uri uri) {
        this.uri = uri;
        return this;
    }

    public void a(final ImageView target) {
        final Uri source = uri;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(source);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(Uri source) {
        if (source == null) {
            return null;
        }
        String scheme = source.getScheme();
        try {
            if (scheme == null || "file".equals(scheme)) {
                return BitmapFactory.decodeFile(source.getPath());
            }
            InputStream in = "http".equals(scheme) || "https".equals(scheme)
                    ? new URL(source.toString()).openStream()
                    : context.getContentResolver().openInputStream(source);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
