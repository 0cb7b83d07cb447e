/*
 * Decides where the app goes on launch. onCreate asks for fine location, then initConfig loads the
 * stored token, builds the server URLs and copies any notification payload from the launch intent
 * into preferences. Three seconds later a posted task checks connectivity. Online with a token,
 * tokenValidationRequest posts it to the validate-user endpoint, and its listener opens the
 * surveyor report screen, the home screen or an error dialog that leads to login; online without a
 * token goes straight to login. Offline, a stored token plus a non-empty role opens the report
 * screen; otherwise a toast is shown and the splash stays up. Every navigation finishes this
 * activity, so back does not return to it.
 */
package unp.com.codezync.unp.unpandroid;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.ShowProgress;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = "CZ-SplashScreenActivity";
    /**
     * Request code passed with the location permission request; this activity does not override
     * onRequestPermissionsResult, so the user's answer does not change the startup flow.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1252;

    private MaterialDialog md;
    ProgressDialog pDialog;
    private int isVisible=0;

    private String token;

    private SharedPreferenceReader preferenceReader;
    private utilities util;

    private ProgressBar progressBar;

    private ShowProgress showProgress;
    private Activity mActivity;

    /**
     * value holds the stored token read in initConfig; null means no saved session and routes to
     * login, or when offline, to the no-connection toast.
     */
    private String value, URL_VERIFYPAYMENT, URL_VALIDATEUSER;
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    /**
     * Role name the online check compares against, ignoring case; the offline check in onCreate
     * only requires a non-empty role.
     */
    private static String SURVEYOR = "Surveyor";
    RequestService webServiceRequest;
    private static int splashTimeOut = 3000;
    /**
     * Created on the main thread when the activity is constructed, so the delayed task runs on the
     * UI thread and can start activities.
     */
    private Handler handler = new Handler();

    VideoView videoview;

    boolean isPaymentVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        FirebaseAnalytics.getInstance(this);
        mActivity = this;

        // The request is asynchronous and the routing below does not wait for the answer, so the
        // permission dialog and the three-second timer run at the same time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }

        initUi();
        // Must run before the next line, because initConfig creates preferenceReader; calling
        // getUserRoles first would hit a null reader.
        initConfig();
        // Read once here and captured by the task, so the offline branch uses the role as stored
        // at launch, while tokenValidationRequest reads it again.
        final String surveyor=preferenceReader.getUserRoles("SURVEYOR");

        // Runs once after splashTimeOut milliseconds (3000, so three seconds) on the main thread,
        // so the stored token and role read in onCreate decide where the user goes; leaving the
        // splash before then cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( isNetworkAvailable()) {
                    if (value != null) {
                        tokenValidationRequest();
                    } else {
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                }else{
                    if(value !=null && surveyor!=null && !surveyor.equals("")){
                        Intent intent=new Intent(getApplicationContext(),votingReportActtivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        // Nothing navigates after this toast, so the user stays on the splash
                        // screen until they leave or relaunch.
                        Toast.makeText(mActivity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        },splashTimeOut);

        AnimationUtils.loadAnimation(this,R.anim.splashanimation);
    }

    public void initUi(){
    }

    public void initConfig() {
        Log.d(TAG, "Executing initConfig");


        // Reader, token and URLs are set up here because both the routing task and
        // tokenValidationRequest depend on them.
        preferenceReader = new SharedPreferenceReader(getApplicationContext());
        util = new utilities(getApplicationContext());
        value= preferenceReader.getConfiguration(KEY_TOKEN);

        URL_VERIFYPAYMENT = util.getApiBaseUri() + "api/Account/VerifyPayment";
        URL_VALIDATEUSER = util.getApiBaseUri() + "api/Account/ValidateUser";


        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Log.d(TAG, "Bundle: " + extras.toString());
                // The message extra is parsed as JSON, and each of Title, Message, MediaUrl and
                // MediaType that is missing is stored as an empty string; a payload {"Title":"Hi"}
                // stores title Hi and three empty values, overwriting any earlier notification
                // fields.
                String message = extras.getString("message");
                if (message != null) {
                    JSONObject jsonObject = new JSONObject(message);
                    String title = "";
                    String body = "";
                    String imageUrl = "";
                    String mediaType = "";

                    if (jsonObject.has("Title")) {
                        title = jsonObject.getString("Title");
                    }
                    if (jsonObject.has("Message")) {
                        body = jsonObject.getString("Message");
                    }
                    if (jsonObject.has("MediaUrl")) {
                        imageUrl = jsonObject.getString("MediaUrl");
                    }
                    if (jsonObject.has("MediaType")) {
                        mediaType = jsonObject.getString("MediaType");
                    }

                    preferenceReader.setConfiguration("NOTIFICATION_TITLE", title);
                    preferenceReader.setConfiguration("NOTIFICATION_MESSAGE", body);
                    preferenceReader.setConfiguration("NOTIFICATION_IMAGE_URL", imageUrl);
                    preferenceReader.setConfiguration("NOTIFICATION_MEDIA_TYPE", mediaType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void tokenValidationRequest() {
        Log.d(TAG, "Executing tokenValidationRequest");
        // The token is reread from preferences rather than taken from value, and the role is held
        // final so the listener can use it.
        token = preferenceReader.getConfiguration(KEY_TOKEN);
         final String role=preferenceReader.getUserRoles("SURVEYOR");

        Map<String, String> params = new HashMap<>();
        // The token travels only in this Bearer Authorization header; the JSON parameter map sent
        // with the POST is empty.
        params.put(KEY_AUTHORIZATION, "Bearer "+token);

        Map<String, String> jsonParams = new HashMap<>();


        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_VALIDATEUSER, params, jsonParams);
        webServiceRequest.sendRequest(
                new OnServiceRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // Strips the first and last characters, expecting a quoted string: a
                            // body of "SUCCESS" in quotes becomes SUCCESS, matched ignoring case.
                            // Any other text, such as a quoted FAILED, leads to the server error
                            // dialog.
                            String check = response.substring(1, response.length() - 1);
                            if (check.equalsIgnoreCase("SUCCESS")) {
                                // Only a role equal to Surveyor, ignoring case, goes to the report
                                // screen; any other or missing role goes to HomeActivity.
                                if(role!=null && !role.equalsIgnoreCase("") && role.equalsIgnoreCase(SURVEYOR)){
                                    String storedToken = preferenceReader.getConfiguration(KEY_TOKEN);
                                    String phone= preferenceReader.getConfiguration("KEY_PHONE_NUMBER");
                                    Intent intent=new Intent(getApplicationContext(),votingReportActtivity.class);
                                    // The report screen receives the stored token and phone number
                                    // as extras named token and phone.
                                    intent.putExtra("token",storedToken);
                                    intent.putExtra("phone",phone);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();

                                }else {
                                    startActivity(getApplicationContext(), HomeActivity.class);
                                }
                            }else{
                                 showErrorDialog("Server Error", "Can't connect to server");
                            }
                        } else {
                            showErrorDialog("Server Error", "Can't connect to server");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A reply with any HTTP status, 500 or otherwise, is treated as a rejected
                        // token; a null networkResponse means no HTTP reply arrived and is
                        // reported as a server error. Both dialogs lead to login.
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 500) {
                                showErrorDialog("Invalid Token", "Please enter the credentials again");
                            } else {
                                showErrorDialog("Invalid Token", "Please enter the credentials again");
                            }
                        } else {
                            showErrorDialog("Server Error", "Can't connect to server");
                        }
                    }

                    @Override
                    public String parseNetworkResponse(NetworkResponse response) {
                        // Must override, but do not need to implement here
                        return null;
                    }
                }
        );
    }


    /**
     * Every failure path ends here. OK opens LoginActivity and finishes the splash, while
     * dismissing by back or outside touch, allowed by setCancelable(true), leaves the user on the
     * splash with no further navigation.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(getApplicationContext(), LoginActivity.class);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Overload used for the home and login routes: starting the target and finishing this activity
     * together keep the splash out of the back stack.
     */
    public void startActivity(Context context, Class<?> clazz) {
        Intent i = new Intent(context, clazz);
        startActivity(i);
        finish();
    }

    /**
     * Only checks that an active network reports connected; the server may still be unreachable,
     * which then surfaces through onErrorResponse.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // A null argument removes every pending callback and message on this handler, not just the
        // routing runnable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }


    public void showProgressLoading() {
        Log.d(TAG, "showProgressLoading: ");
        // Hides any dialog already showing first, so repeated calls do not stack a second progress
        // dialog.
        hideProgressLoading();
        showProgress = ShowProgress.getInstance();
        if (showProgress != null && mActivity != null) {
            ShowProgress.showProgress(mActivity);
        }
    }

    public void hideProgressLoading() {
        Log.d(TAG, "hideProgressLoading: ");
        // The static mDialog is checked for null before isShowing, so hiding when nothing was
        // shown does nothing.
        if (showProgress != null && ShowProgress.mDialog != null && showProgress.mDialog.isShowing()) {
            showProgress.hideProgress(mActivity);
        }
    }
}
