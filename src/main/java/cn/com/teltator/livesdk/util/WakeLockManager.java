package cn.com.teltator.livesdk.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
	
	//私有化构造方法，不允许使用new的方式来直接调用
	private WakeLockManager(){}
	
	private static WakeLockManager instance;
	
	public static WakeLockManager getInstance()
	{
		if(instance==null)
		{
			instance = new WakeLockManager();
		}
		return instance;
	}
	
	
	PowerManager.WakeLock wakeLock;

	/**
	 * Enable wake lock to keep CPU running
	 */
	public void acquireWakeLock(Context context) {
		// The lock is created and acquired only when the field is null (first call, or after
		// releaseWakeLock). Later calls do nothing while the field is set.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, not only the CPU.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"XYTEST");
			wakeLock.acquire();
		}
	}

	/**
	 * Release the wake lock so the screen may turn off again
	 */
	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}

}
