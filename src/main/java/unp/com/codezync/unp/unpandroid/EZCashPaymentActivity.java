/*
 * Collects a 10-digit phone number, starts a mobile-wallet payment on the server, polls its
 * status, and then records a member payment. onCreate wires the views and reads the intent extras
 * before getUserProfile, whose reply pre-fills the number field. The submit button then runs
 * submitForm, which checks the number, the connection and the agreement checkbox.
 * showPaymentProcessDialog opens a blocking progress dialog, starts a 60-second timer and calls
 * sendInitEzCash. Its reply stores requestId, which checkEzCashStatus polls until the server
 * answers SUCCESS, and sendExistingMemberPaymentRequest then ends in a success dialog that opens
 * HomeActivity. Shared fields (progressDialog, md, requestId, token, phoneNumber) carry state
 * between these asynchronous callbacks, so each must be set before the request whose callbacks
 * read it.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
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

/* Class used to perform the easy cash payment
*/

public class EZCashPaymentActivity extends AppCompatActivity {

    //ui components
    private  TextView textTimer;
    private  TextView proceed;
    private  EditText number;
    private  ImageView help;
    private  TextInputLayout inputNumber;
    private CheckBox isAgreed;
    /**
     * Server id for the payment started by sendInitEzCash, taken from its reply with the
     * surrounding quotes removed; checkEzCashStatus sends it back in every poll.
     */
    private String requestId;
    /**
     * Timer created by startTimer; when it finishes it closes progressDialog, whatever state the
     * requests are in.
     */
    private CountDownTimer countDownTimer;
    /**
     * Blocking dialog built in showPaymentProcessDialog; the init and status callbacks dismiss it
     * and so does the timer, so it must exist before sendInitEzCash runs.
     */
    AlertDialog progressDialog;
    //Strings
    private String token;
    private String TAG="CODEZYNC-ADVANCED-REGISTER";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN="token";

    /*Used to send number if user is not a member. If it's member then Nic number will be send
    * Nic number is referred from existing user activity*/
    private String nicNumberOrPhoneNumber="";
    /**
     * Read from the PAY_FOR_MEMBER extra; in this class it only decides whether the success dialog
     * shows a thank-you toast before opening HomeActivity.
     */
    private boolean isPayForMember=false;
    /**
     * Read from the PAY_FOR_EXISTING_MEMBER extra and sent as isExistingMember once the status
     * check returns SUCCESS.
     */
    private boolean isPayForExistingMember=false;
    /**
     * Written by getUserProfile with the server's number and again by sendInitEzCash with the
     * number field's text, shortened when it has 10 characters.
     */
    private String phoneNumber;

    private SharedPreferenceReader sharedPreference;
    private utilities util;
    RequestService webServiceRequest;
    /**
     * Loading dialog created by showLoading; the profile callbacks dismiss it, so showLoading must
     * run before that request is sent.
     */
    private MaterialDialog md;

    // URI
    private String URL_GETUSERPROFILE,URL_INITEZCASH,URL_CHECKSTATUS,URL_INTRODUCED_MEMBER_PAYMENT;

    /**
     * Header name and value added only to the member payment request in this class.
     */
    private String KEY_CTOKEN="lk-unp-app-identifier";
    private String customToken="<APP_IDENTIFIER>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezcash_payment);
        uiInit();
        // uiInitConfig must run before getUserProfile, which needs util, sharedPreference and
        // URL_GETUSERPROFILE set here.
        uiInitConfig();

        // Get user profile from server
        getUserProfile();

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    public void uiInit()
    {
        proceed =findViewById(R.id.btn_submit);
        number=(EditText)findViewById(R.id.txt_nicPassport);
        inputNumber=(TextInputLayout)findViewById(R.id.input_layout_number);
        isAgreed=findViewById(R.id.checkBox);

    }

