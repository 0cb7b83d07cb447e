/*
 * Registers a new member through the introduction channel ("Intro") by collecting name, email,
 * password, NIC or passport, mobile number and a district, division and ward choice, then posting
 * them to the account register API. initConfig asks userService for districts, and
 * convertToArrayList stores each list in DatabaseHandler and fills the matching spinner. Each
 * spinner listener turns the chosen description back into a code through the database and requests
 * the next level down, so the rows open in order. The Next button checks the spinner choices and
 * then the text fields before sendRegisterRequest runs. The PAY_FOR_MEMBER extra decides whether a
 * ward is required and whether success leads to a payment prompt or straight to
 * DialogPaymentActivity.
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

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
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

/**
 * Activity behind the member introduction form. It also publishes its live instance through the
 * static introduceMember field for the lifetime of the screen.
 */
public class IntroduceMember extends AppCompatActivity {

    /**
     * Log tag, giving "CZ-IntroduceMember".
     */
    private static final String TAG = "CZ-" + IntroduceMember.class.getSimpleName();
    /**
     * Built in initConfig from the API base URI, so it is unset before onCreate runs.
     */
    private String URL_REGISTER;
    ImageView img_back;
    TextView lbl_title, lbl_description, lbl_userName,lbl_email,lbl_password,lbl_nicPassport,lbl_mobileNumber,lbl_selectDistrict
            , lbl_selectElectoralDivision,
             lbl_electoralWard;
    EditText txt_userName, txt_email, txt_password,txt_nicPassport,txt_mobileNumber,txt_selectDistrict,
            txt_electoralDivision,
             txt_electoralWard;
    LinearLayout ll_electoralWard , ll_electralDivision;
    Button btn_next;
    private TextInputLayout inputFirstName, inputLastName, inputEmail, inputPassword, inputPhone, inputNicPassport, inputGender ;
    RequestService webServiceRequest;
    /**
     * Parameter and header names for the register request. KEY_TOKEN is the shared-preference key
     * the bearer token is read from, not a field that is sent.
     */
    private String KEY_TOKEN = "token";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_EMAIL = "Email";
    private String KEY_PASSWORD = "Password";
    private String KEY_CONFIRMPASSWORD = "ConfirmPassword";
    private String KEY_MOBILE = "PhoneNumber";
    private String KEY_FULLNAME = "FullName";
    private String KEY_MEMBER_CHANNEL = "MemberChannel";
    /**
     * Sent as the MemberChannel value of every request from this screen.
     */
    private String MEMBER_CHANNEL = "Intro";
    private String KEY_DISTRICT = "DistrictCode";
    private String KEY_DIVISION = "ElectoralDivisionCode";
    private String KEY_WARD = "ElectoralWardCode";
    private boolean valid = false;
    private String KEY_NIC = "NicPassport";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    private SharedPreferenceReader sharedPreference;
    /**
     * Bearer token re-read from shared preferences on each register request.
     */
    private String token;
    private boolean isAgreed = false;
    /**
     * Read from the PAY_FOR_MEMBER intent extra and false when it is absent. It makes the ward
     * choice required, picks the success route, and is forwarded to the next screen by the
     * startActivity overload.
     */
    private boolean isPayForMember = false;
    /**
     * Progress dialog created by showLoading and dismissed by both request callbacks.
     */
    private MaterialDialog md;
    /**
     * True from onStart or onResume until onPause or onStop, so other code can tell whether this
     * screen is in the foreground.
     */
    public boolean isActivityVisible = false;
    /**
     * Static reference assigned in initConfig and cleared when this activity is destroyed.
     */
    public static IntroduceMember introduceMember;
    public static NewMemberActivity newMemberActivity;

