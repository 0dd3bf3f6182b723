/*
 * Starts and stops network-provider location updates through static state shared by its two
 * methods. startLocation first calls stopLocation, so starting again replaces the previous
 * listener instead of adding a second one. It then registers a listener that posts each fix to the
 * default EventBus as a DPoint of latitude and longitude. The listener is stored only after
 * requestLocationUpdates succeeds, so stopLocation removes only a listener that was actually
 * registered.
 */
package cn.com.calralia.compositeexam.serivce;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.DPoint;

import org.greenrobot.eventbus.EventBus;

/**
 * 考试期间的定位。等待页在前台时开始定位，每个新位置以 DPoint 发到 EventBus；离开前台时停止定位更新。
 */
public class LocationAllweysService {

    static LocationManager locationManager;
    static LocationListener locationListener;

    /**
     * 开始定位更新（网络定位，每 10 秒）；没有定位服务或没有定位权限时不做任何事
     */
    public static void startLocation(Context context) {
        stopLocation();
        // Taking the service from the application context means the static field never refers to
        // the caller itself.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                EventBus.getDefault().post(new DPoint(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // minTime is 10000 ms and minDistance is 0 m, so fixes may arrive about every 10
            // seconds even when the device has not moved.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, listener);
            locationListener = listener;
        } catch (SecurityException | IllegalArgumentException e) {
            // 未授权定位或没有网络定位
        }
    }

    /**
     * 停止定位更新；未开始时不做任何事
     */
    public static void stopLocation() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cleared even when nothing was registered, so a second stop does nothing.
        locationListener = null;
    }
}
