/*
 * Collects a six-digit PIN for a pending payment and confirms it with the server in two chained
 * POST requests. onCreate wires the views and reads the server reference, the member's NIC or
 * phone number and the payment flags from the launching intent's extras. The submit button
 * validates the PIN and checks connectivity before calling checkPinPayStatus. When that call's
 * reply reads SUCCESS, sendExistingMemberPaymentRequest posts the member payment, and a reply
 * there returns the user to HomeActivity. Both requests send a Bearer token read from shared
 * preferences; a 400 reply shows the server's Message field, and a failure with no response body
 * shows a fixed connection message.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class DialogVerificationActivity extends AppCompatActivity {
    private String TAG = "CODEZYNC-ADVANCED-REGISTER";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    /**
     * Header name under which customToken is sent, only on the member payment request.
     */
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    /**
     * serverId comes from the KEY_SERVERID extra and goes into the PIN check URL; token is read
     * again from shared preferences before each request.
     */
    private String serverId, token;
    private String URL_CHECKPINSTATUS, URL_INTRODUCED_MEMBER_PAYMENT;
    private String phoneNumber;

    private TextView proceed;
    private EditText pinNumber;
    private ImageView backToPayment;
    private TextInputLayout inputPinNumber;
    /**
     * Both flags stay false when the intent has no extras; only isPayForExistingMembers decides
     * the isExistingMember value sent to the server.
     */
    private boolean isPayForExistingMembers = false;
    private boolean isPayForMembers = false;
    private utilities util;
    RequestService webServiceRequest;
    private SharedPreferenceReader sharedPreference;
    /**
     * Loading dialog created by showLoading and dismissed by either callback of the PIN check
     * request.
     */
    private MaterialDialog md;
    AlertDialog alertDialog;
    /**
     * Holds the KEY_MEMBER_NIC extra, which is later passed as the nicOrPhoneNumber query
     * parameter.
     */
    private String nicOrPhonenumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_verification);

        // uiInit must run first so the views exist before the click listeners below are attached
        // to them.
        uiInit();
        uiInitConfig();

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        backToPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen returns to whichever activity launched it, without
                // contacting the server.
                finish();
            }
        });
    }

    public void uiInit() {
        pinNumber = (EditText) findViewById(R.id.txt_digits);
        inputPinNumber = (TextInputLayout) findViewById(R.id.input_layout_pin);
        proceed = findViewById(R.id.btn_submit);
        backToPayment = findViewById(R.id.img_back);
    }

    public void uiInitConfig() {
        util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());

        // getExtras returns null when the intent carries no extras, so the fields keep their
        // defaults in that case.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serverId = bundle.getString("KEY_SERVERID");
            nicOrPhonenumber = bundle.getString("KEY_MEMBER_NIC");
            // getBoolean yields false when a key is absent.
            isPayForExistingMembers = bundle.getBoolean("PAY_FOR_EXISTING_MEMBER");
            isPayForMembers = bundle.getBoolean("PAY_FOR_MEMBER");
        }
    }

    private void submitForm() {
        // A failed check has already shown the error on the input layout, so submission simply
        // stops.
        if (!validateNumber()) {
            return;
        }

        if (isNetworkAvailable()) {
            checkPinPayStatus();
        } else {
            Toast.makeText(this, "Internet Connection Error", Toast.LENGTH_LONG).show();
        }
    }

    private boolean validateNumber() {
        // Passes only when the raw text is exactly six characters and not blank after trimming;
        // for example "12345" fails on length, six spaces fail because they trim to empty, and
        // "123456" passes.
        if (pinNumber.getText().toString().trim().isEmpty() || pinNumber.getText().toString().length() != 6) {
            inputPinNumber.setError(getString(R.string.err_msg_pin_number));
            requestFocus(pinNumber);
            return false;
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showSuccessDialog(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Cancelling with back or an outside tap closes the dialog without the navigation that the
        // OK button performs.
        dialog.setCancelable(true);
        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // OK opens HomeActivity and finishes this activity so the PIN screen is left
                // behind.
                Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });
        dialog.show();
    }

    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    //show on loading dialog
    public void showLoading() {
        // An indeterminate spinner that does not dismiss itself; it stays until md.dismiss is
        // called in the request callbacks.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // Blocks closing the spinner by tapping outside it while the request is in flight.
        md.setCanceledOnTouchOutside(false);
    }

    public void checkPinPayStatus() {
        Log.d(TAG, "Executing checkPinPayStatus");
        showLoading();
        int pinCode = Integer.parseInt(pinNumber.getText().toString());

        // The server reference and the numeric PIN travel as query parameters, and the body params
        // map stays empty.
        URL_CHECKPINSTATUS = util.getApiBaseUri() + "api/Account/SubmitPinPay?serverRef=" + serverId + "&pin=" + pinCode;
        token = sharedPreference.getConfiguration(KEY_TOKEN);

        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);

        Map<String, String> params = new HashMap<String, String>();

        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_CHECKPINSTATUS, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // The spinner is dismissed before any result dialog so the two never overlap.
                md.dismiss();
                if (response != null) {
                    // the response is a quoted string
                    String clean = response.substring(1, response.length() - 1);
                    // Only an exact SUCCESS, ignoring case, continues. For example, a body of
                    // "\"SUCCESS\"" becomes SUCCESS after the outer quotes are stripped. Any other
                    // status is shown as the payment's failure.
                    if (clean.equalsIgnoreCase("SUCCESS")) {
                        // Both branches chain the second request with the stored NIC or phone
                        // number; only the isExistingMember flag differs.
                        if (isPayForExistingMembers) {
                            sendExistingMemberPaymentRequest(nicOrPhonenumber, true);
                        } else {
                            sendExistingMemberPaymentRequest(nicOrPhonenumber, false);
                        }
                    } else {
                        showErrorDialog("Payment Failed", clean);
                    }
                } else {
                    showErrorDialog("Payment Failed", response);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Only a 400 reply is parsed, as a JSON object whose Message field becomes the
                    // dialog text; a body that does not parse is printed and no dialog appears.
                    if (networkResponse.statusCode == 400) {

                        String json = null;
                        String errorDescription = null;
                        try {
                            json = new String(networkResponse.data);
                            JSONObject jobj = new JSONObject(json);
                            errorDescription = jobj.getString("Message");
                            if (errorDescription != null) {
                                showErrorDialog("Payment Failed", errorDescription);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // With no network response or no body the request never got a server answer,
                    // so a fixed connection message is shown.
                    showErrorDialog("Payment Failed", "Can't connect to server.");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Runs only after the PIN check returned SUCCESS; unlike that call it also sends the app
     * identifier header and shows no spinner.
     */
    public void sendExistingMemberPaymentRequest(String nicOrPhoneNumber, boolean isExistingMember) {
        Log.d(TAG, "Executing sendExistingMemberPaymentRequest");

        token = sharedPreference.getConfiguration(KEY_TOKEN);
        // The caller's NIC or phone number and the existing-member flag become query parameters,
        // for example nicOrPhoneNumber=...&isExistingMember=true when paying for an existing
        // member.
        URL_INTRODUCED_MEMBER_PAYMENT = util.getApiBaseUri() + "api/Account/IntroduceMemberPayment?nicOrPhoneNumber=" + nicOrPhoneNumber + "&isExistingMember=" + isExistingMember;

        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        Map<String, String> params = new HashMap<String, String>();

        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_INTRODUCED_MEMBER_PAYMENT, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Any non-null reply is taken as success; its content is not inspected.
                if (response != null) {
                    showSuccessDialog("Payment", "Your payment is successful");
                } else {
                    showErrorDialog("Member Payment Failed", "Please enter valid details");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String failedMessage = null;
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // As in the PIN check, a 400 body is read as JSON and its Message field is
                    // shown; parsing errors are only printed.
                    if (networkResponse.statusCode == 400) {
                        String json = null;
                        try {
                            json = new String(networkResponse.data);

                            JSONArray jobjArray = new JSONArray();
                            JSONObject jobj = new JSONObject(json);
                            failedMessage = jobj.getString("Message");
                            showErrorDialog("Member Payment Failed", failedMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    showErrorDialog("Member Payment Failed", "Can't connect to server.");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Re-runs validateNumber after each edit, so the PIN error appears or refreshes while typing
     * whenever the watched view is the txt_digits field.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // The switch is on the id of the view given to the constructor, so a watcher built for
            // any other view does nothing.
            switch (view.getId()) {
                case R.id.txt_digits:
                    validateNumber();
                    break;
            }
        }
    }
}
