/*
 * Runs the screen on which a surveyor confirms a phone number with a six-digit code and is then
 * signed in. The bearer token and phone number come from the launching intent. A code can arrive
 * three ways: typed into the field, caught from an incoming SMS, or submitted with the button.
 * Each way ends in sendPost, and a good reply leads on to the user-id lookup. That lookup starts
 * the profile request, saves the token and id, opens ManageSurveyActivity and closes this screen.
 * initConfig must run before any request, because it sets the API service and the endpoint URLs
 * they use.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.Config;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class SurveyorConfirm extends AppCompatActivity {

    @BindView(R.id.lbl_title)
    TextView lblTitle;

    @BindView(R.id.lbl_mobileNumber)
    TextView lblMobileNumber;

    @BindView(R.id.txt_otp)
    EditText txtOtp;

    @BindView(R.id.btn_submitOrSkip)
    Button btnSubmitOrSkip;

    /**
     * Holds the field length measured by the most recent txtValidation call.
     */
    int lengthOfText;

    private utilities util;
    private String URL_USERIDVALIDATION, URL_GETUSERPROFILE;
    private SharedPreferenceReader sharedPreference;

    /**
     * This header name and value go out with the code and user-id requests; the profile request
     * carries only the Authorization header.
     */
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    private String KEY_AUTHORIZATION = "Authorization";
    /**
     * Preference key under which the bearer token is saved once the user-id lookup returns a body.
     */
    private String KEY_TOKEN = "token";

    /**
     * Each request replaces this reference, so it only ever points to the most recent request.
     */
    RequestService webServiceRequest;

    /**
     * Both stay null when the launching intent carries no extras.
     */
    String token;
    String phoneNumber;

    /**
     * Created in onCreate, and started and stopped with the activity's onStart and onStop.
     */
    SmsVerifyCatcher smsVerifyCatcher;

    private APIService mAPIService;

    /**
     * Passed on unchanged as the WELCOME extra to the next screen.
     */
    private String welcomeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveyor_confirm);

        ButterKnife.bind(this);

        // initConfig runs first because it sets the API service and URLs that every request needs;
        // getData must precede setData, which displays the phone number it reads.
        initConfig();
        getData();
        setData();

        // Starts Play Services SMS retrieval; the success listener takes no action.
        SmsRetriever.getClient(this).startSmsRetriever().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        smsVerifyCatcher = new SmsVerifyCatcher(this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {
                // Keeps every digit in the message, so "Your code is 123456" gives "123456".
                String code = parseCode(message);//Parse verification code

                // Setting the text also fires the TextWatcher, whose txtValidation posts the code
                // once the field holds six digits; only a code it did not post is sent here.
                txtOtp.setText(code);
                if(!code.equalsIgnoreCase("") && txtOtp.length() != 6){
                    sendPost(code);
                }
            }
        });

        // Validation runs after each change, on the new text.
        txtOtp.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtValidation();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // The button is enabled only while the field holds six characters, so a click sends that
        // text as the code.
        btnSubmitOrSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = txtOtp.getText().toString();
                sendPost(code);
            }
        });

    }

    /**
     * At exactly six characters the button turns green, is enabled and the code is posted at once;
     * any other length greys it out and disables it. For example, typing the sixth digit triggers
     * a post, and deleting one digit disables the button again.
     */
    public void txtValidation() {

        lengthOfText = txtOtp.length();
        if (lengthOfText == 6) {
            btnSubmitOrSkip.setEnabled(true);
            btnSubmitOrSkip.setBackgroundColor(getResources().getColor(R.color.colorGreen));

            String code = txtOtp.getText().toString();
            sendPost(code);

        } else {
            btnSubmitOrSkip.setEnabled(false);
            btnSubmitOrSkip.setBackgroundColor(getResources().getColor(R.color.dark_grey));
        }
    }

    public void initConfig(){
        util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        mAPIService = ApiUtils.getAPIService();

        // Each endpoint is formed by appending a relative path directly to the base URI.
        URL_USERIDVALIDATION = util.getApiBaseUri() + "api/Account/UserId";
        URL_GETUSERPROFILE = util.getApiBaseUri() + "api/Account/Profile";
    }

    public void getData(){
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            token = extras.getString("token");
            phoneNumber = extras.getString("phone");
        }
    }

    public void setData(){
        lblMobileNumber.setText(phoneNumber);
    }

    /**
     * Returns the last four characters, so "200012345678" gives "5678". A value of four characters
     * or fewer is returned unchanged.
     */
    public String getLast4Digit(String value){
        String nic =  value;

        if(value.length() > 4)
        {
            nic = value.substring(value.length() - 4);
        }
        return nic;
    }

    public String parseCode(String message) {
        // Every non-digit is removed and the remaining digits are joined, so "Code 12 34 56" gives
        // "123456". A message with no digits gives "".
        return message.replaceAll("[^0-9]", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        smsVerifyCatcher.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so the catcher can go on listening once SMS permission is
        // granted.
        smsVerifyCatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends the code with the bearer token and app identifier headers. A successful reply moves on
     * to the user-id lookup; any other reply marks the field "Invalid Pin". A network failure
     * shows the same dialog as the user-id lookup's.
     */
    public void sendPost(String code) {

        final Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        // The request runs asynchronously, and both callbacks run after sendPost has returned.
        mAPIService.sendOtpRequest(headers, code).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

               // Any 2xx status counts as success.
               if(response.isSuccessful()){
                    sendUserIdRequest();
               }
               else{
                   // Shows the error on the code field itself instead of opening a dialog.
                   txtOtp.setError("Invalid Pin");
               }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showErrorDialog("Server Error", "Can't connect to server");
            }
        });

    }

    public void sendUserIdRequest(){
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        final Map<String, String> params = new HashMap<String, String>();
        // A GET request with an empty parameter map; only the headers carry the credentials.
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_USERIDVALIDATION, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {

                    // The profile request is sent before the id is saved and the next screen
                    // opens. Its reply is handled separately in getUserProfile.
                    getUserProfile();

                    sharedPreference.setConfiguration(KEY_TOKEN, token);

                    // Drops the first and last characters, so a body of "\"42\"" yields 42. The
                    // body must be at least two characters long.
                    String id = response.substring(1, response.length() - 1); //Remove unnecessary quotation
                    sharedPreference.setId("KEY_USERID", id);
                    // Opens the survey screen and finishes this one.
                    startActivity(getApplicationContext(), ManageSurveyActivity.class);
                }
                else {
                    showErrorDialog("Response Error", "Can't connect to server");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure that carries an HTTP reply shows the credentials dialog, while one
                // without a reply, such as no connection, shows the server dialog.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 500) {
                        showErrorDialog("Invalid Credentials", "NIC/Passport or Password is incorrect");
                    }
                    else {
                        showErrorDialog("Invalid Credentials", "NIC/Passport or Password is incorrect");
                    }
                }
                else {
                    showErrorDialog("Server Error", "Can't connect to server");
                }
            }
        });
    }

    private void getUserProfile(){
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);

        final Map<String, String> params = new HashMap<String, String>();
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_GETUSERPROFILE, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }

            @Override
            public void onResponse(String response) {
                // A null body is ignored, and nothing is shown.
                if (response != null){
                    try {

                        JSONObject jsonObj = new JSONObject(response);

                        // getBoolean and getString throw when a key is absent. The catch below
                        // then skips every later step, but values saved before the throw stay
                        // saved.
                        boolean isProfileCompleted = jsonObj.getBoolean("IsProfileCompleted");
                        String nicPassport = jsonObj.getString("NicPassPort");
                        String id = jsonObj.getString("Id");
                        String fullName = jsonObj.getString("FullName");
                        String profilePic = jsonObj.getString("ProfilePic");

                        Log.d("Itachi",profilePic);

                        sharedPreference.setUserNicPassport("KEY_NICPASSPORT", nicPassport);
                        sharedPreference.setUserName("KEY_USERNAME", fullName);
                        sharedPreference.setUserId("KEY_USER_ID", id);

                        // Subscription is read only when the key is present and not JSON null.
                        if(!jsonObj.isNull("Subscription")){
                            JSONObject subscription = jsonObj.getJSONObject("Subscription");
                            double fee = subscription.getDouble("Fee");
                            String currency = subscription.getString("FeeCurrency");
                        }

                        if (profilePic != null) {
                            sharedPreference.setImage("KEY_USER_IMAGE", profilePic);
                        }

                        // The district topic is kept in step with the profile. If none is stored,
                        // the code subscribes and saves it. If a different code is stored, for
                        // example "CO" when the new code is "GA", it unsubscribes from "CO",
                        // subscribes to "GA" and saves "GA". If the stored code matches ignoring
                        // case, nothing changes.
                        if (!jsonObj.isNull("District")) {
                            JSONObject district = jsonObj.getJSONObject("District");

                            if (district.has("Code")) {
                                String districtCode = district.getString("Code");

                                String previousDistrict = sharedPreference.getConfiguration(Config.KEY_DISTRICT);

                                if (previousDistrict == null){
                                    FirebaseMessaging.getInstance().subscribeToTopic(districtCode);
                                    sharedPreference.setConfiguration(Config.KEY_DISTRICT, districtCode);
                                } else {
                                    if(!districtCode.equalsIgnoreCase(previousDistrict)){
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(previousDistrict);
                                        FirebaseMessaging.getInstance().subscribeToTopic(districtCode);
                                        sharedPreference.setConfiguration(Config.KEY_DISTRICT, districtCode);
                                    }
                                }
                            }

                        }

                        // The same subscription rule as for the district, under its own preference
                        // key.
                        if (!jsonObj.isNull("ElectoralDivision")) {
                            JSONObject electoralDivision = jsonObj.getJSONObject("ElectoralDivision");

                            if (electoralDivision.has("Code")) {
                                String electoralDivisionCode = electoralDivision.getString("Code");

                                String previousElectoralDivision = sharedPreference.getConfiguration(Config.KEY_ELECTORAL_DIVISION);

                                if (previousElectoralDivision == null){
                                    FirebaseMessaging.getInstance().subscribeToTopic(electoralDivisionCode);
                                    sharedPreference.setConfiguration(Config.KEY_ELECTORAL_DIVISION, electoralDivisionCode);
                                } else {
                                    if(!electoralDivisionCode.equalsIgnoreCase(previousElectoralDivision)){
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(previousElectoralDivision);
                                        FirebaseMessaging.getInstance().subscribeToTopic(electoralDivisionCode);
                                        sharedPreference.setConfiguration(Config.KEY_ELECTORAL_DIVISION, electoralDivisionCode);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed profile request only shows a toast, and the lookup that started it goes
                // on to the next screen.
                Toast.makeText(SurveyorConfirm.this, "Can't connect to server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a cancelable dialog whose OK button only dismisses it.
     */
    private void showErrorDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * This overload uses the context and class only to build the intent, then starts it through
     * this activity.
     */
    public void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("WELCOME", welcomeStatus);
        // With CLEAR_TOP, if ManageSurveyActivity is already in the task, the activities above it
        // are removed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // kill current activity
        finish();
    }

}
