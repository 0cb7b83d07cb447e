/*
 * Lets a user who has forgotten their password submit an NIC or passport number, and on success
 * moves them to PasswordVerificationActivity with that number. onCreate binds the views first. It
 * then runs initConfig, which builds the endpoint URLs from the API base URI. Only after that does
 * it attach the submit listener, so a tap always finds the URL and the preference reader set. A
 * tap runs submitResetForm, which checks that the field is not blank, checks connectivity, and
 * then posts the number through WebRequestService. The response callbacks either navigate onward
 * or show an AlertDialog built by showErrorDialog.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class ForgotPasswordActivity extends AppCompatActivity {
    private String URL_VERIFYPAYMENT;
    private String URL_FORGETPASSWORD;
    private String URL_GETTOKEN;
    private String URL_VALIDATETOKEN;
    private String URL_USERIDVALIDATION;
    /**
     * Header name under which the app identifier is sent with the request from this screen.
     */
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    private String KEY_USERNAME = "username";
    private String KEY_PASSWORD = "password";
    private String KEY_GRANT_TYPE = "grant_type";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    /**
     * Form field name that carries the NIC or passport number to the server.
     */
    private String KEY_NIC = "NicPassport";
    /**
     * Each pattern is applied with matches(), so the whole input must fit: 123456789V fits the
     * first, 199012345678 fits the second, and N1234567 fits the passport pattern.
     */
    private static final String NIC_PATTERN1 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][a-zA-Z]";
    private static final String NIC_PATTERN2 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    private static final String PASSPORT_PATTERN = "^[N,n][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    private Pattern nicPattern1 = Pattern.compile(NIC_PATTERN1);
    private Pattern nicPattern2 = Pattern.compile(NIC_PATTERN2);
    private Pattern passportPattern = Pattern.compile(PASSPORT_PATTERN);

    /**
     * Shared by the three validate methods; each call overwrites it with a matcher for its own
     * pattern, so it only ever holds the latest one.
     */
    private Matcher matcher;
    private SharedPreferenceReader sharedPreference;
    private String token;
    private String value;
    private String welcomeStatus;
    private utilities util;
    RequestService webServiceRequest;

    EditText txt_nicPassport;
    boolean isValid;
    Button btn_submit;
    ImageView img_back;

    private static final String TAG = "CZ-ForgotPasswActivity";
    private static String SUPPORT = "Support";
    private static String FELLOW_MEMBER = "FellowMember";
    private static String ADMINISTRATOR = "Administrator";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initUi();
        initConfig();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResetForm();
            }
        });
    }

    public void initConfig() {
        Log.d(TAG, "Executing initConfig");
        util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        value = sharedPreference.getConfiguration(KEY_TOKEN);
        URL_GETTOKEN = util.getApiBaseUri() + "token";
        URL_VALIDATETOKEN = util.getApiBaseUri() + "api/Account";
        URL_USERIDVALIDATION = util.getApiBaseUri() + "api/Account/UserId";
        URL_VERIFYPAYMENT = util.getApiBaseUri() + "api/Account/VerifyPayment";
        URL_FORGETPASSWORD = util.getApiBaseUri() + "api/Account/ForgotPassword";
    }

    public void initUi() {
        txt_nicPassport = findViewById(R.id.txt_nicPassport);
        btn_submit = findViewById(R.id.btn_submit);
        img_back = findViewById(R.id.img_back);
    }

    /**
     * Stops at the first failed check: a blank field gets an inline error and a missing network
     * shows a toast. Only when both checks pass is the request sent.
     */
    private void submitResetForm() {
        if(!validateResetnicPassport()) {
            return;
        } else {
            if(isNetworkAvailable()) {
                sendResetNicRequest();
            } else {
                Toast.makeText(this, "Internet Connection Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so that case counts as
     * offline, as does a network that is present but not connected.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    private boolean validateResetnicPassport() {
        validateNicPattern1(txt_nicPassport.getText().toString());
        validateNicPattern2(txt_nicPassport.getText().toString());
        validatePassportPattern(txt_nicPassport.getText().toString());
        // Trimming makes input of only spaces count as empty; the error text comes from the
        // err_msg_nic_pasport string resource and focus moves back to the field.
        if (txt_nicPassport.getText().toString().trim().isEmpty()){
            txt_nicPassport.setError(getString(R.string.err_msg_nic_pasport));
            requestFocus(txt_nicPassport);
            return false;
        }
        return true;
    }

    public boolean validateNicPattern1(String nicPassport){
        matcher = nicPattern1.matcher(nicPassport);
        return matcher.matches();
    }

    public boolean validateNicPattern2(String nicPassport){
        matcher = nicPattern2.matcher(nicPassport);
        return matcher.matches();
    }

    public boolean validatePassportPattern(String nicPassport){
        matcher = passportPattern.matcher(nicPassport);
        return matcher.matches();
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Posts the number as a form parameter to the ForgotPassword endpoint, with the app identifier
     * header built here; the URL must already be set by initConfig.
     */
    public void sendResetNicRequest(){
        Log.d(TAG, "Executing sendResetNicRequest");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_CTOKEN, customToken);
        Map<String, String> params = new HashMap<>();
        params.put(KEY_NIC, txt_nicPassport.getText().toString());
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_FORGETPASSWORD, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Any non-null body counts as success. The number is read from the field again and
                // passed on under the extra key KEY_NICPASSPORT.
                if(response != null) {
                    Intent intent = new Intent(getApplicationContext(), PasswordVerificationActivity.class);
                    intent.putExtra("KEY_NICPASSPORT", txt_nicPassport.getText().toString());
                    startActivity(intent);
                } else {
                    showErrorDialog("Server Error", "Can't connect to server");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // A 400 with a body shows the server's "Message"; other status codes with a body,
                // or a 400 body without one, show the generic failure.
                if (response != null && response.data != null) {
                    if(response.statusCode == 400) {
                        // getString throws when the body is not JSON or lacks Message, and the
                        // catch then falls back to the generic text; a body such as
                        // {"Message":"User not found"} shows that text instead.
                        try {
                            String responseBody = new String(error.networkResponse.data);
                            JSONObject jsonResponse = new JSONObject(responseBody);
                            String message = jsonResponse.getString("Message");
                            showErrorDialog("Password Reset Failed", message);
                        } catch (Exception e){
                            e.printStackTrace();
                            showErrorDialog("Password Reset Failed", "Can't connect to server.");
                        }
                    } else {
                        showErrorDialog("Password Reset Failed", "Can't connect to server.");
                    }
                } else {
                    showErrorDialog("Password Reset Failed", "Can't connect to server.");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Shows a cancelable dialog whose OK handler does nothing; pressing the button closes the
     * dialog, and so do Back and a tap outside it.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }
}
