/*
 * Static entry points that start and stop location updates through the shared LocationTracker
 * instance.
 */
package cn.com.teltator.livesdk.location;

import android.content.Context;

public class LocationFacade {
    /**
     * 经纬度更新
     * @param minTime 默认是 10s，传 0 时保持默认值
     */
    public static void start(Context context, long minTime, LocationCallback callback) {
        LocationTracker tracker = LocationTracker.getInstance();
        // Zero skips the setter, so the tracker's current interval stays in effect.
        if(minTime!=0)
            tracker.setMinTime(minTime);
        tracker.startUpdates(context, callback);
    }

    public static void stop() {
        LocationTracker.getInstance().stopUpdates();
    }
}
