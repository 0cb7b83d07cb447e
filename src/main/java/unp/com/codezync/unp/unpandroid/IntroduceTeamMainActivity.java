/*
 * Shows how many members the signed-in user has introduced, together with their profile image, and
 * links to the invite screen and back to HomeActivity. onCreate binds and styles the views,
 * creates the preference reader and helper, gets the Retrofit service, and loads the stored
 * profile image with Glide. It then calls getCount, which fills in the count asynchronously.
 * getCount and getMemberCount both read the saved token from shared preferences and send it as a
 * bearer header beside the app identifier, and their failures appear through showErrorDialog.
 * Tapping the header or pressing Back starts HomeActivity and finishes this screen.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class IntroduceTeamMainActivity extends AppCompatActivity {
    RequestService webServiceRequest;

    TextView noIntrMembers;
    TextView lbl_title;
    TextView lbl_description;
    TextView lbl_noIntrMembers;

    CircleImageView img_userProfile;

    Button btn_invite;
    TextView lbl_noOfPaidMembers;
    private APIService mAPIService;
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    private String token;
    private String URL_GET_MEMBER_COUNT;
    private String URL_GET_WALLET_BAL;
    private String URL_VERIFYPAYMENT;
    private utilities util;
    private MaterialDialog md;
    private SharedPreferenceReader sharedPreference;
    private boolean isPayForMember = false;
    private boolean isExistingPayForMember = false;
    ImageView img_back;
    LinearLayout ll_header_layout;

    private PrintHelper photoPrinter;
    private Bitmap bitmap;
    private String ticketUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_team_main);
        initUi();
        initConfig();
        // Must be assigned before getCount below, which enqueues its call on this service.
        mAPIService = ApiUtils.getAPIService();

        // Reads sharedPreference, so initConfig has to run first; a null path skips loading, and
        // the view keeps what the layout gives it.
        String userImagePath = sharedPreference.getImage("KEY_USER_IMAGE");
        if (userImagePath != null) {
            Glide.with(getApplicationContext()).load(userImagePath).into(img_userProfile);
        }

        getCount();

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ll_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentHome = new Intent(getApplicationContext(), HomeActivity.class);
                // Starts Home with the from-history flag and then finishes this activity, which
                // removes this screen from the back stack.
                intentHome.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intentHome);
                finish();
            }

        });

        // A view keeps only one click listener, so this one supersedes the empty listener set
        // above; a tap opens IntroduceTeamMemberActivity and leaves this screen in the stack
        // beneath it.
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentMyTeam = new Intent(getApplicationContext(), IntroduceTeamMemberActivity.class);
                startActivity(intentMyTeam);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeActivity and finishes this screen. The event is still passed on to the
        // superclass afterwards, as every other key is.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setFontStyle runs last because it needs all the views it styles to be bound already.
     */
    public void initUi() {
        btn_invite = findViewById(R.id.btn_invite);
        noIntrMembers = findViewById(R.id.noIntrMembers);
        ll_header_layout = findViewById(R.id.ll_header_layout);
        img_back = findViewById(R.id.img_back);

        img_userProfile = findViewById(R.id.img_userProfile);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        lbl_noIntrMembers = findViewById(R.id.lbl_noIntrMembers);
        noIntrMembers = findViewById(R.id.noIntrMembers);
        btn_invite = findViewById(R.id.btn_invite);
        setFontStyle();
    }

    public void setFontStyle() {
        FontStyle font = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(font.open_sans_extra_bold);
        lbl_description.setTypeface(font.open_sans_regular);
        lbl_noIntrMembers.setTypeface(font.open_sans_regular);
        noIntrMembers.setTypeface(font.open_sans_bold);
        btn_invite.setTypeface(font.open_sans_bold);
    }

    public void initConfig() {
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        util = new utilities(getApplicationContext());
    }

    /**
     * Shows a modal indeterminate progress dialog; with autoDismiss off and outside touches
     * ignored, it stays up until code calls dismiss on md.
     */
    public void showLoading() {
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        md.setCanceledOnTouchOutside(false);
    }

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

    /**
     * Volley route to the count: a GET to GetIntroducedMemberCounts with the bearer and app
     * identifier headers and no parameters. A body such as {"IntroduceTeamCount": 3} shows 3. A
     * null body, or JSON that is not an object or lacks the key, leaves the shown count unchanged,
     * and any Volley error opens the error dialog.
     */
    public void getMemberCount() {
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        URL_GET_MEMBER_COUNT = util.getApiBaseUri() + "api/Account/GetIntroducedMemberCounts";
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        Map<String, String> params = new HashMap<>();

        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_GET_MEMBER_COUNT, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        int introduceTeamCount = jObject.getInt("IntroduceTeamCount");
                        noIntrMembers.setText(String.valueOf(introduceTeamCount));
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

    /**
     * Retrofit route to the count: the header map goes to getSpecCounts, and enqueue runs the call
     * asynchronously, delivering callbacks on Android's main thread so they can update views. A
     * successful Integer body is shown as text, so 5 becomes "5".
     */
    public void getCount() {
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        mAPIService.getSpecCounts(headers).enqueue(new Callback<Integer>() {

            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    noIntrMembers.setText(response.body().toString());
                } else {
                    ResponseBody errorBody = response.errorBody();
                    // The result is discarded; a failed response leaves the displayed count as it
                    // was and says so, as the Volley route does, unless the user has left.
                    errorBody.toString();
                    if (!isFinishing()) showErrorDialog("Server Error", "Connection Failed");
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                // Retrofit calls this when no usable response arrived, such as on a network
                // failure; the finishing check avoids opening a dialog on an activity that is
                // closing.
                if (!isFinishing()) showErrorDialog("Server Error", "Connection Failed");
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, so after finish the item still reaches the superclass; for
        // any other item, the superclass call is the only outcome.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
