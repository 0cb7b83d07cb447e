/*
 * Loads the signed-in member's profile with a bearer-token request and fills the labels and the
 * photo. It then asks UserService for the divisions of the member's district and the wards of the
 * member's division. UserService answers through convertToList, which fills the matching spinner.
 * divisionCodes and divisionCode tie the division spinner's positions to codes, so a new choice
 * sends one ward request. The static myProfileActivity and isActivityVisible expose the current
 * instance and whether it is between onResume and onPause.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.UserService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

/**
 * Shows the signed-in member's profile with the divisions of their district and the wards of their
 * division. UserService hands the two lists to convertToList while this screen is visible.
 */
public class MyProfileActivty extends AppCompatActivity {
    private static final String TAG = "CZ-MyProfileActivity";
    /**
     * Set in onCreate and never cleared here.
     */
    public static MyProfileActivty myProfileActivity;
    public boolean isActivityVisible = false;
    ImageView img_back;
    CircleImageView img_userProfile;
    TextView lbl_title, lbl_userName, lbl_nicPassport, lbl_email, lbl_phone, lbl_division, lbl_ward;
    Spinner spinner_electoralDivision, spinner_electoralWard;

    private SharedPreferenceReader sharedPreference;
    private utilities util;
    private UserService userService;
    private MaterialDialog md;
    private String URL_GETUSERPROFILE;
    /**
     * Header names and the identifier value sent with the profile request.
     */
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    RequestService webServiceRequest;
    private String token;
    /**
     * The profile's division code; the division spinner selects the entry with this code.
     */
    private String divisionCode;
    /**
     * The codes of the division spinner's entries, in the same order.
     */
    private List<String> divisionCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Set before initConfig, which sends the profile request at once.
        myProfileActivity = this;
        initUI();
        initConfig();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Choosing another division loads that division's wards.
        spinner_electoralDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: when convertToList selects the profile's own division, this fires with
                // that code, which equals divisionCode, so no second ward request is sent. If the
                // profile had no division, divisionCode is null, the comparison fails, and the
                // first entry's wards are loaded.
                if (!divisionCodes.get(position).equalsIgnoreCase(divisionCode)) {
                    divisionCode = divisionCodes.get(position);
                    userService.getWardList(divisionCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void initUI() {
        img_back = findViewById(R.id.img_back);
        img_userProfile = findViewById(R.id.img_userProfile);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_userName = findViewById(R.id.lbl_userName);
        lbl_nicPassport = findViewById(R.id.lbl_nicPassport);
        lbl_email = findViewById(R.id.lbl_email);
        lbl_phone = findViewById(R.id.lbl_phone);
        lbl_division = findViewById(R.id.lbl_division);
        lbl_ward = findViewById(R.id.lbl_ward);
        spinner_electoralDivision = findViewById(R.id.spinner_electoralDivision);
        spinner_electoralWard = findViewById(R.id.spinner_electoralWard);
        // Fonts are applied here, after every label has been found.
        setFontStyle();
    }

    public void setFontStyle() {
        Log.d(TAG, "setFontStyle: ");
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_userName.setTypeface(fontStyle.open_sans_bold);
        lbl_nicPassport.setTypeface(fontStyle.open_sans_regular);
        lbl_email.setTypeface(fontStyle.open_sans_regular);
        lbl_phone.setTypeface(fontStyle.open_sans_regular);
        lbl_division.setTypeface(fontStyle.open_sans_regular);
        lbl_ward.setTypeface(fontStyle.open_sans_regular);
    }

    public void initConfig() {
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        util = new utilities(getApplicationContext());
        // UserService gets this screen so it can deliver its lists to convertToList.
        userService = new UserService(getApplicationContext(), this);
        // The URL is built before getUserProfile, which uses it at once.
        URL_GETUSERPROFILE = util.getApiBaseUri() + "api/Account/Profile";
        getUserProfile();
    }

    private void getUserProfile() {
        Log.d(TAG, "Executing getUserProfile");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        showLoading();
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);
        Map<String, String> params = new HashMap<>();
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_GETUSERPROFILE, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes even if parsing fails below.
                md.dismiss();
                try {
                    // Any parse failure or missing required key is caught below, and the fields
                    // after it stay unset.
                    JSONObject jsonObj = new JSONObject(response);
                    // FullName and NicPassPort are required; Email and PhoneNumber fall back to an
                    // empty string when absent.
                    lbl_userName.setText(jsonObj.getString("FullName"));
                    lbl_nicPassport.setText(jsonObj.getString("NicPassPort"));
                    lbl_email.setText(jsonObj.optString("Email"));
                    lbl_phone.setText(jsonObj.optString("PhoneNumber"));
                    Glide.with(getApplicationContext()).load(jsonObj.getString("ProfilePic")).into(img_userProfile);

                    // The lists come back later through convertToList, one call each.
                    if (!jsonObj.isNull("District")) {
                        userService.getDivisionList(jsonObj.getJSONObject("District").getString("Code"));
                    }
                    if (!jsonObj.isNull("ElectoralDivision")) {
                        // Stored before the ward request, so convertToList can select this
                        // division whenever the division list arrives.
                        divisionCode = jsonObj.getJSONObject("ElectoralDivision").getString("Code");
                        userService.getWardList(divisionCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                showErrorDialog("Server Error", "Can't connect to server");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * type is "Divisions" or "Wards", as UserService labels them. getElectora also delivers
     * electorates as "Divisions"; those have no Code or Description, so opt reads keep them from
     * throwing.
     */
    public void convertToList(String json, String type) {
        // Any failure leaves both spinners as they were.
        try {
            JSONArray jsonArray = new JSONArray(json);
            List<String> descriptions = new ArrayList<>();
            List<String> codes = new ArrayList<>();
            // Stays 0, the first entry, when no code matches or divisionCode is null.
            int selected = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                descriptions.add(jObject.optString("Description"));
                codes.add(jObject.optString("Code"));
                // Example: with codes "A", "B" and "C" and divisionCode "b", selected becomes 1.
                // For wards the same test runs, but the result is not used.
                if (jObject.optString("Code").equalsIgnoreCase(divisionCode)) {
                    selected = i;
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, descriptions);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            if (type.equalsIgnoreCase("Divisions")) {
                // Replaced only for divisions, so the spinner's positions and divisionCodes stay
                // aligned.
                divisionCodes = codes;
                spinner_electoralDivision.setAdapter(adapter);
                spinner_electoralDivision.setSelection(selected);
            } else {
                // The ward list is set without a selection, so the spinner shows its first entry.
                spinner_electoralWard.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    /**
     * Each call builds a new dialog; getUserProfile is the only caller here.
     */
    public void showLoading() {
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // A tap outside the dialog does not close it; only the request callbacks dismiss it.
        md.setCanceledOnTouchOutside(false);
    }

    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        // The empty listener only lets OK close the dialog.
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }
}
