package cn.com.teltator.livesdk.network.http.progress;

import android.support.annotation.Keep;

/**
 * 下载监听器
 */

@Keep
public interface HttpDownloadListener<T> extends ProgressListener<T> {
}
