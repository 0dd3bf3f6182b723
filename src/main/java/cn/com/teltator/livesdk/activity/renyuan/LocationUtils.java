/*
 * Holds a latitude and longitude as shared static values, both starting at zero.
 */
package cn.com.teltator.livesdk.activity.renyuan;

public class LocationUtils {
    public static double latitude = 0;
    public static double longitude = 0;
}
