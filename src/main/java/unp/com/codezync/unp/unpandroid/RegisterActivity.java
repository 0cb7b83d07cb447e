/*
 * Runs the sign-up screen: it binds the form, checks each field in turn, and then makes three
 * chained HTTP calls. The calls are a registration POST, a password-grant token POST using the
 * NIC/passport and password, and a GET of the user id with the bearer token; each stores its
 * result in shared preferences before starting the next. District, division and ward spinners
 * cascade: convertToArrayList turns a JSON array into local database rows and a spinner adapter.
 * The selection listeners turn the chosen name back into a code through the database and ask
 * UserService for the next level's list. The chosen codes live in fields that sendRegisterRequest
 * reads, and every request shows the single loading dialog md, which its callbacks dismiss.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.District;
import unp.com.codezync.unp.unpandroid.models.ElectoralDivision;
import unp.com.codezync.unp.unpandroid.models.ElectoralWard;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.UserService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Static handle on the current instance; set in initConfig and cleared in onDestroy only when
     * it still points at this instance.
     */
    public static RegisterActivity registerActivity;

    /**
     * True from onStart/onResume until onPause/onStop; public so other code can check whether the
     * screen is showing.
     */
    public boolean isActivityVisible = false;
    private static final String TAG = "CZ-RegisterActivity";

    // Configuration Paramters
    RequestService webServiceRequest;
    /**
     * Loading dialog shared by all three requests; showLoading replaces it on each call, and each
     * callback dismisses the one current at that moment.
     */
    private MaterialDialog md;

    /**
     * Endpoint URLs, built in initConfig from the configured base URI.
     */
    private String URL_REGISTER;
    private String URL_GETTOKEN;
    private String URL_VALIDATETOKEN;
    private SharedPreferenceReader sharedPreference;
    private String URL_USERIDVALIDATION;

    //UI Variables
    TextView lbl_title;
    TextView lbl_heading;
    TextView lbl_description;
    TextView lbl_userName;
    TextView lbl_email;
    TextView lbl_password;
    TextView lbl_nicPassport;
    TextView lbl_mobileNumber;
    TextView lbl_selectDistrict;
    Button btn_signUp;

    ImageView img_back;

    EditText txt_userName;
    EditText txt_email;
    EditText txt_password;
    EditText txt_nicPassport;
    EditText txt_electoralDivision;
    EditText txt_electoralWard;
    EditText txt_mobileNumber;
    EditText txt_selectDistrict;

    Spinner spinner_district;
    Spinner spinner_electoralDivision;
    Spinner spinner_electoralWard;

    /**
     * Backing list of the spinner last filled by convertToArrayList; it is rebuilt on every call,
     * whatever the level.
     */
    private List<String> districtListdata;
    /**
     * Local store of districts, divisions and wards, used to turn a displayed name back into its
     * code.
     */
    private DatabaseHandler db;
    private UserService userService;



    /**
     * Bearer token read back from shared preferences in sendUserIdRequest.
     */
    private String token;

    private String userId;

    // Variables Required
    private String KEY_TOKEN_USERNAME = "username";
    /**
     * Form keys of the token request, together with the username key above and the grant-type key
     * below.
     */
    private String KEY_TOKEN_PASSWORD = "password";
    private String KEY_GRANT_TYPE = "grant_type";
    /**
     * Header name for the bearer token sent in sendUserIdRequest.
     */
    private String KEY_AUTHORIZATION = "Authorization";
    /**
     * Shared-preference key under which sendTokenRequest stores the access token and
     * sendUserIdRequest reads it.
     */
    private String KEY_TOKEN = "token";
    /**
     * Body keys of the registration POST; each maps to one form field or chosen code in
     * sendRegisterRequest.
     */
    private String KEY_EMAIL = "Email";
    private String KEY_PASSWORD = "Password";
    private String KEY_CONFIRMPASSWORD = "ConfirmPassword";
    private String KEY_MOBILE = "PhoneNumber";
    private String KEY_FULLNAME = "FullName";
    private String KEY_MEMBER_CHANNEL = "MemberChannel";
    private String KEY_DISTRICT = "DistrictCode";
    private String KEY_DIVISION = "ElectoralDivisionCode";
    private String KEY_WARD = "ElectoralWardCode";
    private String MEMBER_CHANNEL = "Android";
    /**
     * Role name compared case-insensitively against each role in the token response.
     */
    private static String FELLOW_MEMBER = "FellowMember";
    private String KEY_NIC = "NicPassport";
    // Division and ward are optional and go out empty until chosen.
    private String districtValue, electoralDivisionValue = "", electoralWardValue = "";

    /**
     * Set to true in submitForm just before the district check reads it.
     */
    private boolean valid = false;
    /**
     * Extra header sent only with the registration request, with customToken as its value.
     */
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";

    private boolean isAgreed = false;

    // Register Form Regular expressions
    private static final String EMAIL_PATTERN ="^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    /**
     * Nine digits then one letter, e.g. "123456789V"; matches() requires the whole string to fit,
     * so exactly ten characters.
     */
    private static String NIC_PATTERN1 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][a-zA-Z]";
    /**
     * Exactly twelve digits, e.g. "123456789012".
     */
    private static String NIC_PATTERN2 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    /**
     * One character from the class [N,n] followed by seven digits, eight characters in all, e.g.
     * "N1234567".
     */
    private static String PASSPORT_PATTERN = "^[N,n][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";

    private static final String PASSWORD_PATTERN = "[a-zA-Z0-9]{6,20}";
    /**
     * Compiled once per instance and reused by the validate*Pattern methods.
     */
    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
    private Pattern nicPattern1 = Pattern.compile(NIC_PATTERN1);
    private Pattern nicPattern2 = Pattern.compile(NIC_PATTERN2);
    private Pattern passportPattern = Pattern.compile(PASSPORT_PATTERN);
    /**
     * Shared by all pattern checks and overwritten on each call, so the checks are meant for one
     * thread, the UI thread.
     */
    private Matcher matcher;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initUI, since findViewById searches it. initUI must
        // run before the listeners are built, because each listener reads its spinner in a field
        // initializer.
        setContentView(R.layout.activity_register);
        initUI();
        initConfig();

        // Validation and the request chain start only from this button.
        btn_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        // Opens the login screen without finishing this one, so this screen stays on the back
        // stack.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // One listener per level; each level's choice triggers the fetch of the next level's list.
        spinner_district.setOnItemSelectedListener(new DistrictSelectedListener());
        spinner_electoralDivision.setOnItemSelectedListener(new DivisionSelectedListener());
        spinner_electoralWard.setOnItemSelectedListener(new WardSelectedListener());
    }

    /**
     * Binds every view field from the inflated layout; any later use of these fields depends on
     * this having run first.
     */
    public void initUI(){
        img_back=findViewById(R.id.img_back);
        lbl_title=findViewById(R.id.lbl_title);
        lbl_heading=findViewById(R.id.lbl_heading);
        lbl_description=findViewById(R.id.lbl_description);
        lbl_userName=findViewById(R.id.lbl_userName);
        lbl_email=findViewById(R.id.lbl_email);
        lbl_password=findViewById(R.id.lbl_password);
        lbl_nicPassport=findViewById(R.id.lbl_nicPassport);
        lbl_mobileNumber=findViewById(R.id.lbl_mobileNumber);
        lbl_selectDistrict=findViewById(R.id.lbl_selectDistrict);
        txt_userName=findViewById(R.id.txt_userName);
        txt_email=findViewById(R.id.txt_email);
        txt_password=findViewById(R.id.txt_password);
        txt_nicPassport=findViewById(R.id.txt_nicPassport);
        txt_mobileNumber=findViewById(R.id.txt_mobileNumber);
        txt_selectDistrict=findViewById(R.id.txt_selectDistrict);
        txt_electoralDivision=findViewById(R.id.txt_electoralDivision);
        txt_electoralWard=findViewById(R.id.txt_electoralWard);
        spinner_district=findViewById(R.id.spinner_district);
        spinner_electoralDivision=findViewById(R.id.spinner_electoralDivision);
        spinner_electoralWard=findViewById(R.id.spinner_electoralWard);
        btn_signUp=findViewById(R.id.btn_signUp);
        ll_district=findViewById(R.id.ll_district);
        // Runs last because it sets typefaces on the views bound above.
        setFontStyle();
    }
    LinearLayout ll_district;

    /**
     * Extra bold for the title, bold for labels and the button, regular for the description and
     * inputs.
     */
    public void setFontStyle(){
        Log.d(TAG, "setFontStyle: ");

        FontStyle fontsStyle = new FontStyle(getApplicationContext());

        lbl_title.setTypeface(fontsStyle.open_sans_extra_bold);
        lbl_userName.setTypeface(fontsStyle.open_sans_bold);
        lbl_email.setTypeface(fontsStyle.open_sans_bold);
        lbl_password.setTypeface(fontsStyle.open_sans_bold);
        lbl_nicPassport.setTypeface(fontsStyle.open_sans_bold);
        lbl_mobileNumber.setTypeface(fontsStyle.open_sans_bold);
        lbl_selectDistrict.setTypeface(fontsStyle.open_sans_bold);
        btn_signUp.setTypeface(fontsStyle.open_sans_bold);

        lbl_description.setTypeface(fontsStyle.open_sans_regular);
        txt_userName.setTypeface(fontsStyle.open_sans_regular);
        txt_email.setTypeface(fontsStyle.open_sans_regular);
        txt_password.setTypeface(fontsStyle.open_sans_regular);
        txt_nicPassport.setTypeface(fontsStyle.open_sans_regular);
        txt_mobileNumber.setTypeface(fontsStyle.open_sans_regular);
        txt_selectDistrict.setTypeface(fontsStyle.open_sans_regular);
    }


    /**
     * Creates the helpers, asks UserService for the district list, builds the endpoint URLs and
     * publishes the static instance.
     */
    public void initConfig() {
        Log.d(TAG, "Executing initConfig");
        utilities constants = new utilities(getApplicationContext());
        db = new DatabaseHandler(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        // UserService gets this activity for its loading dialog. getDistrictList is called here
        // and again at the end of initConfig.
        userService=new UserService(getApplicationContext(),this);
        userService.getDistrictList();



        // Paths are appended with no separator, so the base URI must end with a slash: base "X/"
        // gives "X/api/Account/Register".
        URL_REGISTER = constants.getApiBaseUri() + "api/Account/Register";
        URL_GETTOKEN = constants.getApiBaseUri() + "token";
        URL_VALIDATETOKEN = constants.getApiBaseUri() + "api/Account";
        URL_USERIDVALIDATION = constants.getApiBaseUri() + "api/Account/UserId";
        // The static reference is set during onCreate and cleared at destroy. It is the Toast
        // context in submitForm, and it also lets other classes reach this screen.
        registerActivity = this;
        userService.getDistrictList();
    }



    /**
     * Checks stop at the first failure, so only one field shows an error at a time. The order is
     * name, email, password, NIC/passport and phone, then connectivity, then the district choice.
     */
    private void submitForm() {

        if (!validateFullName()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }
        if (!validatenicPassport()) {
            Toast.makeText(registerActivity,"Invalid Passport/NIC",Toast.LENGTH_SHORT).show();
            return;
        }


        if (!validatePhone()) {
            return;
        }

        // Connectivity is checked only after all field checks pass; without a network nothing is
        // sent and a long toast is shown.
        if (isNetworkAvailable()) {
            // The placeholder is found by its exact text, so this string must stay identical to
            // the one added in convertToArrayList. Before the district list arrives there is no
            // item at all, which counts as the placeholder.
            if (spinner_district.getSelectedItem() == null || spinner_district.getSelectedItem().toString().trim().equals("Select your District")) {
                valid = true;
                View selectedView = spinner_district.getSelectedView();
                if (selectedView != null && selectedView instanceof TextView) {
                    TextView selectedTextView = (TextView) selectedView;
                    if (valid) {
                        selectedTextView.setError(selectedTextView.getResources().getString(R.string.err_msg_district));
                    } else {
                        selectedTextView.setError(null);
                        sendRegisterRequest();
                    }
                }
            }else{
                sendRegisterRequest();
            }


        } else{
            Toast.makeText(this,"Internet Connection Error",Toast.LENGTH_LONG).show();
        }


    }

    /**
     * The type argument picks the level: "Districts" or "Divisions", compared ignoring case, and
     * any other value means wards. For that level it clears the stored rows, inserts one row per
     * JSON element, and sets a sorted adapter with the prompt entry first.
     */
    public void convertToArrayList(String result, String type){
        try {
            // A fresh list each call, so an earlier level's entries never mix with this one.
            districtListdata = new ArrayList<String>();

            // The stored table for this level is emptied before parsing, so it only holds the rows
            // from this response.
            if(type.equalsIgnoreCase("Districts")) {
                districtListdata.add("Select your District");
                db.removeDistricts();
            }else if(type.equalsIgnoreCase("Divisions")){

                districtListdata.add("Select your Division");
                db.removeDivisions();
            }else{
                districtListdata.add("Select your Ward");
                db.removeWards();
            }

            // Expects a JSON array of objects with Id, Code and Description; a malformed body
            // throws into the catch below and the spinner keeps its old adapter.
            JSONArray districtList = new JSONArray(result);
            if (districtList.length() > 0) {

                for (int i = 0; i < districtList.length(); i++) {
                    JSONObject districtData = districtList.getJSONObject(i);
                    // Id arrives as text and is parsed; a non-numeric Id throws
                    // NumberFormatException, which the catch below also handles, and stops the
                    // loop.
                    int id = Integer.parseInt(districtData.getString("Id"));
                    String code = districtData.getString("Code");
                    String districtName = districtData.getString("Description");

                    if(type.equalsIgnoreCase("Districts")) {

                        District district_data = new District(id, code, districtName);
                        db.addDistrict(district_data);
                    }else if(type.equalsIgnoreCase("Divisions")){
                        ElectoralDivision division_data = new ElectoralDivision(id, code, districtName);
                        db.addDivision(division_data);
                    }else{
                        ElectoralWard ward_data = new ElectoralWard(id, code, districtName);
                        db.addWard(ward_data);
                    }
                    // The spinner shows the Description; the listeners map it back to the code
                    // through the database.
                    districtListdata.add(districtName);

                }
                // Sort the names while keeping the placeholder entry first
                if(type.equalsIgnoreCase("Districts")) {
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your District");
                }else if(type.equalsIgnoreCase("Divisions")){
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your Division");
                }else{
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your Ward");
                }


            }

                // Runs even for an empty array, leaving a spinner that offers only the prompt
                // entry.
                ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, districtListdata);
                districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                if(type.equalsIgnoreCase("Districts")) {
                    spinner_district.setAdapter(districtAdapter);
                }else if(type.equalsIgnoreCase("Divisions")){
                    spinner_electoralDivision.setAdapter(districtAdapter);
                }else{
                    spinner_electoralWard.setAdapter(districtAdapter);
                }




        }catch (Exception ex){
            // Any failure in parsing or storing is only logged; no dialog is shown.
            ex.printStackTrace();
        }

    }

    /**
     * True only when there is an active network and it reports connected; a null active network
     * means offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only emptiness after trimming is checked; a name of spaces fails.
     */
    private boolean validateFullName() {
        if (txt_userName.getText().toString().trim().isEmpty()) {
            txt_userName.setError(getString(R.string.err_msg_firstName));
            requestFocus(txt_userName);
            return false;
        }

        return true;
    }
    /**
     * Fails on blank text or text that does not match EMAIL_PATTERN. The pattern is run on the
     * untrimmed text, so leading or trailing spaces make it fail.
     */
    private boolean validateEmail() {
        if (txt_email.getText().toString().trim().isEmpty()||!validateEmailPattern(txt_email.getText().toString())) {
            txt_email.setError(getString(R.string.err_msg_email));
            requestFocus(txt_email);
            return false;
        }

        return true;
    }
