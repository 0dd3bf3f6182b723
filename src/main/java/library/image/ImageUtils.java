package library.image;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

/**
 * it provide the basic utils for loading bitmap
 */
@Keep
public class ImageUtils {

    /**
     * make ImageUtils can't be create
     **/
    private ImageUtils() {
    }

    /**
     * BitmapUtils is initialised with the application context, not the passed activity, before
     * options are built.
     */
    public static BitmapOption obtain(Context context) {
        BitmapUtils.init(context.getApplicationContext());
        return new BitmapOption(context);
    }

    public static BitmapOption obtain(Fragment fragment) {
        // The fragment must be attached, or getActivity() returns null.
        return obtain(fragment.getActivity().getApplicationContext());
    }

    /**
     * cancel task
     **/
    public static void cancel(Object tag) {
        // Tags are matched by their string form, and a null tag becomes "null".
        BitmapTaskHandler.cancel(String.valueOf(tag));
    }
}
