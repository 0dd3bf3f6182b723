package cn.com.calralia.compositeexam.api;

import java.io.Serializable;

/**
 * 携带状态的Http事件
 *
 * @param <T> 数据
 */
public class HttpEvent<T extends Serializable> implements Serializable {

  public static final int STATE_UNKNOWN = -1;
  public static final int STATE_SUCCESS = 1;
  public static final int STATE_FAILURE = 2;
  public static final int STATE_TIMEOUT = 3;
  public static final int STATE_CANCEL = 4;
  // 请求码
  private int requestCode;
  // 数据
  private T data;
  // 状态
  private int state = STATE_UNKNOWN;
  // 错误信息
  private Throwable error;

  public HttpEvent(Integer requestCode, int state, T data) {
    this.requestCode = (requestCode != null) ? requestCode : 0;
    this.state = state;
    this.data = data;
  }

  protected void setError(Throwable error) {
    this.error = error;
  }

  /**
   * 获取请求码，默认为0
   *
   * @return 请求码
   */
  public int getRequestCode() {
    return requestCode;
  }

  /**
   * 获取成功数据，失败，超时或取消时数据为null
   *
   * @return T
   */
  public T getData() {
    return data;
  }

  /**
   * 请求状态
   *
   * @see #STATE_UNKNOWN
   * @see #STATE_SUCCESS
   * @see #STATE_FAILURE
   * @see #STATE_TIMEOUT
   * @see #STATE_CANCEL
   * @return 状态
   */
  public int getState() {
    return state;
  }

  /**
   * 错误信息，仅限状态不为成功时
   *
   * @return 错误信息
   */
  public Throwable getError() {
    return error;
  }

}
