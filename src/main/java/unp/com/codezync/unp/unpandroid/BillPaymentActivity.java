/*
 * Collects a phone number and starts a PIN-based payment. On create it reads the caller's extras
 * and fetches the signed-in user's profile to prefill the number. On submit it validates the
 * number, checks connectivity and the agreement checkbox, then posts an init request. Both
 * requests go through WebRequestService with a bearer token from shared preferences, and both
 * share the one loading dialog in md, which every response or error dismisses. A successful init
 * response yields a server id, which is forwarded with the member extras to
 * DialogVerificationActivity.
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
import android.util.Log;
import android.view.LayoutInflater;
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

import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class BillPaymentActivity extends AppCompatActivity {

    private String TAG = "CODEZYNC-ADVANCED-REGISTER";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";

    /**
     * URL_GETUSERPROFILE is built once in uiInitConfig, while URL_INITPINPAY is rebuilt on every
     * call to sendInitPinPay.
     */
    private String URL_GETUSERPROFILE;
    private String URL_CHECKPINSTATUS;
    private String URL_INITPINPAY;


    /**
     * Payment context taken from the launching intent and passed on unchanged to the verification
     * screen; nicOrPhoneNumber stays empty when the caller gives none.
     */
    private boolean isPayForMember = false;
    private boolean isPayForExistingMember = false;
    private String nicOrPhoneNumber = "";

    private TextInputLayout inputNumber;
    private ImageView help;
    private TextView proceed;
    private EditText number;
    /**
     * Holds the profile number after getUserProfile, then the shortened number actually sent once
     * sendInitPinPay runs.
     */
    private String phoneNumber;

    private utilities util;
    private CheckBox isAgreed;
    private String token;
    private SharedPreferenceReader sharedPreference;
    RequestService webServiceRequest;
    AlertDialog alertDialog;
    private String serverId;
    /**
     * Set by showLoading and dismissed in the success and error callbacks of both requests.
     */
    private MaterialDialog md;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment);
        // uiInit must come first because the profile response writes into number, and uiInitConfig
        // must come before getUserProfile because it creates the preference reader and builds
        // URL_GETUSERPROFILE.
        uiInit();
        uiInitConfig();
        getUserProfile();
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    public void uiInit(){
        proceed=findViewById(R.id.btn_submit);
        number=findViewById(R.id.txt_nicPassport);
        isAgreed = findViewById(R.id.checkBox);
    }

    public void uiInitConfig(){
        util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());

        URL_GETUSERPROFILE = util.getApiBaseUri() + "api/Account/Profile";
        Bundle params = getIntent().getExtras();

        // Extras are optional. Bundle.getBoolean returns false for a missing key, and a missing
        // NIC comes back null, so it is reset to empty; otherwise string concatenation would put
        // the word null into the init query.
        if (params != null) {
            isPayForMember =params.getBoolean("PAY_FOR_MEMBER");
            nicOrPhoneNumber= params.getString("KEY_MEMBER_NIC");
            isPayForExistingMember=params.getBoolean("PAY_FOR_EXISTING_MEMBER");
            if(nicOrPhoneNumber==null){
                nicOrPhoneNumber="";
            }
        }
    }

    /**
     * Checks run in a fixed order: number format, then connectivity, then agreement. An unchecked
     * box opens the agreement dialog, whose agree view sends the same request. Either way the
     * request ends in sendInitPinPay with the stored nicOrPhoneNumber.
     */
    private void submitForm() {
        if (!validateNumber()) {
            return;
        }
        if(this.isNetworkAvailable()) {
            if (isAgreed.isChecked()) {
                sendInitPinPay(nicOrPhoneNumber);
            } else {
                showAgreementDialog();
            }
        }
        else{
            Toast.makeText(this,"Internet Connection Error", Toast.LENGTH_LONG).show();
        }
    }

    //Check internet connection is available or Not
    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The dialog is indeterminate (progress(true, 0)) and closes neither on its own nor on an
     * outside tap, so it stays up until a callback calls md.dismiss().
     */
    public void showLoading(){
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        md.setCanceledOnTouchOutside(false);
    }

    /**
     * A cancelable notice whose OK button adds nothing beyond the default dismissal.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        alert.show();
    }

    /**
     * Inflates the instruction popup layout into a dialog; its OK view only dismisses that dialog.
     */
    public void showEzcashPayamentInstruction(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.easycash_popup, null);
        builder.setView(dialogLayout);
        final TextView okButton=dialogLayout.findViewById(R.id.btnOk);
        final AlertDialog dialog=builder.create();
        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog is not cancelable, so only the agree or decline views close it. Agree also sends
     * the payment request with the stored nicOrPhoneNumber.
     */
    public void showAgreementDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.activity_agreement, null);
        builder.setView(dialogLayout);
        final TextView agreeTermsAndConditionButton=dialogLayout.findViewById(R.id.agree);
        final TextView declineTermsAndConditionButton=dialogLayout.findViewById(R.id.decline);
        final AlertDialog termsAndConditionDialog=builder.create();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes keeps every other setting, so only width and
        // height are overridden with WRAP_CONTENT.
        lp.copyFrom(termsAndConditionDialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //.show() method needs to be called before setting the values
        termsAndConditionDialog.show();

        termsAndConditionDialog.getWindow().setAttributes(lp);

        agreeTermsAndConditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsAndConditionDialog.dismiss();
                sendInitPinPay(nicOrPhoneNumber);
            }
        });

        declineTermsAndConditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsAndConditionDialog.dismiss();
            }
        });
    }

    /**
     * Passes only when the trimmed text is non-empty and the raw text is exactly 10 characters.
     * For example, 0123456789 passes, while 12345 sets the err_msg_phone_number error and moves
     * focus to the field.
     */
    private boolean validateNumber() {
        if (!number.getText().toString().trim().isEmpty() && number.getText().toString().length() == 10) {
            return true;
        } else {
            number.setError(getString(R.string.err_msg_phone_number));
            requestFocus(number);
            return false;
        }
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepts focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void sendInitPinPay(final String nicOrPhoneNumber){
        Log.d(TAG, "Executing sendInitPinPay");
        showLoading();
        // A 10-character number loses its first character before it is sent, so 0123456789 becomes
        // 123456789. Since validateNumber already required 10 characters, this applies on every
        // normal submit.
        phoneNumber=number.getText().toString();
        if(phoneNumber.length()==10){
            phoneNumber=phoneNumber.substring(1,phoneNumber.length());
        }
        // Both values are appended to the query string as they are, for example
        // InitPinPay?phoneNumber=123456789&nic= when no NIC was passed in.
        URL_INITPINPAY = util.getApiBaseUri() + "api/Account/InitPinPay?phoneNumber="+phoneNumber+"&nic="+nicOrPhoneNumber;

        // The token is read again on every call, so a token stored after onCreate is still picked
        // up.
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put(KEY_AUTHORIZATION,"Bearer " + token);
        Map<String, String> bodyParams = new HashMap<String, String>();
        // A POST with an empty body; all inputs travel in the query string.
        webServiceRequest = new WebRequestService(getApplicationContext(),Request.Method.POST, URL_INITPINPAY, headerParams,
                bodyParams);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                md.dismiss();
                if (response != null) {
                    // Drops the first and last character of the body, so a quoted value "ab12"
                    // yields ab12; the body therefore needs at least two characters.
                    serverId=response.substring(1,response.length()-1);
                    // The payment extras received at start are forwarded unchanged, together with
                    // the server id, so the verification screen sees the same context; this
                    // activity stays on the back stack.
                    Intent myIntent = new Intent(getApplicationContext(), DialogVerificationActivity.class);
                    myIntent.putExtra("PAY_FOR_EXISTING_MEMBER", isPayForExistingMember);
                    myIntent.putExtra("PAY_FOR_MEMBER", isPayForMember);
                    myIntent.putExtra("KEY_MEMBER_NIC", nicOrPhoneNumber);
                    myIntent.putExtra("KEY_SERVERID", serverId);
                    startActivity(myIntent);
                }
                else {
                    showErrorDialog("Update Failed","Please check the updated details");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                NetworkResponse response = error.networkResponse;
                // With no response or no body, as with a Volley timeout or a lost connection, the
                // generic message is shown instead.
                if (response != null && response.data != null) {
                    // A 400 or any other status with a body shows the server's "Message".
                    switch (response.statusCode) {
                        case 400:
                        default:
                            String json = null;
                            try {
                                // new String(byte[]) decodes the body with the platform's default
                                // charset.
                                json = new String(response.data);
                                JSONObject jsonObj = new JSONObject(json);
                                // getString throws when "Message" is absent, which lands in the
                                // catch and shows the failure without it.
                                String errorMsg = jsonObj.getString("Message");
                                if(errorMsg!=null){
                                    showErrorDialog("Payment Failed", errorMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog("Payment Failed", "Can't connect to server.");
                            }

                            break;

                    }
                }
                else{
                    showErrorDialog("Payment Failed", "Can't connect to server.");
                }
            }

        });
    }

    /**
     * GETs the profile with the bearer token and copies its PhoneNumber field into the number box,
     * so the user normally only has to confirm it. A missing field or a body that cannot be parsed
     * lands in the catch and shows the error dialog.
     */
    public void getUserProfile(){
        Log.d(TAG, "Executing getUserProfile");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        showLoading();
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put(KEY_AUTHORIZATION,"Bearer " + token);
        Map<String, String> bodyParams = new HashMap<String, String>();
        webServiceRequest = new WebRequestService(getApplicationContext(),Request.Method.GET, URL_GETUSERPROFILE, headerParams,
                bodyParams);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                md.dismiss();
                if (response != null) {
                    try {
                        JSONObject userObj = new JSONObject(response);
                        phoneNumber=userObj.getString("PhoneNumber");
                        number.setText(phoneNumber);
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        showErrorDialog("Response Error","Can't connect to server");
                    }
                }
                else {
                    showErrorDialog("Response Error","Can't connect to server");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }

            // Any transport or HTTP error gives one generic message here; unlike sendInitPinPay,
            // the error body is not read.
            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                showErrorDialog("Server Error","Can't connect to server");
            }

        });
    }

}
