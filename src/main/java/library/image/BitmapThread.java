/*
 * Loads one bitmap off the main thread, either from the memory cache or from the source set in the
 * options, then applies optional scaling, grayscale and corner rounding, caches it and delivers it
 * on the main thread. submit registers the task with BitmapTaskHandler under the options' tag, and
 * onPostExecute always unregisters it. Between steps the background pass checks the interrupt
 * flag, so a cancel stops work early. Results go to a callback or to a weakly held view through a
 * handler on the main looper.
 */
package library.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import library.image.BitmapOption.Source;
import library.utils.Logger;

class BitmapThread implements Runnable {

    private static final int MSG_CALLBACK = 0x11;
    private static final int MSG_DISPLAY = 0x12;

    private final BitmapOption options;
    private final BitmapCallback callback;
    private final WeakReference<View> reference;
    /**
     * This thread is never started itself. submit hands it to the pool as a Runnable, and it
     * delegates back to this task's run.
     */
    private final Thread thread = new Thread(this);

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Volatile because submit writes it and cancel and onPostExecute may read it from other
     * threads.
     */
    private volatile Future<?> future;

    private Handler mHandler;

    /**
     * Created lazily under the lock, so concurrent pool threads share one handler bound to the
     * main looper.
     */
    private synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new InnerHandler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public BitmapThread(BitmapOption options) {
        this.options = options;
        this.reference = null;
        this.callback = null;
    }

    public BitmapThread(BitmapOption options, View view) {
        this.reference = new WeakReference<View>(view);
        this.options = options;
        this.callback = null;
    }

    public BitmapThread(BitmapOption options, BitmapCallback callback) {
        this.options = options;
        this.callback = callback;
        this.reference = null;
    }

