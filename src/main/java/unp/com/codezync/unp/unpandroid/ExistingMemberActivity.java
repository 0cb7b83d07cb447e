/*
 * Checks a member's NIC or phone number with the server and, if the check passes, opens the
 * payment screen for that member. onCreate loads the views and reads the PAY_FOR_MEMBER and
 * PAY_FOR_EXISTING_MEMBER extras, and the submit button runs sendExistingMemberPaymentRequest.
 * That method picks the account or wallet verification endpoint from isPayForMember. A non-null
 * reply leads to the startActivity overload, which forwards both flags and the typed number as
 * extras and finishes this screen, while failures show dialogs. The loading dialog md is created
 * before each request and dismissed first in both callbacks.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/* Used to validate the nic number
* Is it existing user
* If it's existing user need to pay for the member*/
public class ExistingMemberActivity extends AppCompatActivity {
    // Ui components
    private EditText nicOrPhoneNUmber;
    private Button btnSubmit;
    private ImageView img_back;

    // URI
    private String URL_VALIDATE_NIC_PHONENUMBER;

    private SharedPreferenceReader sharedPreference;
    private utilities util;
    private String KEY_AUTHORIZATION = "Authorization";
    RequestService webServiceRequest;
    private String KEY_TOKEN="token";
    private MaterialDialog md;
    private String token;
    private String TAG="CODEZYNC-ExistingMemberActivity";
    private String KEY_CTOKEN="lk-unp-app-identifier";
    private String customToken="<APP_IDENTIFIER>";
    private boolean isAgreed=false;
    /**
     * When true, the api/Account verification endpoint is used and a toast is shown before the
     * payment screen opens; when false, api/wallet is used.
     */
    private boolean isPayForMember=false;
    /**
     * Set by the wallet's pay button and forwarded unchanged to the payment activity as
     * PAY_FOR_EXISTING_MEMBER, so the payment goes out with isExistingMember=true.
     */
    private boolean isPayForExistingMember=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_member);
        uiInit();
        // initConfig must run before any submit, since the request needs util and
        // sharedPreference.
        initConfig();


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Retrive user input numbers
                * check isPayForMember or it's invited user and then pay
                * */
               sendExistingMemberPaymentRequest();
            }
        });

    }

    public void uiInit()
    {
        nicOrPhoneNUmber=findViewById(R.id.txt_nicPassport);
        btnSubmit =findViewById(R.id.btn_submit);
        img_back=findViewById(R.id.img_back);
    }

    public void initConfig()
    {
        Log.d(TAG,"Executing initConfig");
        util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        // With no extras both flags stay false, so the wallet endpoint is used.
        if (bundle != null) {
            this.isPayForMember = bundle.getBoolean("PAY_FOR_MEMBER");
            this.isPayForExistingMember=bundle.getBoolean("PAY_FOR_EXISTING_MEMBER");

        }
    }

    /*This method is used to load different
    * payment method activity*/
    public void startActivity(Context packageContext, Class<?> cls) {
        // The extra keys match the ones EZCashPaymentActivity.uiInitConfig reads; KEY_MEMBER_NIC
        // carries the field text as it is at the moment this runs.
        Intent intent = new Intent(packageContext, cls);
        intent.putExtra("PAY_FOR_MEMBER", isPayForMember);
        intent.putExtra("PAY_FOR_EXISTING_MEMBER",isPayForExistingMember);
        intent.putExtra("KEY_MEMBER_NIC",nicOrPhoneNUmber.getText().toString());
        startActivity(intent);
        // finish() removes this screen from the back stack, so going back from the payment screen
        // does not return here.
        finish();
    }

/*Loading dialog webservice call */
    public void showLoading() {
        md = new MaterialDialog.Builder(this).content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        md.setCanceledOnTouchOutside(false);
    }

    /*Send existing payment request
    * Validates the entered NIC/phone number before opening the payment activity*/
    public void sendExistingMemberPaymentRequest()
    {
        Log.d(TAG,"Executing sendExistingMemberPaymentRequest");
        // md is assigned here, before the request, because both callbacks dismiss it.
        showLoading();
        token = sharedPreference.getConfiguration(KEY_TOKEN);

        // For example, with isPayForMember true and input X, the URL ends in
        // api/Account/IsPaymentVerified?nicOrPhoneNumber=X.
        if(isPayForMember)
        {
            URL_VALIDATE_NIC_PHONENUMBER=util.getApiBaseUri()+"api/Account/IsPaymentVerified?nicOrPhoneNumber="
                    +nicOrPhoneNUmber.getText().toString();
        }
        else
        {
            URL_VALIDATE_NIC_PHONENUMBER=util.getApiBaseUri()+"api/wallet/IsPaymentVerified?nicOrPhoneNumber="
                    +nicOrPhoneNUmber.getText().toString();
        }

        Map<String, String> authHeaders = new HashMap<>();
       // The POST carries an empty body map and is authenticated by the Bearer token and the app
       // identifier header.
       authHeaders.put(KEY_AUTHORIZATION,("Bearer "+token));
       authHeaders.put(KEY_CTOKEN,customToken);
        // use the same webservice RequestService class for every request with different parameters
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_VALIDATE_NIC_PHONENUMBER, authHeaders,
                new HashMap<String, String>());

        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {

                md.dismiss();

                // Any non-null body passes the check; both branches open DialogPaymentActivity,
                // and only the member branch adds a toast.
                if(response!=null)
                {
                    if(isPayForMember)
                    {
                        Toast.makeText(ExistingMemberActivity.this, "Payment Via dialog",Toast.LENGTH_SHORT).show();
                        startActivity(getApplicationContext(), DialogPaymentActivity.class);
                    }

                    else
                    {
                        startActivity(getApplicationContext(), DialogPaymentActivity.class);
                    }

                }
                else
                {
                    showErrorDialog("Member Validation Error","Please enter valid NIC/Phone Number");
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    // Only 400 is handled, and it always shows the already-paid text rather than
                    // the parsed Message; a body that fails to parse shows nothing.
                    switch (networkResponse.statusCode) {
                        case 400:
                            try {
                                // Server Error Message
                                String json = new String(networkResponse.data);
                                JSONArray jsonArray=new JSONArray();
                                JSONObject jsonObject=new JSONObject(json);
                                String errorMsg=jsonObject.getString("Message");
                                showErrorDialog("Already Paid Member","This member has been already paid, please try another member.");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
                else
                {
                    // Errors with no response body get this message.
                    showErrorDialog("Member Validation Failed","Can't connect to server.");
                }
            }
            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /*Error dialog to show server and webservice error*/
    private void showErrorDialog(String title,String message){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Skips the default key handling, so the back key does nothing
        return false;
    }
}
