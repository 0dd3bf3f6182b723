package cn.com.teltator.livesdk.network.http.progress;

import android.support.annotation.Keep;

/**
 * 上传监听器
 */

@Keep
public interface HttpUploadListener<T> extends ProgressListener<T> {
}