    @Override
    public void run() {
        try {
            Bitmap result = doInBackground();

            onPostExecute(result);
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    protected Bitmap doInBackground() {
        // A cache hit returns at once without transforms, because everything this method stores in
        // the cache has already been transformed.
        final String key = BitmapCache.key(options);

        Bitmap result = BitmapCache.get(key);

        if (null != result)
            return result;

        // Thread.interrupted also clears the flag, so after a null return onPostExecute notices
        // the cancel through future.isCancelled.
        if (Thread.interrupted()) return null;

        final Source from = options.getFrom();

        // A missing source or src falls through to loading by the HTTP task's URL when one is set.
        if (null != from && null != options.getSrc()) {
            if (from.equals(Source.resource))
                result = BitmapUtils.getBitmapFromResource(options);
            else if (from.equals(Source.assets))
                result = BitmapUtils.getBitmapFromAssets(options);
            else if (from.equals(Source.file))
                result = BitmapUtils.getBitmapFromFile(options);

            else if (from.equals(Source.content)) ;

            else if (from.equals(Source.video))
                result = BitmapUtils.getBitmapFromVideoThumbnail(options);
            else if (from.equals(Source.url))
                result = BitmapUtils.getBitmapFromUrl(options);
            else if (from.equals(Source.stream))
                result = BitmapUtils.getBitmapFromStream(options);
        } else if (null != options.getHttpTask()) {
            try {
                result = BitmapUtils.getBitmapFromUrl(options);
            } catch (Exception e) {
                Logger.debug(e);
            }
        }

        if (Thread.interrupted()) return null;

        if (null == result) {
            try {
                if (null != from)
                    Logger.debug(new ImageException(from + " ( " + options.getSrc() + " ) "));
                else if (null != options.getHttpTask())
                    Logger.debug(new ImageException(Source.url + " ( " + options.getHttpTask().getUrl() + " ) "));
            } catch (Exception e) {
                // logging is best effort
            }
            // For example, a URL load fails with an error image set. The options switch to that
            // resource and the error image is cleared to 0. The recursive pass then recomputes the
            // key and loads the resource, and if that also fails it returns null instead of
            // recursing again.
            if (options.getErrorImage() != 0) {
                options.resource(options.getErrorImage());
                options.onError(0);
                result = doInBackground();
            }
            return result;
        }

        if (Thread.interrupted()) return null;

        // Scaling applies only when both target dimensions are nonzero.
        if (options.getScaleWidth() != 0 && options.getScaleHeight() != 0)
            result = BitmapUtils.getScaleBitmap(result, options.getScaleWidth(), options.getScaleHeight());

        if (Thread.interrupted()) return null;

        if (options.isGrayScale())
            result = BitmapUtils.bitmapToGrayScale(result);

        if (Thread.interrupted()) return null;

        // A positive corner is used as a radius, -1 requests a round bitmap, and 0 or any other
        // negative value leaves the bitmap as it is.
        if (options.getCorner() > 0)
            result = BitmapUtils.bitmapToCorner(result, options.getCorner());
        else if (options.getCorner() == -1)
            result = BitmapUtils.bitmapToRound(result, options);

        BitmapCache.add(key, result);
        // Returns whatever the cache holds for the key after adding, rather than the local
        // reference.
        result = BitmapCache.get(key);

        return result;
    }

    protected void onPostExecute(Bitmap bitmap) {
        try {
            // A null bitmap still passes this point, so receivers must handle null.
            if (Thread.interrupted() || (null != future && future.isCancelled())) return;

            if (null == options.getContext()) return;

            // Each constructor sets at most one of callback and reference, so at most one message
            // is sent per task.
            if (null != callback) {
                Message message = getHandler().obtainMessage();
                message.what = MSG_CALLBACK;
                message.obj = new TaskResult(this, bitmap);
                getHandler().sendMessage(message);
            }

            if (null != reference) {
                Message message = getHandler().obtainMessage();
                message.what = MSG_DISPLAY;
                message.obj = new TaskResult(this, bitmap);
                getHandler().sendMessage(message);
            }

        } catch (Exception e) {
            Logger.debug(e);
        } finally {
            // Runs on every path, including the early returns, so the tag registry never keeps a
            // finished task.
            BitmapTaskHandler.remove(options.getTag(), this);
        }
    }

    public void cancel() {
        Future<?> f = future;
        // Cancelling with interrupt sets the pool thread's flag, which the checks in
        // doInBackground observe.
        if (null != f)
            f.cancel(true);
    }

    public final void submit() {
        // Registered before submission so that cancelling by tag can reach a task as soon as it is
        // queued.
        BitmapTaskHandler.addTask(options.getTag(), this);

        synchronized (executor) {
            future = executor.submit(thread);
        }
    }

    private static class TaskResult {
        TaskResult(BitmapThread task, Object data) {
            this.task = task;
            this.data = data;
        }

        final Object data;

        final BitmapThread task;
    }

    private static final class InnerHandler extends Handler {

        public InnerHandler() {
            super();
        }

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TaskResult result = (TaskResult) msg.obj;

            if (null == result) return;
            if (null == result.task) return;

            switch (msg.what) {
                case MSG_CALLBACK:
                    if (null != result.task.callback)
                        result.task.callback.onBitmapCallback((Bitmap) result.data);
                    break;
                case MSG_DISPLAY:

                    try {
                        Bitmap bitmap = (Bitmap) result.data;

                        // A callback-only task carries no reference and is skipped here.
                        if (null == result.task.reference) return;

                        // A recycled bitmap is never set on the view.
                        if (null == bitmap || bitmap.isRecycled())
                            return;

                        View view = result.task.reference.get();

                        if (null == view) return;

                        // Views that are not ImageViews receive nothing.
                        if (view instanceof ImageView) {
                            ImageView imageView = (ImageView) view;

                            if (null != result.task.options.getScaleType())
                                imageView.setScaleType(result.task.options.getScaleType());
                            imageView.setImageBitmap(bitmap);

                            if (null != result.task.options.getAnimation())
                                imageView.startAnimation(result.task.options.getAnimation());
                        }
                    } catch (Exception e) {
                        Logger.debug(e);
                    }
                    break;
            }

        }
    }

}
