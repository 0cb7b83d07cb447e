/*
 * Checks runtime permissions, network state and location providers for an activity. On API 23 and
 * up, each permission check returns true when the permission is held. Otherwise it asks the
 * activity to request it and returns false at once. The user's answer arrives later in the
 * activity's permission-result callback, tagged with request code 1 for location, 3 for phone
 * state or 2 for storage. internetConfig and GpsConfig query system services afresh on every call.
 */
package unp.com.codezync.unp.unpandroid.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class CheckPermission {

    private String TAG = "CZ-Permission";
    private Context mContext;
    private Activity mActivity;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private LocationManager mLocationManager;
    private ConnectivityManager cm;
    /** Boolean flag that holds if gps enabled or not. */
    private boolean isGPSEnabled;

    /**
     * Holds the result of the most recent internetConfig call.
     */
    private boolean isConnected;

    public CheckPermission(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    public boolean isLocationPermissionGranted() {
        Log.d(TAG, "Executing isLocationPermissionGranted");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                // requestPermissions is asynchronous, so false here means only "not yet granted".
                // Callers must wait for the result callback with code 1 before trying again.
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    public boolean isTelephonePermissionGranted() {
        Log.d(TAG, "Executing isTelephonePermissionGranted");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                // Request code 3 identifies this prompt in the activity's result callback.
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    public boolean isStoragePermissionGranted() {
        Log.d(TAG, "Executing isStoragePermissionGranted");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                // Request code 2 identifies this prompt in the activity's result callback.
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    public boolean internetConfig(){
        Log.d(TAG, "Executing internetConfig");
        cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network. isConnectedOrConnecting also counts a link
        // that is still being set up as connected.
        isConnected = (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public boolean GpsConfig() {
        Log.d(TAG, "Executing GpsConfig");
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        // Returns true only when both the GPS and the network location providers are enabled. If
        // either is off, it returns false.
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
