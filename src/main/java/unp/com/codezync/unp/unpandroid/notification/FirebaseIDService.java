/*
 * Writes the registration token to the debug log each time Firebase reports that the instance ID
 * token has been refreshed; nothing else is done with the token here.
 */
package unp.com.codezync.unp.unpandroid.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";


    utilities util;
    SharedPreferenceReader sharedPreferenceReader;
    /**
     * Called by Firebase after a token change; the token is not passed in, so it is read from the
     * FirebaseInstanceId singleton at the time of the call.
     */
    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        Log.d(TAG, "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
    }

}
