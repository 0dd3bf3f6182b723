/*
 * Wraps an HttpTask and offers three ways to consume it: as an RxJava Observable, as a Flowable,
 * or through a callback that posts outcomes to the default EventBus. The Rx paths run execute() on
 * the io scheduler, treat a returned Throwable as an error, and deliver on the main thread.
 * postEvent registers a callback on the task; with a request code, each outcome is wrapped in
 * HttpEvent so subscribers can tell requests apart, and otherwise the raw entity or exception is
 * posted. image() hands the same task to an image-loading option.
 */
package cn.com.teltator.livesdk.network;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import cn.com.teltator.livesdk.network.http.Hook;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.http.HttpTask;
import cn.com.teltator.livesdk.network.http.HttpUtils;
import cn.com.teltator.livesdk.network.utils.BitmapOption;
import cn.com.teltator.livesdk.network.utils.ImageUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

@Keep
public class HttpHook<T extends Serializable> extends Hook<T> {

    protected HttpHook(HttpTask task) {
        super(task);
    }

    public BitmapOption image() {
        return image(null);
    }

    /**
     * A null tag is passed straight to the option's tag(), and the option is bound to this hook's
     * task rather than a new one.
     */
    public BitmapOption image(Object tag) {
        return ImageUtils.obtain(HttpUtils.getContext()).tag(tag).httpTask(getHttpTask());
    }

    @Override
    public HttpHook<T> tag(Object tag) {
        // Narrows the return type of the parent's tag() so that calls can be chained on an
        // HttpHook.
        return (HttpHook<T>)super.tag(tag);
    }

    public Observable<T> observable() {
        // execute() runs on the io scheduler; items and errors are delivered on the main thread.
        return Observable.just(getHttpTask())
                .subscribeOn(Schedulers.io())
                .map(new Function<HttpTask, T>() {
                    @Override
                    public T apply(@NonNull HttpTask httpTask) throws Exception {
                        // execute() reports failure by returning a Throwable rather than throwing;
                        // it is rethrown here, wrapped with the URL, so the subscriber's onError
                        // receives it.
                        Object object = httpTask.execute();
                        if (object instanceof Throwable) {
                            throw new Exception("url : " + httpTask.getUrl(), (Throwable)object);
                        }
                        return (T)object;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline as observable(), exposed as a Flowable for callers that need that type; it
     * emits at most one item.
     */
    public Flowable<T> flowable() {
        return Flowable.just(getHttpTask())
                .subscribeOn(Schedulers.io())
                .map(new Function<HttpTask, T>() {
                    @Override
                    public T apply(@NonNull HttpTask httpTask) throws Exception {
                        Object object = httpTask.execute();
                        if (object instanceof Throwable) {
                            throw new Exception("url : " + httpTask.getUrl(), (Throwable)object);
                        }
                        return (T)object;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void postEvent() {
        postEvent(null);
    }

    /**
     * requestCode becomes the callback's tag and decides the shape of every message posted to the
     * default EventBus.
     */
    public void postEvent(final Integer requestCode) {
        getHttpTask().callback(new TaggedCallback<T, Integer>(requestCode) {
            @Override
            protected void onSuccess(T entity) {
                super.onSuccess(entity);
                // With a code, subscribers receive HttpEvent and match getRequestCode(); without
                // one, the bare entity is posted, so subscribers must register for the entity type
                // itself.
                if (getTag()!=null) {
                    HttpEvent<T> event = new HttpEvent<>(getTag(), HttpEvent.STATE_SUCCESS, entity);
                    EventBus.getDefault().post(event);
                } else {
                    EventBus.getDefault().post(entity);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onCancel() {
                super.onCancel();
                // Cancellation is reported only for requests with a code; requests without one
                // post nothing.
                if (getTag()!=null) {
                    HttpEvent<T> event = new HttpEvent<>(getTag(), HttpEvent.STATE_CANCEL, null);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            protected void onTimeout(Exception e) {
                super.onTimeout(e);
                if (getTag()!=null) {
                    HttpEvent<T> event = new HttpEvent<>(getTag(), HttpEvent.STATE_TIMEOUT, null);
                    event.setError(e);
                    EventBus.getDefault().post(event);
                } else {
                    // Timeouts and failures without a code both post the bare Exception, so a
                    // subscriber for Exception sees both without telling them apart.
                    EventBus.getDefault().post(e);
                }
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
                if (getTag()!=null) {
                    HttpEvent<T> event = new HttpEvent<>(getTag(), HttpEvent.STATE_FAILURE, null);
                    event.setError(e);
                    EventBus.getDefault().post(event);
                } else {
                    EventBus.getDefault().post(e);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Callback subclass that carries one extra value of any type; postEvent uses it to keep the
     * request code available inside the anonymous callback.
     */
    private static class TaggedCallback<Result, Tag> extends HttpCallback<Result> {
        private Tag tag;

        protected TaggedCallback(Tag tag) {
            this.tag = tag;
        }

        protected Tag getTag() {
            return tag;
        }
    }
}
