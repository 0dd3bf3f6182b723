/*
 * Singleton that subscribes one listener to the system LocationManager and forwards each fix to a
 * single callback as longitude, then latitude. startUpdates checks location permissions, stores
 * the callback and requests updates from the network provider, and also from GPS when fine
 * permission is granted, both at the minTime interval. stopUpdates removes the listener and drops
 * the singleton so that the next getInstance starts fresh.
 */
package cn.com.teltator.livesdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class LocationTracker {
    private static LocationTracker instance;
    private LocationManager locationManager;
    private LocationCallback callback;
    /**
     * Interval in milliseconds handed to requestLocationUpdates; it is read only when startUpdates
     * runs, so setMinTime must come first to take effect.
     */
    private long minTime = 10000L;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null && location != null) {
                callback.onLocationChanged(location.getLongitude(), location.getLatitude());
            }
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

    private LocationTracker() {
        // do nothing
    }

    public synchronized static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void startUpdates(Context context, LocationCallback callback) {
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // With neither permission granted it returns silently: no callback is stored and no
        // updates are requested.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.callback = callback;

        // A minimum distance of 0 means updates are throttled only by time; network updates need
        // either permission, so they are requested here without a further check.
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, minTime, 0,
                listener);
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, minTime, 0,
                    listener);
        }
    }

    public void stopUpdates() {
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
            // Clearing the instance means a later getInstance builds a new tracker with the 10000
            // ms default.
            instance = null;
        }
    }
}