    // Email Pattern
    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    /**
     * Compiled once per instance and reused by validateEmailPattern.
     */
    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);

    // Password Pattern
    private static final String PASSWORD_PATTERN = "[a-zA-Z0-9]{6,20}";

    // NIC Pattern
    private static String NIC_PATTERN1 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][a-zA-Z]";
    /**
     * Nine digits followed by one letter, for example "123456789V".
     */
    private Pattern nicPattern1 = Pattern.compile(NIC_PATTERN1);

    /**
     * Exactly twelve digits, for example "200012345678".
     */
    private static String NIC_PATTERN2 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    private Pattern nicPattern2 = Pattern.compile(NIC_PATTERN2);

    // Passport Pattern
    private static String PASSPORT_PATTERN = "^[N,n][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    /**
     * One character from the class [N,n] followed by seven digits. Since matches() is used, the
     * whole entry must be those eight characters.
     */
    private Pattern passportPattern = Pattern.compile(PASSPORT_PATTERN);

    /**
     * Shared by every validate*Pattern method and overwritten on each call, so it only reflects
     * the most recent check.
     */
    private Matcher matcher;

    Spinner spinner_district, spinner_electoralDivision, spinner_electoralWard;

    /**
     * List shown by whichever spinner convertToArrayList filled last. It is rebuilt on every call,
     * whatever the list type.
     */
    private List<String> districtListdata;
    /**
     * Hold codes rather than descriptions once a real item is picked. They become "" when the
     * placeholder is picked and stay null until their listener first handles a selection.
     */
    private String electoralWardValue, electoralDivisionValue, districtValue;
    private DatabaseHandler db;
    private UserService userService;

    /**
     * Order matters: initUI must bind the views before initConfig starts loading districts, and
     * before the listeners are created, because their field initializers read the spinners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_member);
        initUI();
        initConfig();

        // Checks the spinners in order district, division and then, in paid mode only, ward. The
        // first unset one gets an error and stops the click. When every required spinner has a
        // real choice, submitForm validates the text fields.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paid mode requires all three levels. The else branch below skips the ward check,
                // so a non-paid registration can be sent without a ward code.
                if (isPayForMember) {
                    // getSelectedItem() returns null while a spinner has no list yet, as when Next
                    // is tapped before the district list has loaded; that counts as no choice.
                    if (spinner_district.getSelectedItem() == null || spinner_district.getSelectedItem().toString().trim().equals("Select your District")) {
                        valid = true;
                        // The error is drawn on the view showing the current selection. When the
                        // spinner has no such view, or it is not a TextView, no message appears.
                        View selectedView = spinner_district.getSelectedView();
                        if (selectedView != null && selectedView instanceof TextView) {
                            TextView selectedTextView = (TextView) selectedView;
                            if (valid) {
                                String error = selectedTextView.getResources().getString(R.string.err_msg_district);
                                // Display the error
                                selectedTextView.setError(error);
                            }else{
                                selectedTextView.setError(null);
                                sendRegisterRequest();
                            }
                        }
                    } else if (spinner_electoralDivision.getSelectedItem() == null || spinner_electoralDivision.getSelectedItem().toString().trim().equals("Select your Division")) {
                        valid = true;
                        View selectedView = spinner_electoralDivision.getSelectedView();
                        if (selectedView != null && selectedView instanceof TextView) {
                            TextView selectedTextView = (TextView) selectedView;
                            if (valid) {
                                String error = selectedTextView.getResources().getString(R.string.err_msg_division);
                                // Display the error
                                selectedTextView.setError(error);
                            }else{
                                selectedTextView.setError(null);
                                sendRegisterRequest();
                            }
                        }
                    } else if (spinner_electoralWard.getSelectedItem() == null || spinner_electoralWard.getSelectedItem().toString().trim().equals("Select your Ward")) {
                        valid = true;
                        View selectedView = spinner_electoralWard.getSelectedView();
                        if (selectedView != null && selectedView instanceof TextView) {
                            TextView selectedTextView = (TextView) selectedView;
                            if (valid) {
                                String error = selectedTextView.getResources().getString(R.string.err_msg_ward);
                                // Display the error
                                selectedTextView.setError(error);
                            }else{
                                selectedTextView.setError(null);
                                sendRegisterRequest();
                            }
                        }
                    } else {
                        // Reached only when district, division and ward all hold real choices.
                        submitForm();
                    }
                } else {
                    // Non-paid mode requires only the district and division.
                    if (spinner_district.getSelectedItem() == null || spinner_district.getSelectedItem().toString().trim().equals("Select your District")) {
                        valid = true;
                        View selectedView = spinner_district.getSelectedView();
                        if (selectedView != null && selectedView instanceof TextView) {
                            TextView selectedTextView = (TextView) selectedView;
                            if (valid) {
                                String error = selectedTextView.getResources().getString(R.string.err_msg_district);
                                // Display the error
                                selectedTextView.setError(error);
                            }else{
                                selectedTextView.setError(null);
                                sendRegisterRequest();
                            }
                        }
                    } else if (spinner_electoralDivision.getSelectedItem() == null || spinner_electoralDivision.getSelectedItem().toString().trim().equals("Select your Division")) {
                        valid = true;
                        View selectedView = spinner_electoralDivision.getSelectedView();
                        if (selectedView != null && selectedView instanceof TextView) {
                            TextView selectedTextView = (TextView) selectedView;
                            if (valid) {
                                String error = selectedTextView.getResources().getString(R.string.err_msg_division);
                                // Display the error
                                selectedTextView.setError(error);
                            }else{
                                selectedTextView.setError(null);
                                sendRegisterRequest();
                            }
                        }
                    } else {
                        // Reached only when district and division hold real choices.
                        submitForm();
                    }
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each listener captures its spinner's current item at construction, so these lines must
        // stay after initUI.
        spinner_district.setOnItemSelectedListener(new DistrictSelectedListener());

        spinner_electoralDivision.setOnItemSelectedListener(new DivisionSelectedListener());

        spinner_electoralWard.setOnItemSelectedListener(new WardSelectedListener());

    }

    /**
     * Binds every view field. Fonts are applied here as well, so the labels must be found before
     * setFontStyle runs.
     */
    public void initUI(){
        img_back = findViewById(R.id.img_back);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        lbl_userName = findViewById(R.id.lbl_userName);
        lbl_email = findViewById(R.id.lbl_email);
        lbl_password = findViewById(R.id.lbl_password);
        lbl_nicPassport = findViewById(R.id.lbl_nicPassport);
        lbl_mobileNumber = findViewById(R.id.lbl_mobileNumber);
        lbl_selectDistrict = findViewById(R.id.lbl_selectDistrict);
        lbl_selectElectoralDivision = findViewById(R.id.lbl_selectElectoralDivision);
        lbl_electoralWard = findViewById(R.id.lbl_electoralWard);
        txt_userName = findViewById(R.id.txt_userName);
        txt_email = findViewById(R.id.txt_email);
        txt_password = findViewById(R.id.txt_password);
        txt_nicPassport = findViewById(R.id.txt_nicPassport);
        txt_mobileNumber = findViewById(R.id.txt_mobileNumber);
        txt_selectDistrict = findViewById(R.id.txt_selectDistrict);
        txt_electoralDivision = findViewById(R.id.txt_electoralDivision);
        txt_electoralWard = findViewById(R.id.txt_electoralWard);
        spinner_district = findViewById(R.id.spinner_district);
        spinner_electoralDivision = findViewById(R.id.spinner_electoralDivision);
        spinner_electoralWard = findViewById(R.id.spinner_electoralWard);
        ll_electoralWard = findViewById(R.id.ll_electoralWard);
        ll_electralDivision = findViewById(R.id.ll_electralDivision);
        btn_next = findViewById(R.id.btn_next);


        // Both dependent rows start hidden; the district listener reveals the division row and the
        // division listener the ward row.
        ll_electralDivision.setVisibility(View.GONE);
        // With both rows hidden, only the district spinner is usable until a district is chosen.
        ll_electoralWard.setVisibility(View.GONE);

        setFontStyle();

        // A missing extras bundle or a missing PAY_FOR_MEMBER key leaves isPayForMember false.
        // initConfig reads the same extra again.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPayForMember = bundle.getBoolean("PAY_FOR_MEMBER");
        }
        if (isPayForMember) {

        }
    }

    /**
     * Applies the extra-bold font to the title, the bold font to the field labels and button, and
     * the regular font to the description and inputs.
     */
    public void setFontStyle(){
        Log.d(TAG, "setFontStyle: ");
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_userName.setTypeface(fontStyle.open_sans_bold);
        lbl_email.setTypeface(fontStyle.open_sans_bold);
        lbl_password.setTypeface(fontStyle.open_sans_bold);
        lbl_nicPassport.setTypeface(fontStyle.open_sans_bold);
        lbl_mobileNumber.setTypeface(fontStyle.open_sans_bold);
        lbl_selectDistrict.setTypeface(fontStyle.open_sans_bold);
        btn_next.setTypeface(fontStyle.open_sans_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
        txt_userName.setTypeface(fontStyle.open_sans_regular);
        txt_email.setTypeface(fontStyle.open_sans_regular);
        txt_password.setTypeface(fontStyle.open_sans_regular);
        txt_nicPassport.setTypeface(fontStyle.open_sans_regular);
        txt_mobileNumber.setTypeface(fontStyle.open_sans_regular);
        txt_selectDistrict.setTypeface(fontStyle.open_sans_regular);
    }

    /**
     * Prepares the collaborators that later steps depend on and starts the cascade by requesting
     * the district list. The register path is appended to getApiBaseUri() with no separator added.
     */
    public void initConfig(){
        Log.d(TAG, "Executing initConfig");
        utilities util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        URL_REGISTER = util.getApiBaseUri() + "api/Account/Register";
        db = new DatabaseHandler(getApplicationContext());
        // UserService is given this activity as well as the application context.
        userService = new UserService(getApplicationContext(), this);
        // Publishes this instance through a static field so code elsewhere can reach it, until
        // onDestroy clears it.
        introduceMember = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isPayForMember = bundle.getBoolean("PAY_FOR_MEMBER");
        }

        // Runs last so the database and userService already exist when the district list is
        // requested.
        userService.getDistrictList();
    }

    /**
     * Turns a JSON array of {Id, Code, Description} objects into a spinner list for the given
     * type. "Districts" and "Divisions" are matched case-insensitively, and any other type is
     * treated as wards. The table for that level is cleared and refilled, so code lookups only see
     * the newest list. The spinner shows the sorted descriptions behind a placeholder at index 0.
     */
    public void convertToArrayList(String jsonList, String type){
        try {
            // A fresh list each call, so an earlier list of another level is never mixed in.
            districtListdata = new ArrayList<>();
            if(type.equalsIgnoreCase("Districts")){
                districtListdata.add("Select your District");
                // Clearing the table first keeps stale rows from answering getDistrictCode
                // lookups.
                db.removeDistricts();
            }else if(type.equalsIgnoreCase("Divisions")){
                districtListdata.add("Select your Division");
                db.removeDivisions();
            }else{
                districtListdata.add("Select your Ward");
                db.removeWards();
            }
            // Malformed JSON throws here and lands in the catch, so the spinner keeps its previous
            // adapter.
            JSONArray jsonArray = new JSONArray(jsonList);
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    // Id arrives as text and is parsed. A non-numeric Id throws and ends the loop
                    // with the table only partly refilled.
                    int id = Integer.parseInt(jObject.getString("Id"));
                    String code = jObject.getString("Code");
                    String value = jObject.getString("Description");

                    if(type.equalsIgnoreCase("Districts")){
                        District district = new District(id,code,value);
                        db.addDistrict(district);
                    }else if(type.equalsIgnoreCase("Divisions")){
                        ElectoralDivision division = new ElectoralDivision(id,code,value);
                        db.addDivision(division);
                    }else{
                        ElectoralWard ward = new ElectoralWard(id,code,value);
                        db.addWard(ward);
                    }
                    // Adds the description, which is what the spinner shows and what the listeners
                    // later turn back into a code.
                    districtListdata.add(value);
                    // Remove [Select your District] value, Sort data array, Add [Select your District] to index 0
                    if(type.equalsIgnoreCase("Districts")){
                        districtListdata.remove(0);
                        Collections.sort(districtListdata);
                        districtListdata.add(0,"Select your District");
                    }else if(type.equalsIgnoreCase("Divisions")){
                        districtListdata.remove(0);
                        Collections.sort(districtListdata);
                        districtListdata.add(0,"Select your Division");
                    }else{
                        districtListdata.remove(0);
                        Collections.sort(districtListdata);
                        districtListdata.add(0,"Select your Ward");
                    }
                }
            }

            // An empty JSON array still yields an adapter holding only the placeholder.
            ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, districtListdata);
            districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            if(type.equalsIgnoreCase("Districts")) {
                spinner_district.setAdapter(districtAdapter);
            }else if(type.equalsIgnoreCase("Divisions")){
                spinner_electoralDivision.setAdapter(districtAdapter);
            }else{
                spinner_electoralWard.setAdapter(districtAdapter);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /*
    * Select District
    * */
    public class DistrictSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Text of the selection when the listener is built in onCreate. If nothing is selected
         * then, it holds the text "null", because String.valueOf is given a null item.
         */
        String firstItem = String.valueOf(spinner_district.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // A selection whose text equals firstItem is ignored.
            if (firstItem.equals(String.valueOf(spinner_district.getSelectedItem()))) {
            } else {
                // The spinner shows descriptions, so the chosen text is kept first and turned into
                // a code below.
                districtValue = String.valueOf(spinner_district.getSelectedItem());
                if(districtValue.equalsIgnoreCase("Select your District")){
                    // Picking the placeholder clears the district code and hides the division row.
                    districtValue = "";
                    ll_electralDivision.setVisibility(View.GONE);
                }else{
                    ll_electralDivision.setVisibility(View.VISIBLE);
                    // Looks up the code for the chosen description in the district table written
                    // by convertToArrayList, then requests that district's divisions.
                    districtValue = db.getDistrictCode(districtValue);
                    userService.getDivisionList(districtValue);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /*
    * Select Division
    * */
    public class DivisionSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Captured at construction like the district listener's firstItem, with the same "null"
         * text when nothing is selected.
         */
        String firstItem = String.valueOf(spinner_electoralDivision.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (firstItem.equals(String.valueOf(spinner_electoralDivision.getSelectedItem()))) {

            } else {
                electoralDivisionValue = String.valueOf(spinner_electoralDivision.getSelectedItem());
                // Picking the placeholder clears the division code and hides the ward row.
                if(electoralDivisionValue.equalsIgnoreCase("Select your Division")){
                    electoralDivisionValue = "";
                    ll_electoralWard.setVisibility(View.GONE);
                }else{
                    ll_electoralWard.setVisibility(View.VISIBLE);
                    // A failed lookup or request is only printed. The ward row has already been
                    // made visible at that point.
                    try {
                        electoralDivisionValue = db.getDivisionCode(electoralDivisionValue);
                        userService.getWardList(electoralDivisionValue);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /*
    * Select Ward
    * */
    public class WardSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * Captured when the listener is built in onCreate. Selections equal to this text are
         * ignored, just as in DistrictSelectedListener.
         */
        String firstItem = String.valueOf(spinner_electoralWard.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (firstItem.equals(String.valueOf(spinner_electoralWard.getSelectedItem()))) {

            } else {
                // Stores the ward code, or "" for the placeholder. A failed lookup leaves the
                // description text in electoralWardValue.
                electoralWardValue = String.valueOf(spinner_electoralWard.getSelectedItem());
                if(electoralWardValue.equalsIgnoreCase("Select your Ward")){
                    electoralWardValue = "";
                }else{
                    try {
                        electoralWardValue = db.getWardCode(electoralWardValue);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private String generatePassword(){
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }
    /**
     * Validating form
     */
    private void submitForm() {
        if (!validateFullName()) {
            return;
        }
        if (!validatenicPassport()) {
            return;
        }
        if (!validatePhone()) {
            return;
        }

        if(isNetworkAvailable()){
            sendRegisterRequest();
        }else{
            Toast.makeText(this,"Internet Connection Error",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Whitespace-only text counts as empty because the value is trimmed.
     */
    private boolean validateFullName() {
        if (txt_userName.getText().toString().trim().isEmpty()) {
            txt_userName.setError(getString(R.string.err_msg_firstName));
            requestFocus(txt_userName);
            return false;
        }
        return true;
    }

    private boolean validateEmail() {
        if(!txt_email.getText().toString().trim().isEmpty() && validateEmailPattern(txt_email.getText().toString())){
            inputEmail.setErrorEnabled(false);
        }else{
            inputEmail.setError(getString(R.string.err_msg_email));
            requestFocus(txt_email);
            return false;
        }
        return true;
    }

    /**
     * Validate Email with regular expression
     *
     * @param email
     * @return true for Valid Email and false for Invalid Email
     */
    public boolean validateEmailPattern(String email) {
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Validate NIC Number 1 with regular expression
     *
     * @param nic_number1
     * @return true for Valid NIC and false for Invalid NIC
     */
    public boolean validateNicPattern1(String nic_number1) {
        // For example "123456789V" matches, while "12345678V" (eight digits) does not.
        matcher = nicPattern1.matcher(nic_number1);
        return matcher.matches();
    }

    /**
     * Validate NIC Number 2 with regular expression
     *
     * @param nic_number2
     * @return true for Valid NIC and false for Invalid NIC
     */
    public boolean validateNicPattern2(String nic_number2) {
        // For example "200012345678" matches, while eleven digits do not.
        matcher = nicPattern2.matcher(nic_number2);
        return matcher.matches();
    }



    /**
     * Validate Passport Number with regular expression
     *
     * @param passport
     * @return true for Valid Passport and false for Invalid Passport
     */
    public boolean validatePassportPattern(String passport) {
        // For example "N1234567" matches.
        matcher = passportPattern.matcher(passport);
        return matcher.matches();
    }

    private boolean validatePhone() {
        // The length test uses the untrimmed text and needs exactly ten characters. "0771234567"
        // passes, while "771234567" (nine) and an empty field fail.
        if (txt_mobileNumber.getText().toString().trim().isEmpty() || txt_mobileNumber.getText().toString().length() != 10) {
            txt_mobileNumber.setError(getString(R.string.err_msg_phone_number));
            requestFocus(txt_mobileNumber);
            return false;
        }
        return true;
    }

    /**
     * Only a blank or whitespace-only entry fails here.
     */
    private boolean validatenicPassport() {
        validateNicPattern1(txt_nicPassport.getText().toString());
        validateNicPattern2(txt_nicPassport.getText().toString());
        validatePassportPattern(txt_nicPassport.getText().toString());
        if (txt_nicPassport.getText().toString().trim().isEmpty() ) {
            txt_nicPassport.setError(getString(R.string.err_msg_nic_pasport));
            requestFocus(txt_nicPassport);
            return false;
        }
        return true;
    }

    /**
     * The soft keyboard is forced open only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Passes PAY_FOR_MEMBER and the entered NIC or passport to the next screen, then finishes this
     * one so Back does not return to the form.
     */
    public void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("PAY_FOR_MEMBER",isPayForMember);
        intent.putExtra("KEY_MEMBER_NIC", txt_nicPassport.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * The dialog cannot be closed by tapping outside it or by autoDismiss, so it stays up until a
     * request callback dismisses it.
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
     * Shows the progress dialog first, so md exists when either callback dismisses it. It then
     * posts the form fields, channel and chosen codes with the app identifier and bearer headers.
     * Success or failure is handled in the listener below.
     */
    public void sendRegisterRequest() {
        Log.d(TAG,"Executing sendMemberRegisterRequest");
        showLoading();
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_EMAIL, txt_email.getText().toString());
        params.put(KEY_NIC, txt_nicPassport.getText().toString());
        params.put(KEY_FULLNAME, txt_userName.getText().toString());
        params.put(KEY_PASSWORD, txt_password.getText().toString());
        params.put(KEY_MOBILE, txt_mobileNumber.getText().toString());
        params.put(KEY_MEMBER_CHANNEL, MEMBER_CHANNEL);
        // These codes may be "" after a placeholder choice, or null if the listener never handled
        // a selection. HashMap accepts both.
        params.put(KEY_DISTRICT, districtValue);
        params.put(KEY_DIVISION, electoralDivisionValue);
        params.put(KEY_WARD, electoralWardValue);

        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_CTOKEN, customToken);
        // The header value is "Bearer " followed by the stored token.
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);

        webServiceRequest = new WebRequestService(
                getApplicationContext(),
                Request.Method.POST,
                URL_REGISTER,
                headers,
                params
        );

        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before any dialog or screen change, so the spinner never stays over
                // them.
                md.dismiss();
                // A non-null body counts as success. The paid path asks before moving to payment,
                // while the other path goes straight to DialogPaymentActivity.
                if(response != null) {
                    if (isPayForMember) {
                        showSuccessDialog("Do you want to continue payment?");
                    } else {
                        startActivity(getApplicationContext(), DialogPaymentActivity.class);
                    }
                }else{
                    showErrorDialog("Registration Failed","Please enter valid details");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                String errorMessage = "";
                NetworkResponse response = error.networkResponse;
                // networkResponse is null when no HTTP reply came back, for example on a timeout
                // or with no connection. That case, like an empty body, falls to the final else
                // branch.
                if( response != null && response.data != null) {
                    int statusCode = response.statusCode;
                    // Only a 400 is parsed for its messages. Any other status that has a body
                    // shows the connection-failure dialog.
                    if (statusCode == 400) {
                        try {
                            // Decodes the body with the platform default charset before parsing it
                            // as JSON.
                            String json = new String(response.data);

                            JSONObject jObject = new JSONObject(json);
                            // A body without "ModelState" throws and ends in the generic "Please
                            // enter valid details" dialog.
                            jObject = jObject.getJSONObject("ModelState");
                            // Reads the messages stored under the empty key of "ModelState". A
                            // missing key throws and shows the refusal without them. The messages
                            // are joined with no separator.
                            JSONArray jsonArray = jObject.getJSONArray("");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    errorMessage += jsonArray.getString(i);
                                }
                                showErrorDialog("Register Failed", errorMessage);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            showErrorDialog("Registration Failed","Please enter valid details");
                        }
                    } else {
                        showErrorDialog("Registration Failed","Can't connect to server.");
                    }
                }else{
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
     * The OK button only closes the dialog, leaving the form as it was for another try.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // Showing Alert Message
        alertDialogBuilder.show();
    }

    /**
     * Cannot be dismissed without a choice. OK moves to BillPaymentActivity and CANCEL to
     * HomeActivity, and both go through the startActivity overload, which finishes this screen.
     */
    private void showSuccessDialog(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(getApplicationContext(),BillPaymentActivity.class);
            }});

        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(getApplicationContext(),HomeActivity.class);
            }
        });

        alertDialogBuilder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both set the flag, so it is true however the screen becomes
        // visible.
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
        // onPause and onStop both clear it, so a paused but still visible screen already counts as
        // hidden.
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
        // Cleared only while the static field still points to this instance, so a newer instance
        // that already replaced it stays published.
        if (introduceMember == this) introduceMember = null;
    }
}
