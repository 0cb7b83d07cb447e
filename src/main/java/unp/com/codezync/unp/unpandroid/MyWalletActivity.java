/*
 * Shows the signed-in user's wallet screen: it loads the profile image, the balance and the member
 * counts, and routes the two buttons to other screens. onCreate binds and styles the views first.
 * Then initConfig builds the preference reader and utilities and starts two GET requests whose
 * callbacks fill the labels. Only the balance request shows a blocking loading dialog, which its
 * callbacks dismiss. Both requests carry a bearer token read from preferences plus an
 * app-identifier header, and a failure in either one shows an error dialog.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class MyWalletActivity extends AppCompatActivity {

    private static final String TAG = "CZ-MyWalletActivity";
    ImageView img_back;
    CircleImageView img_userProfile;
    TextView lbl_title, lbl_description, lbl_currentValue, lbl_noOfIntrMembers,noOfIntrMembers, lbl_noOfPaidMembers,
            noOfPaidMembers,lbl_description2;
    Button btn_invite, btn_pay;

    private SharedPreferenceReader sharedPreference;
    private utilities util;
    /**
     * Loading dialog created by showLoading and dismissed by the balance callbacks; each
     * showLoading call replaces it with a new dialog.
     */
    private MaterialDialog md;
    private String URL_GET_WALLET_BAL;
    private String URL_GET_MEMBER_COUNT;
    private String URL_VERIFYPAYMENT;
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    /**
     * Sent as the value of the KEY_CTOKEN header on both requests in this screen.
     */
    private String customToken = "YOUR_APP_IDENTIFIER";
    /**
     * Reassigned by each request method, so after initConfig it refers to the member-count
     * request.
     */
    RequestService webServiceRequest;
    private String token;

    private Bitmap bitmap;
    private PrintHelper photoPrinter;
    private String ticketUrl;
    boolean isPaymentVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        // initUi must come first because the request callbacks started in initConfig write into
        // the views it looks up.
        initUi();
        initConfig();

        // This read must follow initConfig, which creates sharedPreference; when it returns null
        // the view keeps whatever the layout sets.
        final String image = sharedPreference.getImage("KEY_USER_IMAGE");
        if(image!=null) {
            Glide
                    .with(getApplicationContext())
                    .load(image)
                    .into(img_userProfile);
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), IntroduceMember.class);
                startActivity(intent);
            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ExistingMemberActivity.class);
                // Passed as a boolean extra under this key for ExistingMemberActivity to read.
                intent.putExtra("PAY_FOR_EXISTING_MEMBER", true);
                startActivity(intent);
            }
        });
    }

    public void initUi(){
        Log.d(TAG, "initUi: ");
        img_back = findViewById(R.id.img_back);
        img_userProfile = findViewById(R.id.img_userProfile);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        lbl_currentValue = findViewById(R.id.lbl_currentValue);
        lbl_noOfIntrMembers = findViewById(R.id.lbl_noOfIntrMembers);
        noOfIntrMembers = findViewById(R.id.noOfIntrMembers);
        lbl_noOfPaidMembers = findViewById(R.id.lbl_noOfPaidMembers);
        noOfPaidMembers = findViewById(R.id.noOfPaidMembers);
        lbl_description2 = findViewById(R.id.lbl_description2);
        btn_invite = findViewById(R.id.btn_invite);
        btn_pay = findViewById(R.id.btn_pay);
        //initialize font style
        setFontStyle();
    }

    /**
     * Needs every view field already set, so initUi calls it last; the value labels and buttons
     * get bold faces and their captions get regular ones.
     */
    public void setFontStyle() {
        Log.d(TAG, "setFontStyle: ");
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
        lbl_noOfIntrMembers.setTypeface(fontStyle.open_sans_regular);
        lbl_noOfPaidMembers.setTypeface(fontStyle.open_sans_regular);
        lbl_description2.setTypeface(fontStyle.open_sans_regular);
        lbl_currentValue.setTypeface(fontStyle.open_sans_bold);
        noOfIntrMembers.setTypeface(fontStyle.open_sans_bold);
        noOfPaidMembers.setTypeface(fontStyle.open_sans_bold);
        btn_invite.setTypeface(fontStyle.open_sans_bold);
        btn_pay.setTypeface(fontStyle.open_sans_bold);
    }

    public void initConfig(){
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        util = new utilities(getApplicationContext());
        // Both requests start back to back without waiting, so their responses may arrive in
        // either order; each callback writes only its own labels.
        getWalletBalanceRequest();
        getMemberCount();
    }

    public void getWalletBalanceRequest(){
        Log.d(TAG, "Executing getWalletBalanceRequest");
        // The token is read from preferences on every call rather than cached, and is sent as a
        // header such as Bearer abc123.
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        showLoading();
        URL_GET_WALLET_BAL = util.getApiBaseUri() + "api/wallet/CheckWalletBalance";
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION,"Bearer "+token);
        headers.put(KEY_CTOKEN,customToken);
        Map<String, String> param = new HashMap<>();
        webServiceRequest = new WebRequestService(getApplicationContext(),Request.Method.GET,URL_GET_WALLET_BAL,headers,param);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String result) {
                // Dismissed before the result is checked, so the loading dialog closes even when
                // the reply is null.
                md.dismiss();
                if(result != null) {
                    // The body is parsed as a plain number and cut toward zero by the cast, so
                    // 1250.75 shows as Rs.1250.
                    int bal = (int) Double.parseDouble(result);
                    lbl_currentValue.setText("Rs." + String.valueOf(bal));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing first means the loading dialog does not stay over the error dialog.
                md.dismiss();
                showErrorDialog("Server Error", "Connection Failed");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });

    }

    /**
     * Fills the two count labels; unlike the balance request it shows no loading dialog, so the
     * screen stays usable while it runs.
     */
    public void getMemberCount (){
        Log.d(TAG, "Executing getMemberCount");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        URL_GET_MEMBER_COUNT = util.getApiBaseUri() + "api/wallet/GetMemberCounts";
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION,"Bearer "+token);
        headers.put(KEY_CTOKEN,customToken);
        Map<String, String> param = new HashMap<>();
        webServiceRequest = new WebRequestService(getApplicationContext(),Request.Method.GET,URL_GET_MEMBER_COUNT,headers,param);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String result) {
                if(result != null) {
                    try {
                        // Expects an object such as
                        // {"ExistingMemberCount":3,"IntroduceMemberCount":5}, which shows 3 paid
                        // and 5 introduced members.
                        JSONObject object = new JSONObject(result);
                        int noExistingMembers = object.getInt("ExistingMemberCount");
                        int noIntrMembers = object.getInt("IntroduceMemberCount");
                        noOfPaidMembers.setText(String.valueOf(noExistingMembers));
                        noOfIntrMembers.setText(String.valueOf(noIntrMembers));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog("Server Error", "Connection Failed");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    public void showLoading(){
        // Indeterminate progress with autoDismiss off keeps the dialog up until a callback calls
        // md.dismiss().
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // Stops a tap outside the dialog from closing it while the balance loads.
        md.setCanceledOnTouchOutside(false);
    }

    /**
     * The OK button only closes the dialog, and a back press or an outside touch also closes it.
     * Nothing is shown once the user has left the screen, as it has no window left to show it in.
     */
    private void showErrorDialog(String title, String message){
        if (isFinishing()) return;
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen like img_back does; every item is still passed
        // on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
