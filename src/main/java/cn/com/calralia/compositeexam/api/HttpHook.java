/*
 * Wraps one HttpTask and offers three ways to run it: as an RxJava Observable, as a Flowable, or
 * by posting its outcome on the default EventBus. Both reactive paths execute the task on the io
 * scheduler, turn a Throwable result into an error that names the URL, and deliver on the Android
 * main thread. The event path registers a callback on the task and reports success, failure,
 * timeout or cancel. The outcome is wrapped in HttpEvent when a request code is given.
 */
package cn.com.calralia.compositeexam.api;

import android.support.annotation.Keep;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import cn.com.teltator.livesdk.network.http.Hook;
import cn.com.teltator.livesdk.network.http.HttpCallback;
import cn.com.teltator.livesdk.network.http.HttpTask;
import cn.com.teltator.livesdk.network.http.HttpUtils;
import library.image.BitmapOption;
import library.image.ImageUtils;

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
   * The loader becomes the image request's tag; image() passes null.
   */
  public BitmapOption image(Object loader) {
    return ImageUtils.obtain(HttpUtils.getContext()).tag(loader).httpTask(getHttpTask());
  }

  /**
   * Overridden only to narrow the return type, so chained calls keep the HttpHook methods.
   */
  @Override
  public HttpHook<T> tag(Object tag) {
    return (HttpHook<T>) super.tag(tag);
  }

  @SuppressWarnings("ResultOfMethodCallIgnored")
  public Observable<T> observable() {
    return Observable.just(getHttpTask())
        .subscribeOn(Schedulers.io())
        .map(new Function<HttpTask, T>() {
          @Override
          public T apply(@NonNull HttpTask httpTask) throws Exception {
            // execute reports failure by returning a Throwable instead of throwing it. The check
            // below turns that into onError with the URL in the message; any other result is cast
            // to T unchecked.
            Object o = httpTask.execute();
            if (o instanceof Throwable) {
              throw new Exception("url : " + httpTask.getUrl(), (Throwable) o);
            }
            return (T) o;
          }
        })
        .doOnError(new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            handleError(throwable);
          }

          private void handleError(@NonNull Throwable throwable) throws Exception {
          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Same pipeline as observable, built as a backpressure-aware Flowable.
   */
  @SuppressWarnings("ResultOfMethodCallIgnored")
  public Flowable<T> flowable() {
    return Flowable.just(getHttpTask())
        .subscribeOn(Schedulers.io())
        .map(new Function<HttpTask, T>() {
          @Override
          public T apply(@NonNull HttpTask httpTask) throws Exception {
            Object o = httpTask.execute();
            if (o instanceof Throwable) {
              throw new Exception("url : " + httpTask.getUrl(), (Throwable) o);
            }
            return (T) o;
          }
        })
        .doOnError(new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            handleError(throwable);
          }

          private void handleError(@NonNull Throwable throwable) throws Exception {
          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }

  public void postEvent() {
    postEvent(null);
  }

  /**
   * With a request code, every outcome is posted as an HttpEvent that carries the code and a
   * state, so subscribers can tell requests apart. Example: postEvent(7) that succeeds posts
   * HttpEvent(7, STATE_SUCCESS, result).
   */
  public void postEvent(Integer requestCode) {
    getHttpTask().callback(new TaggedCallback<T, Integer>(requestCode) {

      @Override
      protected void onStart() {
        super.onStart();
      }

      @Override
      protected void onCancel() {
        super.onCancel();
        postError(HttpEvent.STATE_CANCEL, (Exception) null);
      }

      @Override
      protected void onTimeout(Exception e) {
        super.onTimeout(e);
        postError(HttpEvent.STATE_TIMEOUT, e);
      }

      @Override
      protected void onSuccess(T result) {
        super.onSuccess(result);
        postData(HttpEvent.STATE_SUCCESS, result);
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

      // Without a tag, the raw throwable is posted instead. A cancel through postEvent() has a
      // null throwable and so posts nothing.
      private void postError(int state, Throwable throwable) {
        if (getTag() != null) {
          HttpEvent<T> e = new HttpEvent<T>((Integer) getTag(), state, null);
          e.setError(throwable);
          EventBus.getDefault().post(e);
        } else if (throwable != null) {
          EventBus.getDefault().post(throwable);
        }
      }

      // Without a tag, the bare result is posted, so subscribers must listen for the data type
      // itself.
      private void postData(int state, T data) {
        if (getTag() != null) {
          HttpEvent<T> e = new HttpEvent<T>((Integer) getTag(), state, data);
          EventBus.getDefault().post(e);
        } else {
          EventBus.getDefault().post(data);
        }
      }

    });
  }

  // 携带泛型标签的回调
  private static class TaggedCallback<Result, Tag> extends HttpCallback<Result> {

    /**
     * The request code given to postEvent, read back by postError and postData; null selects raw
     * posting.
     */
    private Tag tag;

    protected TaggedCallback(Tag tag) {
      this.tag = tag;
    }

    protected Tag getTag() {
      return tag;
    }

  }

}
