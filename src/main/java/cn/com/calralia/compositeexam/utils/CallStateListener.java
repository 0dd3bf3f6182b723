/*
 * Forwards call-state changes to one callback and skips the first report. registered stays false
 * until onCallStateChanged has run once, so the callback fires from the second report onward. The
 * state and number are not passed to the callback.
 */
package cn.com.calralia.compositeexam.utils;

import android.telephony.PhoneStateListener;

/**
 * 通话状态监听：注册后每次通话状态变化都回调一次（注册时系统立即报告的当前状态不算变化）
 */
public class CallStateListener extends PhoneStateListener {

    private CallStateCallback callback;
    private boolean registered;

    public void setCallback(CallStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (callback != null && registered) {
            callback.onCallStateChanged();
        }
        registered = true;
        super.onCallStateChanged(state, phoneNumber);
    }

    public interface CallStateCallback {
        void onCallStateChanged();
    }
}
