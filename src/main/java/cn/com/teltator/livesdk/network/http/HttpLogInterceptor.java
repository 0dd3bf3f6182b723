/*
 * Single-method sink that receives log output as an untyped Object.
 */
package cn.com.teltator.livesdk.network.http;

/**
 * 日志输出接口
 */
public interface HttpLogInterceptor {

    void onLog(Object data);
}
