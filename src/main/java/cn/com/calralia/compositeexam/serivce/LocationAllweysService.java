package cn.com.calralia.compositeexam.serivce;

import android.location.LocationListener;
import android.location.LocationManager;

/**
 * 考试期间的定位。等待页离开前台时停止定位更新。
 */
public class LocationAllweysService {

    static LocationManager locationManager;
    static LocationListener locationListener;

    /**
     * 停止定位更新；未开始时不做任何事
     */
    public static void stopLocation() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
    }
}
