/*
 * Thin BitmapThread subclass whose three constructors pass the option with no target, with a view,
 * or with a callback.
 */
package library.image;

import android.view.View;

class BitmapTask extends BitmapThread {

    public BitmapTask(BitmapOption bo) {
        super(bo);
    }

    public BitmapTask(BitmapOption bo, View view) {
        super(bo, view);
    }

    public BitmapTask(BitmapOption bo, BitmapCallback target) {
        super(bo, target);
    }

}
