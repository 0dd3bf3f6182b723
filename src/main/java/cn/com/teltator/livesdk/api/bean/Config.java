/*
 * Static map service endpoints and a mutable GPS flag, read globally by other code.
 */
package cn.com.teltator.livesdk.api.bean;

public class Config {

    public static String MAP_BASE_URL = "http://203.0.113.40:6080/arcgis/rest/services/jilin/jilin_map/MapServer";

   public static final String MAP_GRID_URL = "http://203.0.113.40:6080/arcgis/rest/services/jilin/jilin_community/MapServer/0";

    public static boolean isGps = true;
}