    public void uiInitConfig()
    {
        util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        // Only the profile URL is built here; the other URLs are built inside their request
        // methods because they embed values known only at request time.
        URL_GETUSERPROFILE=util.getApiBaseUri()+"api/Account/Profile";

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //Pay for other member
            this.isPayForMember = bundle.getBoolean("PAY_FOR_MEMBER");
            //Pay for general ExistingMember
            isPayForExistingMember=bundle.getBoolean("PAY_FOR_EXISTING_MEMBER");
            nicNumberOrPhoneNumber=bundle.getString("KEY_MEMBER_NIC");
            // A missing extra yields null, which is replaced with an empty string so that the URLs
            // built later never contain the text null.
            if(nicNumberOrPhoneNumber==null)
            {
                nicNumberOrPhoneNumber="";

            }


        }

    }


    /*method for perform phone number and agreement validation*/
    private void submitForm() {
        // Validation comes first, so an invalid number shows the field error without checking the
        // network.
        if (!validateNumber()) {
            return;
        }
        /*
        IF promise is checked will proceed the payment*/
        if (isNetworkAvailable()) {
            // An unticked box only opens the terms dialog; no request is sent.
            if (isAgreed.isChecked()) {
                showPaymentProcessDialog();
            }

            else
            {
                showAgreementDialog();
            }
        } else {
            Toast.makeText(this, "Internet Connection Error", Toast.LENGTH_LONG).show();
        }

    }

