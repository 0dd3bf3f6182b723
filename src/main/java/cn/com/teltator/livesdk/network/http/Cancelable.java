/*
 * Single-method interface for an operation its caller can cancel.
 */
package cn.com.teltator.livesdk.network.http;

/**
 * 可取消的请求
 */
public interface Cancelable {

    void cancel();
}