//********************************Validate Email Pattern***********************************************************************************************************************************
    public boolean validateEmailPattern(final String email){
        // Uses matches(), so the whole string must fit the pattern, not just part of it.
        matcher=pattern.matcher(email);
        return matcher.matches();
    }
//********************************Validate NIC Pattern*************************************************************************************************************************
    public boolean validateNicPattern1(final String nic){
        // True for nine digits plus a letter; "12345678V" with eight digits fails.
        matcher=nicPattern1.matcher(nic);
        return matcher.matches();
    }
    public boolean validateNicPattern2(final String nic){
        // True only for exactly twelve digits.
        matcher=nicPattern2.matcher(nic);
        return matcher.matches();
    }
//******************Validate Passport Pattern********************************************************************************************************************
    public boolean validatePassportPattern(final String nic){
        // True only for the eight-character passport form.
        matcher=passportPattern.matcher(nic);
        return matcher.matches();
    }
    /**
     * Passes only when the raw text is exactly ten characters long; the length includes any
     * spaces, so nine digits plus a trailing space pass the length test.
     */
    private boolean validatePhone() {
        if (txt_mobileNumber.getText().toString().trim().isEmpty()||txt_mobileNumber.getText().toString().length()!=10) {
            txt_mobileNumber.setError(getString(R.string.err_msg_phone_number));
            requestFocus(txt_mobileNumber);
            return false;
        }

        return true;
    }

    /**
     * All three patterns are run on the untrimmed text first; the input passes if any one of them
     * matches.
     */
    private boolean validatenicPassport(){
        boolean nic1=validateNicPattern1(txt_nicPassport.getText().toString());
        boolean nic2=validateNicPattern2(txt_nicPassport.getText().toString());
        boolean passport=validatePassportPattern(txt_nicPassport.getText().toString());
        // Only the blank case sets a field error; a non-matching value returns false silently, and
        // submitForm shows a toast instead.
        if (txt_nicPassport.getText().toString().trim().isEmpty()) {
            txt_nicPassport.setError(getString(R.string.err_msg_nic_pasport));
            requestFocus(txt_nicPassport);
            return false;
        } else if(nic1){
            return true;
        }else if(nic2){
            return true;
        }else if(passport){
            return true;
        }
        return false;
    }

    /**
     * The length is measured on the raw text: "abc12" (five characters) fails, and six spaces fail
     * because they trim to empty.
     */
    private boolean validatePassword() {
        if (txt_password.getText().toString().trim().isEmpty() || !(txt_password.getText().toString().length() >= 6)) {
            txt_password.setError(getString(R.string.err_msg_password));
            requestFocus(txt_password);
            return false;
        }

        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Overload used after success: it passes "WELCOME" = "true" to the next screen and finishes
     * this one, so back does not return to the form.
     */
    public void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("WELCOME", "true");
        startActivity(intent);
        finish();
    }

    // Show Loading Control
    public void showLoading() {
        //Show Dialog
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // Together with autoDismiss(false), this keeps the indeterminate dialog open until a
        // request callback dismisses it.
        md.setCanceledOnTouchOutside(false);
    }

    /**
     * First step of the chain: it posts the form and, on a body, stores the returned id and starts
     * sendTokenRequest.
     */
    public void sendRegisterRequest() {
        Log.d(TAG, "Executing sentTokenRequest");

        //Show Dialog
        showLoading();

        // The body mixes typed fields with the stored codes; the division and ward codes are empty
        // strings when those levels were never chosen.
        Map<String, String> map = new HashMap<>();
        map.put(KEY_EMAIL, txt_email.getText().toString());
        map.put(KEY_NIC, txt_nicPassport.getText().toString());
        map.put(KEY_FULLNAME, txt_userName.getText().toString());
        map.put(KEY_PASSWORD, txt_password.getText().toString());
        map.put(KEY_MOBILE, txt_mobileNumber.getText().toString());
        map.put(KEY_MEMBER_CHANNEL, MEMBER_CHANNEL);
        map.put(KEY_DISTRICT, districtValue);
        map.put(KEY_DIVISION, electoralDivisionValue);
        map.put(KEY_WARD, electoralWardValue);

        // Only this request carries the extra identifier header.
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_CTOKEN, customToken);

        // A new request object is made per call and replaces the previous one in the shared field.
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_REGISTER, headers, map);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed first on every path, so each outcome leaves no loading dialog behind.
                md.dismiss();

                if (response != null) {
                    int len = response.length();
                    // Strips the first and last character, treating the body as a quoted string:
                    // "\"abc\"" gives abc.
                    String userId = response.substring(1, len - 1);
                    sharedPreference.setId("KEY_USERID", userId);
                    // The token request reuses the NIC/passport and password still in the form
                    // fields.
                    sendTokenRequest();
                } else {
                    showErrorDialog("Registration Failed", "Please enter valid details");
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error body is read only when the failure carries a network response with
                // data.
                md.dismiss();
                String errorMessage = "";
                NetworkResponse resp = error.networkResponse;
                // A 400 with a body shows the server's messages. Any other status with a body, or
                // a 400 body that does not parse, shows the generic failure.
                if (resp != null && resp.data != null) {
                    switch (resp.statusCode) {
                        case 400:
                            String jsonError = null;
                            try {
                                // The raw bytes are decoded with the platform default charset
                                // before JSON parsing.
                                jsonError = new String(resp.data);
                                JSONObject jsonObj = new JSONObject(jsonError);
                                JSONObject modelState = jsonObj.getJSONObject("ModelState");
                                // Messages are read from the array stored under the empty-string
                                // key inside ModelState. They are joined with no separator, so "A"
                                // and "B" show as "AB".
                                JSONArray modelStateErrors = modelState.getJSONArray("");

                                if (modelStateErrors != null) {
                                    for (int i = 0; i < modelStateErrors.length(); i++) {
                                        errorMessage += modelStateErrors.getString(i);
                                    }
                                    showErrorDialog("Register Failed", errorMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog("Registration Failed", "Please enter valid details");
                            }

                            break;

                        // Any status other than 400 that carries a body gets the generic server
                        // message.
                        default:
                            showErrorDialog("Registration Failed", "Can't connect to server.");
                    }
                }else{
                    // No response at all, such as a timeout or no connection, ends here.
                    showErrorDialog("Registration Failed","Can't connect to server.");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Second step: it exchanges the NIC/passport and password for an access token, stores the
     * token and fellow-member role, then calls sendUserIdRequest.
     */
    public void sendTokenRequest() {
        Log.d(TAG, "Executing sentTokenRequest");

        //Show Dialog
        showLoading();

        Map<String, String> map = new HashMap<>();
        // Form fields of an OAuth2 password grant; the username is the NIC/passport, not the
        // email.
        map.put(KEY_GRANT_TYPE, "password");
        map.put(KEY_TOKEN_USERNAME, txt_nicPassport.getText().toString());
        map.put(KEY_TOKEN_PASSWORD, txt_password.getText().toString());

        Map<String, String> headers = new HashMap<>();

        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_GETTOKEN, headers, map);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                md.dismiss();

                if (response != null) {
                    try {
                        // A missing access_token or roles field throws JSONException and shows the
                        // response error.
                        JSONObject jsonObject = new JSONObject(response);
                        String token = jsonObject.getString("access_token");
                        String roles = jsonObject.getString("roles");
                        // Splits on commas and trims the space around each: "Member ,
                        // FellowMember" gives ["Member", "FellowMember"].
                        List<String> userRoles = Arrays.asList(roles.split("\\s*,\\s*"));
                        if(!userRoles.isEmpty()){
                            // Only the first role may clear the stored value, so a later role
                            // keeps the fellow-member status: ["FellowMember", "Member"] stores
                            // "FellowMember".
                            for(int i=0;i<userRoles.size();i++){
                                String role=userRoles.get(i);
                                if(role!=null) {
                                    if (role.equalsIgnoreCase(FELLOW_MEMBER)) {
                                        sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", role);
                                    } else if (i == 0) {
                                        sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", "");
                                    }
                                }
                                else{
                                    sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", "");
                                }
                            }
                        }else{
                            sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", "");
                        }

                        // Stored before the next call because sendUserIdRequest reads the token
                        // from preferences, not from this variable.
                        sharedPreference.setConfiguration(KEY_TOKEN,token);
                        sendUserIdRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog("Response Error", "Can't connect to server");
                    }
                } else {
                    showErrorDialog("Response Error", "Can't connect to server");
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any transport or HTTP error gives the same message; the body is not inspected.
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
     * Final step: it fetches the user id with the stored bearer token and, on success, shows the
     * dialog that leaves this screen.
     */
    public void sendUserIdRequest(){
        Log.d(TAG, "Executing sendUserIdRequest");

        // Reads the value sendTokenRequest just stored; calling this method before that step would
        // send a stale or missing token.
        token= sharedPreference.getConfiguration(KEY_TOKEN);

        //Show Dialog
        showLoading();

        Map<String, String> headerInformation = new HashMap<>();
        // Sent as "Bearer <token>"; the GET body map stays empty.
        headerInformation.put(KEY_AUTHORIZATION, "Bearer " + token);

        Map<String, String> bodyInformation = new HashMap<>();

        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_USERIDVALIDATION, headerInformation, bodyInformation);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                md.dismiss();
                if (response != null) {
                    int len=response.length();
                    // Same quote stripping as the registration response; it overwrites the id
                    // stored there under the same key.
                    String userId=response.substring(1,len-1);
                    sharedPreference.setId("KEY_USERID",userId);
                    // Only reached after all three requests succeed.
                    showSuccessDialog("Registered Successfully.");

                } else {
                    showErrorDialog("Response Error", "Can't connect to server");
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
     * Cancelable dialog whose OK button only closes it; the user stays on the form to correct the
     * input.
     */
    private void showErrorDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        // An AlertDialog button dismisses the dialog on its own, so the empty handler is enough.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * Final dialog of the chain; its OK button is the only way onward.
     */
    private void showSuccessDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        builder.setMessage(message);
        // This later call overrides the earlier true, so back and outside touches do not close the
        // dialog.
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Goes through the overload above, which also finishes this screen.
                startActivity(getApplicationContext(),DialogPaymentActivity.class);
            }
        });

        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both start and resume set the flag, so it is true once the screen is in the foreground.
        isActivityVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared at pause as well as at stop, so a partly hidden screen counts as not visible.
        isActivityVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityVisible = false;
        // Compares before clearing so that destroying an older instance does not erase a newer
        // one's handle.
        if (registerActivity == this) registerActivity = null;
    }
    //******************************************DistrictSelectedListener**********************************************************************************************
    public class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Captures the spinner's selected item as text when the listener is built in onCreate;
         * String.valueOf turns a null item into "null". A selection whose text equals this value
         * is ignored.
         */
        String firstItem = String.valueOf(spinner_district.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
            // Skips only a selection equal to the captured text; every other selection, including
            // the prompt, goes to the else branch.
            if (firstItem.equals(String.valueOf(spinner_district.getSelectedItem()))) {
                // ToDo when first item is selected

            } else {

                // Choosing the prompt clears the code, so submitForm still sees the placeholder
                // and blocks the request.
                districtValue = String.valueOf(spinner_district.getSelectedItem());
                if(districtValue.equalsIgnoreCase("Select your District")){
                    districtValue="";
                }
                else {
                    // Turns the name into its code through the database, then asks for that
                    // district's divisions, which refills the division spinner.
                    districtValue = db.getDistrictCode(districtValue);
                    userService.getDivisionList(districtValue);
                }


            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    //****************************Division Selected Listener*********************************************************************************************************
    public class DivisionSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Same capture rule as the district listener, applied to the division spinner.
         */
        String firstItem = String.valueOf(spinner_electoralDivision.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
            if (firstItem.equals(String.valueOf(spinner_electoralDivision.getSelectedItem()))) {
                // ToDo when first item is selected

            } else {
                electoralDivisionValue = String.valueOf(spinner_electoralDivision.getSelectedItem());
                if(electoralDivisionValue.equalsIgnoreCase("Select your Division")){
                    electoralDivisionValue="";
                }
                else {
                    try {
                        // If the lookup or the fetch throws, the error is only logged; the value
                        // keeps what it held at that point and no ward list may be fetched.
                        electoralDivisionValue=db.getDivisionCode(electoralDivisionValue);
                        userService.getWardList(electoralDivisionValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    //****************************Ward Selected Listener**************************************************************************************************************
    public class WardSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Same capture rule as the other listeners, applied to the ward spinner.
         */
        String firstItem = String.valueOf(spinner_electoralWard.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
            if (firstItem.equals(String.valueOf(spinner_electoralWard.getSelectedItem()))) {
                // ToDo when first item is selected

            } else {
                electoralWardValue = String.valueOf(spinner_electoralWard.getSelectedItem());
                if(electoralWardValue.equalsIgnoreCase("Select your Ward")){
                    electoralWardValue="";
                }
                else {
                    try {
                        // Last level: only the code lookup runs, with no further list to fetch.
                        electoralWardValue=db.getWardCode(electoralWardValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
