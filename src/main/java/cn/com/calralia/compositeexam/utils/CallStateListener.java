package cn.com.calralia.compositeexam.utils;

import android.telephony.PhoneStateListener;

/**
 * 通话状态监听：每次通话状态变化都回调一次
 */
public class CallStateListener extends PhoneStateListener {

    private CallStateCallback callback;

    public void setCallback(CallStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (callback != null) {
            callback.onCallStateChanged();
        }
        super.onCallStateChanged(state, phoneNumber);
    }

    public interface CallStateCallback {
        void onCallStateChanged();
    }
}
