/*
 * Holds shared constants: two distinct int request codes and a version label string.
 */
package unp.com.codezync.unp.unpandroid;

public class AppConstants {
    public static final int LOCATION_REQUEST = 1000;
    public static final int GPS_REQUEST = 1001;
    public static final String VERSION = "3.8";
}
