/*
 * Exposes one HttpTask to callers in three ways: as an image option bound to the task, as an
 * RxJava Observable or Flowable, or as EventBus posts. The Rx paths call HttpTask.execute
 * themselves on the io scheduler, turn a returned Throwable into an error signal and deliver on
 * the main thread. postEvent instead registers an HttpCallback on the task and posts whatever the
 * task reports to it. Every path reads the same task held by the Hook base class through
 * getHttpTask.
 */
package cn.com.teltator.livesdk.api;

import android.support.annotation.Keep;

import cn.com.teltator.livesdk.network.http.Hook;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.http.HttpTask;
import cn.com.teltator.livesdk.network.http.HttpUtils;
import library.image.BitmapOption;
import library.image.ImageUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the class and its public methods from being removed or renamed when the app is shrunk.
 */
@Keep
public class HttpHook<T> extends Hook<T> {

    /**
     * Protected, so hooks are built by subclasses or code in this package, each around one task.
     */
    protected HttpHook(HttpTask httpTask) {
        super(httpTask);
    }

    /**
     * 图片操作器，常用于下载和显示图片。
     *
     * @return 图片操作器
     */
    public BitmapOption image() {
        return image(null);
    }

    public BitmapOption image(Object key) {
        // The key goes to tag unchanged, and image() passes null. The task is attached so the
        // image option can load through it.
        return ImageUtils.obtain(HttpUtils.getContext()).tag(key).httpTask(getHttpTask());
    }

    /**
     * 返回一个在线程执行的 RxJava Observable 对象。
     *
     * @return RxJava Observable
     */
    public Observable<T> observable() {
        // The subscribeOn nearest the source sets the emitting thread, so execute() and the map
        // run on the io scheduler. observeOn then delivers the results on the main thread.
        return Observable.just(getHttpTask()).subscribeOn(Schedulers.io())
                .map(new Function<HttpTask, T>() {
                           @Override
                           public T apply(HttpTask task) throws Exception {
                               return runTask(task);
                           }

                           public T runTask(@NonNull HttpTask task) throws Exception {
                               // execute reports failure by returning a Throwable rather than
                               // throwing it. Wrapping it with the URL as the message turns it
                               // into an onError signal that names the request.
                               Object result = task.execute();
                               if (result instanceof Throwable) {
                                   throw new Exception("url : " + task.getUrl(), (Throwable) result);
                               } else {
                                   // The cast is unchecked because of erasure, so a result of the
                                   // wrong type only fails with ClassCastException where the
                                   // subscriber uses it as T.
                                   return (T) result;
                               }
                           }
                       }
                )
                .doOnError(new Consumer<Throwable>() {
                               // doOnError only watches the error on its way to the subscriber's
                               // onError; it does not swallow or replace it.
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   logError(throwable);
                               }

                               public void logError(@NonNull Throwable throwable) throws Exception {
                               }
                           }
                ).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 返回一个在线程执行的 RxJava Flowable 对象。
     *
     * @return RxJava Flowable
     */
    public Flowable<T> flowable() {
        // Builds the same pipeline as observable(), with the same threads and the same error
        // wrapping, but as a Flowable for callers that need backpressure types.
        return Flowable.just(getHttpTask()).subscribeOn(Schedulers.io())
                .map(new Function<HttpTask, T>() {
                           @Override
                           public T apply(HttpTask task) throws Exception {
                               return runTask(task);
                           }

                           public T runTask(@NonNull HttpTask task) throws Exception {
                               Object result = task.execute();
                               if (result instanceof Throwable) {
                                   throw new Exception("url : " + task.getUrl(), (Throwable) result);
                               } else {
                                   return (T) result;
                               }
                           }
                       }
                )
                .doOnError(new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   logError(throwable);
                               }

                               public void logError(@NonNull Throwable throwable) throws Exception {
                               }
                           }
                ).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送 EventBus 网络事件。
     */
    public void postEvent() {
        postEvent(null);
    }

    /**
     * 发送 EventBus 网络事件。
     *
     * @param requestCode 请求代码
     */
    public void postEvent(Integer requestCode) {
        // Replaces the task's callback with one whose tag is the request code, so the code is
        // remembered until the task reports back.
        getHttpTask().callback(new TaggedCallback<T, Integer>(requestCode) {
            private void postError(int state, Throwable e) {
                // With a request code, every outcome is wrapped in an HttpEvent whose state says
                // which callback fired, with null data and the error attached.
                if (getTag() != null) {
                    HttpEvent event = new HttpEvent((Integer) getTag(), state, null);
                    event.setError(e);
                    EventBus.getDefault().post(event);
                } else if (e != null) {
                    // Without a request code the bare throwable is posted. A cancel has no
                    // throwable, so an untagged cancel posts nothing.
                    EventBus.getDefault().post(e);
                }
            }

            private void postResult(int state, T data) {
                if (getTag() != null) {
                    HttpEvent event = new HttpEvent((Integer) getTag(), state, data);
                    EventBus.getDefault().post(event);
                } else {
                    // Without a request code subscribers get the bare data object, so they match
                    // on its type rather than on HttpEvent.
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onCancel() {
                super.onCancel();
                // Cancel carries no exception, so the event's error stays null and only
                // STATE_CANCEL tells it apart.
                postError(HttpEvent.STATE_CANCEL, (Exception)null);
            }

            @Override
            protected void onTimeout(Exception e) {
                super.onTimeout(e);
                postError(HttpEvent.STATE_TIMEOUT, e);
            }

            @Override
            protected void onSuccess(T data) {
                super.onSuccess(data);
                postResult(HttpEvent.STATE_SUCCESS, data);
            }

            @Override
            protected void onFailure(Exception e) {
                super.onFailure(e);
                postError(HttpEvent.STATE_FAILURE, e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * An HttpCallback that carries one value fixed at construction; postEvent uses it to keep the
     * request code that its result methods read back with getTag.
     */
    private static class TaggedCallback<Result, Tag> extends HttpCallback<Result> {

        private Tag tag;

        protected TaggedCallback(Tag tag){
            this.tag = tag;
        }

        protected Tag getTag(){
            return tag;
        }
    }
}
