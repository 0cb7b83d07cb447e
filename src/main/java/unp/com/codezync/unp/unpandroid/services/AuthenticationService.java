/*
 * Requests one page of notifications through WebRequestService, parses the JSON array reply into
 * Notification objects and passes them to HomeActivity.home. A blocking progress dialog opens
 * before the request and each callback closes it. A parse failure or a null reply shows a toast,
 * while a network error only closes the dialog. The constructor runs initConfig, which must come
 * before getNotifications because the preference reader and the utilities supply the token and the
 * base URL.
 */
package unp.com.codezync.unp.unpandroid.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.HomeActivity;
import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.models.Notification;
import unp.com.codezync.unp.unpandroid.utilities.Config;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

/**
 * Fetches server notifications with the stored bearer token and the app identifier header, and
 * hands the list to HomeActivity.home to show.
 */
public class AuthenticationService {

    private static final String TAG = "CZ-AuthenticationSer";
    private Context mContext;
    private Activity mActivity;
    private SharedPreferenceReader sharedPreference;
    private utilities util;
    private WebRequestService requestService;
    private MaterialDialog md;
    /**
     * These are the header names and the identifier value sent with every request. KEY_TOKEN is
     * the preference key under which the bearer token is stored.
     */
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    private String URL_GET_NOTIFICATIONS;

    public AuthenticationService(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        initConfig();
    }


    public void initConfig() {
        sharedPreference = new SharedPreferenceReader(mContext);
        util = new utilities(mContext);
    }

    public void getNotifications(int pageNumber) {
        Log.d(TAG, "Executing getNotifications");

        // For page 2 this gives the base URI followed by api/notifications/notifications?page=2.
        // The page is carried in the URL, so the params map stays empty.
        URL_GET_NOTIFICATIONS = util.getApiBaseUri() + "api/notifications/notifications?page=" + pageNumber;

        String receivedToken = sharedPreference.getConfiguration(KEY_TOKEN);
        // The dialog is opened before the request is sent, so the callbacks below find it in md
        // and close it.
        showLoading();

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + receivedToken);
        headers.put(KEY_CTOKEN, customToken);

        Map<String, String> params = new HashMap<String, String>();

        requestService = new WebRequestService(mContext, Request.Method.GET, URL_GET_NOTIFICATIONS, headers, params);
        requestService.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if(md != null && md.isShowing()){
                    md.dismiss();
                }
                if(response != null){
                    Log.d(TAG, response);

                    try{
                        List<Notification> notifications = new ArrayList<>();
                        JSONArray responseArray = new JSONArray(response);

                        // getString throws JSONException when any of the five keys is missing.
                        // That abandons the whole page and shows the toast instead of a partial
                        // list.
                        for(int i=0; i<responseArray.length(); i++) {
                            JSONObject obj = responseArray.getJSONObject(i);
                            String notificationID = obj.getString(Config.KEY_NOTIFICATION_ID);
                            String notificationTitle = obj.getString(Config.KEY_NOTIFICATION_TITLE);
                            String notificationMessage = obj.getString(Config.KEY_NOTIFICATION_MESSAGE);
                            String notificationContent = obj.getString(Config.KEY_NOTIFICATION_CONTENT);
                            String notificationImage = obj.getString(Config.KEY_NOTIFICATION_IMAGE_URL);

                            // The constructor takes the image URL before the content, which is the
                            // reverse of the read order above.
                            Notification notification = new Notification(notificationID, notificationTitle, notificationMessage, notificationImage, notificationContent);

                            notifications.add(notification);
                        }
                        HomeActivity.home.showNotifications(notifications);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Server connection error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Server connection error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(md != null && md.isShowing()){
                    md.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }


    public void showLoading() {
        // Shows an indeterminate spinner that neither a back press nor an outside tap can dismiss,
        // so it stays until a callback closes it.
        md = new MaterialDialog.Builder(mActivity).content("Loading... Please wait")
                .contentColor(mActivity.getResources().getColor(R.color.colorBlack))
                .widgetColor(mActivity.getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false).show();

        md.setCanceledOnTouchOutside(false);
        md.setCancelable(false);
    }
}
