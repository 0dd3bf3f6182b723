package cn.com.teltator.livesdk.network.http.progress;

/**
 * 上传下载进度监听接口
 */
public interface ProgressListener<T> {

    /**
     * 通知进度变更
     *
     * @param key      关联该进度监听的数据
     * @param progress 当前进度, 已加上起始进度
     * @param length   总长度, 已加上起始进度
     * @param percent  进度百分比(progress / length), 小于0时为-1
     * @param speed    速度(字节/毫秒)
     */
    void onProgress(T key, long progress, long length, float percent, float speed);
}
