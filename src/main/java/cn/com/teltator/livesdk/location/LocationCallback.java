/*
 * Listener interface through which a location update reaches its caller.
 */
package cn.com.teltator.livesdk.location;

/**
 * 经纬度回调（经度在前，纬度在后）
 */
public interface LocationCallback {
    void onLocationChanged(double lon, double lat);
}