/*Once demand is validated show the dialog
* Then start the timer
* 60s
* Then CALL sendInitEzCash*/
    public void showPaymentProcessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View mview = getLayoutInflater().inflate(R.layout.loading_popup, null);

        builder.setView(mview);
        textTimer = mview.findViewById(R.id.timer);
        progressDialog = builder.create();
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current attributes are copied so that only the width and height change when they are
        // applied after show().
        lp.copyFrom(progressDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        progressDialog.show();
        progressDialog.getWindow().setAttributes(lp);
        // The timer and the request start together; whichever first reaches
        // progressDialog.dismiss() closes it, for example a status reply within 60 seconds or the
        // timer at 60000 ms.
        startTimer(60);

      // nicNumberOrPhoneNumber comes from the KEY_MEMBER_NIC extra and is sent as the nic
      // parameter, possibly as an empty string.
      sendInitEzCash(nicNumberOrPhoneNumber);
    }

    /*Check internet connectivity*/
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /*Loading dialog*/
    public void showLoading() {
        // Indeterminate progress that ignores outside touches and never closes itself; the
        // caller's callbacks must dismiss md.
        md = new MaterialDialog.Builder(this).content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        md.setCanceledOnTouchOutside(false);
    }

    /*Error dialog to show error response and server error*/
    private void showErrorDialog(String title,String message){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK handler is empty; the dialog closes and the screen stays as it is.
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /*Instruction dialog*/
    public void showEzcashPayamentInstruction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mview = getLayoutInflater().inflate(R.layout.easycash_popup, null);
        builder.setView(mview);
        TextView btnOk = mview.findViewById(R.id.btnOk);
        AlertDialog dialog = builder.create();
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }



    /*Success response dialog*/
    private void showSuccessDialog(String title,String message){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    // Both branches open HomeActivity and finish this activity; only the
                    // non-member branch adds a Thank you toast first.
                    if(isPayForMember)
                    {
                        // open home activity
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Toast.makeText(EZCashPaymentActivity.this, "Thank you", Toast.LENGTH_SHORT).show();
                        // open home activity
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /*Terms and condition dialog*/
    public void showAgreementDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View mview = getLayoutInflater().inflate(R.layout.activity_agreement, null);

        builder.setView(mview);
        TextView agree = mview.findViewById(R.id.agree);
        TextView decline = mview.findViewById(R.id.decline);



        final AlertDialog dialog = builder.create();
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);



        // Both buttons only dismiss the dialog and leave the checkbox unchanged, so the user must
        // tick it and submit again before any payment starts.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /*Start timer that dismisses the payment dialog when it finishes*/
    private void startTimer(int seconds) {
        // Seconds become milliseconds, so 60 gives 60000 ms; the 500 ms tick does nothing and only
        // onFinish acts.
        countDownTimer = new CountDownTimer(seconds * 1000, 500) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                progressDialog.dismiss();
            }
        }.start();
    }

    /*Phone number validation*/
    private boolean validateNumber() {
        // The empty test trims spaces but the length test does not; for example, 0123456789 passes
        // and 012345678 (nine characters) fails.
        if (number.getText().toString().trim().isEmpty() || number.getText().toString().length()!=10) {
            inputNumber.setError(getString(R.string.err_msg_phone_number));
            requestFocus(number);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // Keeps the keyboard open so the user can correct the number at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

/*Send request init the new easy cash payment*/
    public void sendInitEzCash(String nic)
    {
        Log.d(TAG,"Executing sendInitEzCash");

        /*A 10 digit number is sent without its leading digit*/
        phoneNumber=number.getText().toString();

        // For example, 0123456789 is sent as 123456789; text of any other length is sent
        // unchanged.
        if(phoneNumber.length()==10)
        {
            phoneNumber=phoneNumber.substring(1,phoneNumber.length());
        }

        // Both values go straight into the query string, and the request body is an empty map.
        URL_INITEZCASH=util.getApiBaseUri()+"api/Account/InitEzCash?phoneNumber="+phoneNumber+"" +
                "&nic="+nic;
        // The token is reread from preferences for every request and sent as a Bearer
        // Authorization header.
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> authHeaders = new HashMap<>();
        authHeaders.put(KEY_AUTHORIZATION,("Bearer "+token));
        // use the same webservice RequestService class for every request with different parameters
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_INITEZCASH, authHeaders,
                new HashMap<String, String>());

        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if(response!=null)
                {
                    // The reply is a quoted string, so a reply of "abc" becomes abc; requestId
                    // must be set here before checkEzCashStatus builds its URL.
                    requestId=response.substring(1,response.length() - 1);
                   checkEzCashStatus();
                }
                else
                {
                    // A null body leaves progressDialog open until the 60-second timer closes it.
                    showErrorDialog("Update Failed","Please check the updated details");
                }

            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // The timer keeps running, and its later dismiss acts on an already closed dialog.
                progressDialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // A 400 or any other status with a body shows the server's "Message".
                    switch (networkResponse.statusCode) {
                        case 400:
                        default:
                            try {
                                // Server Error Message
                                String json = new String(networkResponse.data);
                                JSONObject jsonObject=new JSONObject(json);
                                String responseMsg=jsonObject.getString("Message");
                                if(responseMsg!=null)
                                {
                                    showErrorDialog("Payment Failed",responseMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached when the body is not JSON or has no Message key, since
                                // getString throws for a missing key.
                                showErrorDialog("Payment Failed","Can't connect to server.");
                            }
                    }
                }
                else
                {
                    showErrorDialog("Payment Failed","Can't connect to server.");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });

    }

/*Check easy cash status until it is SUCCESS
* Then send sendExistingMemberPaymentRequest with isPayForExistingMember*/
    public void checkEzCashStatus()
    {
        Log.d(TAG,"Executing checkEzCashStatus");

        URL_CHECKSTATUS=util.getApiBaseUri()+"api/Account/CheckEzCashStatus?requestId="+requestId;
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> authHeaders = new HashMap<>();
        authHeaders.put(KEY_AUTHORIZATION,("Bearer "+token));
        // use the same webservice RequestService class for every request with different parameters
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_CHECKSTATUS, authHeaders,
                new HashMap<String, String>());

        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // The progress dialog closes on the first status reply, so any later polls run
                // without it.
                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }

                if(response!=null)
                {
                    String responseText=response.substring(1,response.length() - 1);
                    // Any text other than SUCCESS, in any letter case, sends another poll at once
                    // with no delay, so polling continues until SUCCESS, a null body or an error.
                    if(responseText.equalsIgnoreCase("SUCCESS"))
                    {
                        // Both branches pass the flag's own value as isExistingMember, with the
                        // same member identifier that was sent to InitEzCash.
                        if(isPayForExistingMember)
                        {
                            sendExistingMemberPaymentRequest(nicNumberOrPhoneNumber,true);
                        }
                        else {
                            sendExistingMemberPaymentRequest(nicNumberOrPhoneNumber,false);
                        }

                    }

                    else
                    {
                        checkEzCashStatus();
                    }
                }
                else
                {
                    showErrorDialog("Payment Failed","Please check the updated details");
                }

            }
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Only a 400 with a readable Message shows a dialog; other statuses with a
                    // body, or an unreadable body, end the polling with no message.
                    switch (networkResponse.statusCode) {
                        case 400:
                            try {
                                // Server Error Message
                                String json = new String(networkResponse.data);
                                JSONObject jsonObject=new JSONObject(json);
                                String responseMsg=jsonObject.getString("Message");
                                if(responseMsg!=null)
                                {
                                    showErrorDialog("Payment Failed",responseMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }
                else
                {
                    showErrorDialog("Payment Failed","Can't connect to server.");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /*Pay for member
    * Accept nic number
    * And True or false
    * isExistingMember*/
    public void sendExistingMemberPaymentRequest(String nicOrPhoneNumber,boolean isExistingMember)
    {
        Log.d(TAG,"Executing sendExistingMemberPaymentRequest");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        // The identifier and flag go in the query string, for example
        // nicOrPhoneNumber=X&isExistingMember=true.
        URL_INTRODUCED_MEMBER_PAYMENT=util.getApiBaseUri()+"api/Account/IntroduceMemberPayment?nicOrPhoneNumber="
                +nicOrPhoneNumber+"&isExistingMember="+isExistingMember;

        Map<String, String> authHeaders = new HashMap<>();
        authHeaders.put(KEY_AUTHORIZATION,("Bearer "+token));
        // Of the requests in this class, only this one also carries the app identifier header.
        authHeaders.put(KEY_CTOKEN,customToken);
        // use the same webservice RequestService class for every request with different parameters
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_INTRODUCED_MEMBER_PAYMENT, authHeaders,
                new HashMap<String, String>());

        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Any non-null body counts as success; its content is not read.
                if(response!=null)
                {
                    showSuccessDialog("Payment","Your payment is successful");
                }
                else
                {
                    showErrorDialog("Member Payment Failed","Please enter valid details");
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // The status reply has already closed the progress dialog, so this handler has
                // nothing to dismiss.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Only 400 is handled; other statuses with a body show nothing, and a body
                    // that is not JSON with a Message key only prints the stack trace.
                    switch (networkResponse.statusCode) {
                        case 400:
                            try {
                                // Server Error Message
                                String json = new String(networkResponse.data);
                                JSONArray jsonArray=new JSONArray();
                                JSONObject jsonObject=new JSONObject(json);
                                String errorMsg=jsonObject.getString("Message");
                                showErrorDialog("Member Payment Failed",errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                else
                {
                    showErrorDialog("Member Payment Failed","Can't connect to server.");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

   /*Get user details from server and fill in the phone number*/
    public void getUserProfile()
    {
        Log.d(TAG,"Executing getUserProfile");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        // showLoading assigns md before the request is sent, and the callbacks rely on it to
        // dismiss the dialog.
        showLoading();
        Map<String, String> authHeaders = new HashMap<>();
        authHeaders.put(KEY_AUTHORIZATION,("Bearer "+token));
        // use the same webservice RequestService class for every request with different parameters
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_GETUSERPROFILE, authHeaders,
                new HashMap<String, String>());

        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so that both the success path and the error path leave
                // the loading dialog closed.
                md.dismiss();

                if(response!=null)
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(response);
                        // If "PhoneNumber" is missing the field keeps whatever it held, and the
                        // error is shown.
                        phoneNumber = jsonObject.getString("PhoneNumber");
                        // Puts the server's number in the field; validateNumber later requires it
                        // to be exactly 10 characters.
                        number.setText(phoneNumber);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog("Response Error","Can't connect to server");
                    }
                }
                else
                {
                    showErrorDialog("Response Error","Can't connect to server");
                }

            }
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure, with or without a server body, shows the same message.
                md.dismiss();
                showErrorDialog("Server Error","Can't connect to server");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }
}
