/*
 * Lets a signed-in user introduce a team member: an NIC typed into one field is looked up on the
 * server, the returned name, email and phone fill read-only fields, and the member's NIC is then
 * posted with a district id, electorate id and polling booth. onCreate takes the district and
 * electorate from the last stored election poll, reads role strings from shared preferences, and
 * uses them to choose between fixed location text and district and electorate spinners. The
 * spinners are filled by the public convertToArrayList methods, which turn a JSON array into local
 * table rows and a sorted adapter. The fields districtId, electorateId and isNational are shared
 * state: onCreate, the district listener and sendRegisterRequest each update them before the Intro
 * body is built.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.database.room.survey.Electro.ElectorateDB;
import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.models.District;
import unp.com.codezync.unp.unpandroid.models.ElectoralDivision;
import unp.com.codezync.unp.unpandroid.models.ElectoralWard;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Intro;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Specops;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.UserService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

/**
 * Holds the views, services and role-dependent location state for one introduction; the static
 * introduceTeamMemberActivity field points to the most recently configured instance.
 */
public class IntroduceTeamMemberActivity extends AppCompatActivity {
    EditText txt_userName, txt_email, txt_nicPassport, txt_mobileNumber, txt_nic, txt_selectDistrict, txt_polling, txt_electoralDivision;
    TextView lbl_userName, lbl_email, lbl_nicPassport, lbl_mobileNumber, lbl_title, lbl_description, lbl_password;
    LinearLayout ll_district, ll_main, ll_electralDivision, ll_back;
    Button btn_next, btn_view;
    private UserService userService;
    private SharedPreferenceReader sharedPreference;
    private DatabaseHandler db;
    private TextInputLayout inputEmail, inputNicPassport, inputFirstName, inputLastName, inputPhone;
    Spinner spinner_district, spinner_electoralDivision;
    private List<String> districtListdata;
    private MaterialDialog md;
    private String URL_REGISTER;
    private String token;
    /**
     * Header and form-field names used to build requests; KEY_CTOKEN is sent with customToken as
     * its value on every request made here.
     */
    private String KEY_TOKEN = "token";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_EMAIL = "Email";
    private String KEY_CONFIRMPASSWORD = "ConfirmPassword";
    private String KEY_MOBILE = "PhoneNumber";
    private String KEY_FULLNAME = "FullName";
    private String KEY_DISTRICT = "DistrictCode";
    private String KEY_DIVISION = "ElectoralDivisionCode";
    private String KEY_Pool = "PollingBoothNo";
    private String KEY_MEMBER_CHANNEL = "MemberChannel";
    private String MEMBER_CHANNEL = "Intro";
    /**
     * Set to true by the first btn_next handler just before it checks it, so in that handler the
     * spinner error branch is the one taken.
     */
    private boolean valid = false;
    private String KEY_NIC = "NicPassport";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";

    /**
     * Whole-string email check: a local part from the listed characters, an '@', then one or more
     * dot-separated labels of letters, digits and hyphens.
     */
    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    private static final String PASSWORD_PATTERN = "[a-zA-Z0-9]{6,20}";

    private String districtValue;
    private String electoralDivisionValue;
    private String electoralWardValue;
    private boolean isAgreed = false;
    private boolean isPayForMember = false;
    public boolean isActivityVisible = false;
    /**
     * Filled from txt_polling each time a request is built, so it always carries the latest typed
     * booth.
     */
    String pollingBooth = "";
    /**
     * Defaults to 0 and stays 0 when no election poll is stored; it is replaced by the last poll
     * in onCreate and later by a district picked in the spinner.
     */
    private int districtId = 0;
    private String districtName = "";
    /**
     * Sent as-is for the electoral role; when isNational is true it is recomputed from the
     * selected electorate name at submit time.
     */
    private int electorateId = 0;
    /**
     * True for district and national roles; sendRegisterRequest then resolves electorateId by name
     * instead of using the poll's value.
     */
    boolean isNational = false;
    private String electorateName = "";

    /**
     * The NIC and passport pattern strings are static, so they are already assigned when these
     * instance fields compile them, even though they are declared further down.
     */
    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
    private Pattern nicPattern1 = Pattern.compile(NIC_PATTERN1);
    private Pattern nicPattern2 = Pattern.compile(NIC_PATTERN2);
    private Pattern passportPattern = Pattern.compile(PASSPORT_PATTERN);
    RequestService webServiceRequest;
    /**
     * Shared by every validate method and overwritten on each call, so it only holds the last
     * match attempted.
     */
    private Matcher matcher;
    public static IntroduceTeamMemberActivity introduceTeamMemberActivity;
    /**
     * Exactly nine digits followed by one letter, e.g. "123456789V" matches while "123456789" does
     * not.
     */
    private static String NIC_PATTERN1 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][a-zA-Z]";
    /**
     * Exactly twelve digits, e.g. "200012345678".
     */
    private static String NIC_PATTERN2 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    /**
     * One character from the class [N,n] followed by seven digits; matches() requires the whole
     * input to be those eight characters, e.g. "N1234567".
     */
    private static String PASSPORT_PATTERN = "^[N,n][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    public static NewMemberActivity newMemberActivity;
    Intro intro;
    private APIService mAPIService;
    SurveyDataBase surveyDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs in order: Room poll data, then views, then services, then role-driven
        // visibility and listeners, because each step uses fields set by the one before.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_team_member);
        mAPIService = ApiUtils.getAPIService();
        surveyDataBase = SurveyDataBase.getInstance(this);

        // The last stored election poll decides the user's district and electorate
        List<ElectionPoll> electionPoll = surveyDataBase.electionPollDao().getElectionPollList();
        // Each iteration overwrites the four values, so the last row of the list wins; with an
        // empty list the ids stay 0 and the names stay empty.
        if (electionPoll.size() > 0) {
            for (int i = 0; i < electionPoll.size(); i++) {
                districtId = electionPoll.get(i).getDistrict();
                districtName = electionPoll.get(i).getDistrictName();
                electorateName = electionPoll.get(i).getElectorate();
                electorateId = electionPoll.get(i).getElectoral();
            }
        }

        // initUI must run first so setFontStyle has its views; initConfig must run before the role
        // reads below because it creates sharedPreference and userService.
        initUI();
        initConfig();
        spinner_district.setVisibility(View.GONE);

        //Get SharedPreference Values
        String nationalRole = sharedPreference.getUserRoles("NationalLevelAuth");
        String districtRole =  sharedPreference.getUserRoles("DistrictLevelAuth");
        String electoralRole =   sharedPreference.getUserRoles("ElectoralLevelAuth");

        // Electoral level: district and electorate are shown as fixed text from the poll, both
        // spinners hidden, and the polling booth field opened for input.
        if(electoralRole != null && !electoralRole.equalsIgnoreCase("")) {
            if (electoralRole.equalsIgnoreCase("ElectoralLevelAuth")) {
                ll_district.setVisibility(View.VISIBLE);
                txt_selectDistrict.setVisibility(View.VISIBLE);
                txt_electoralDivision.setVisibility(View.VISIBLE);
                txt_selectDistrict.setText(districtName);
                txt_electoralDivision.setText(electorateName);
                spinner_electoralDivision.setVisibility(View.INVISIBLE);
                spinner_district.setVisibility(View.INVISIBLE);
                txt_selectDistrict.setEnabled(false);
                txt_polling.setEnabled(true);
                isNational =false;

            }
        }
        // District level: district text is fixed to the poll's district and only that district's
        // electorates are requested; isNational is true so the electorate is chosen by name at
        // submit.
        if(districtRole != null && !districtRole.equalsIgnoreCase("")) {
            if (districtRole.equalsIgnoreCase("DistrictLevelAuth")) {
                txt_selectDistrict.setText(districtName);
                spinner_district.setVisibility(View.INVISIBLE);
                userService.getElectora(districtId);
                txt_selectDistrict.setEnabled(false);
                isNational =true;
            }
        }
        // National level runs last, so for a user holding several roles its visibility settings
        // win: both spinners are shown and the fixed texts hidden. The district list is requested
        // again on top of the request made in initConfig.
        if(nationalRole != null && !nationalRole.equalsIgnoreCase("")) {
            if (nationalRole.equalsIgnoreCase("NationalLevelAuth")) {
                isNational = true;
                userService.getDistrictList();
                userService.getElectora(districtId);
                spinner_district.setVisibility(View.VISIBLE);
                spinner_electoralDivision.setVisibility(View.VISIBLE);
                txt_selectDistrict.setEnabled(true);
                txt_selectDistrict.setVisibility(View.INVISIBLE);
                txt_electoralDivision.setVisibility(View.INVISIBLE);
                userService.getElectora(districtId);
            }
        }
        //hide the spinnerDistrict, unless the national role has shown it
        if(districtRole != null && !districtRole.equalsIgnoreCase("") && !"NationalLevelAuth".equalsIgnoreCase(nationalRole)) {
            spinner_district.setVisibility(View.GONE);
        }

        // Blocks submission for an electoral-level user whose national role value is present but
        // different; otherwise a district or division prompt still selected gets an error on the
        // spinner view instead of a request.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(electoralRole != null && !electoralRole.equalsIgnoreCase("")) {
                    if (electoralRole.equalsIgnoreCase("ElectoralLevelAuth")) {
                        if (nationalRole != null && !nationalRole.equalsIgnoreCase("")) {
                            if (!nationalRole.equalsIgnoreCase("NationalLevelAuth")) {
                                showErrorDialog("Empty Field","Field cannot be null");
                                return;
                            }
                        }
                    }
                }
                // The division spinner is examined only when a real district is selected; any
                // other selection submits.
                if(spinner_district.getSelectedItem().toString().trim().equals("Select your District"))
                {
                    valid =true;
                    View view = spinner_district.getSelectedView();
                    if (view != null && view instanceof TextView) {
                        TextView selectedTextView = (TextView) view;
                        if (valid) {
                            selectedTextView.setError(selectedTextView.getResources().getString(R.string.err_msg_district));
                        }
                        else
                        {
                            selectedTextView.setError(null);
                            sendRegisterRequest();
                        }
                    }
                }
                else if(spinner_electoralDivision.getSelectedItem().toString().trim().equals("Select your Division"))
                {
                    // Mirrors the district case for the division spinner, whose prompt is "Select
                    // your Division" after convertToArrayList sorts its list.
                    valid =true;
                    View view = spinner_electoralDivision.getSelectedView();
                    if (view != null && view instanceof TextView) {
                        TextView selectedTextView = (TextView) view;
                        if (valid) {
                            selectedTextView.setError(selectedTextView.getResources().getString(R.string.err_msg_division));
                        }
                        else
                        {
                            selectedTextView.setError(null);
                            sendRegisterRequest();
                        }
                    }
                }

                else {
                    sendRegisterRequest();
                }

            }
        });



        // The back row closes this screen without submitting.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The lookup reads txt_nic, a separate input; on success getUserByNic copies the same
        // value into txt_nicPassport, which is what submission sends.
        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nicPassport = txt_nic.getText().toString();
                if(!nicPassport.equalsIgnoreCase("")){
                    getUserByNic(nicPassport);
                }
                else{
                    showErrorDialog("Empty Value","NIC cannot be empty");
                }

            }
        });

        // Applies the same role check as the handler above, e.g. electoral "ElectoralLevelAuth"
        // with national "" passes, while with national "X" it stops; a passing click submits
        // without checking the spinners.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(electoralRole != null && !electoralRole.equalsIgnoreCase("")) {
                    if (electoralRole.equalsIgnoreCase("ElectoralLevelAuth")) {
                        if(nationalRole != null && !nationalRole.equalsIgnoreCase("")) {
                            if(!nationalRole.equalsIgnoreCase("NationalLevelAuth")){
                                showErrorDialog("Empty Field","Field cannot be null");
                                return;
                            }
                        }
                    }
                }

                sendRegisterRequest();
            }
        });
        // The listener captures the spinner's selected item when it is constructed here, and later
        // treats that item as "no change".
        spinner_district.setOnItemSelectedListener(new DistrictSelectedListener());

    }

    /**
     * Fetches a user by NIC asynchronously with a bearer token from preferences plus the app
     * identifier header; results arrive in the Retrofit callbacks and only change the four
     * read-only fields.
     */
    public void getUserByNic(String nic){
        token = sharedPreference.getConfiguration(KEY_TOKEN);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);
        mAPIService.getUserDetails(headers,nic).enqueue(new Callback<Specops>() {

            @Override
            public void onResponse(Call<Specops> call, Response<Specops> response) {
               // A 2xx response is read through response.body() without a null check, then its
               // name, email and phone fill the fields along with the NIC searched for.
               if(response.isSuccessful()){
                   String userName = response.body().getFullName();
                   String email = response.body().getEmail();
                   String mobileNumber = response.body().getPhoneNumber();

                   txt_userName.setText(userName);
                   txt_email.setText(email);
                   txt_mobileNumber.setText(mobileNumber);
                   txt_nicPassport.setText(nic);

               }
               else{
                   // Any non-2xx reply clears the four fields, so values from an earlier
                   // successful lookup are not left for sendRegisterRequest to post.
                   showErrorDialog("Invalid NIC", "Enter a valid NIC");
                   txt_userName.setText("");
                   txt_email.setText("");
                   txt_mobileNumber.setText("");
                   txt_nicPassport.setText("");
               }
            }

            @Override
            public void onFailure(Call<Specops> call, Throwable t) {
               // Network or parsing failures show the exception message and clear the same fields
               // as the non-2xx branch.
               String error =  t.getMessage();

               Toast.makeText(IntroduceTeamMemberActivity.this, error, Toast.LENGTH_SHORT).show();
                txt_userName.setText("");
                txt_email.setText("");
                txt_mobileNumber.setText("");
                txt_nicPassport.setText("");
            }
        });
    }
    /**
     * Binds every view from activity_introduce_team_member, applies fonts, then locks the member
     * detail fields so only a lookup can fill them.
     */
    public void initUI(){
        ll_back = findViewById(R.id.ll_back);

        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        ll_district = findViewById(R.id.ll_district);

        txt_polling = findViewById(R.id.txt_polling);

        ll_electralDivision = findViewById(R.id.ll_electralDivision);

        lbl_userName = findViewById(R.id.lbl_userName);
        lbl_email = findViewById(R.id.lbl_email);
        ll_main = findViewById(R.id.ll_main);
        lbl_password = findViewById(R.id.lbl_password);
        lbl_nicPassport = findViewById(R.id.lbl_nicPassport);
        lbl_mobileNumber = findViewById(R.id.lbl_mobileNumber);

        txt_userName = findViewById(R.id.txt_userName);
        txt_email = findViewById(R.id.txt_email);
        txt_nicPassport = findViewById(R.id.txt_nicPassport);
        txt_mobileNumber = findViewById(R.id.txt_mobileNumber);
        txt_nic = findViewById(R.id.txt_nic);

        txt_selectDistrict = findViewById(R.id.txt_selectDistrict);
        txt_electoralDivision = findViewById(R.id.txt_electoralDivision);
        spinner_district = findViewById(R.id.spinner_district);
        spinner_electoralDivision = findViewById(R.id.spinner_electoralDivision);

        ll_electralDivision = findViewById(R.id.ll_electralDivision);
        btn_next = findViewById(R.id.btn_next);
        btn_view = findViewById(R.id.btn_view);

        setFontStyle();

        // The polling booth starts disabled and is opened by the electoral role branch, by
        // convertToArrayListElectro, or by sendRegisterRequest.
        txt_polling.setEnabled(false);
        txt_userName.setEnabled(false);
        txt_email.setEnabled(false);
        txt_mobileNumber.setEnabled(false);
        txt_nicPassport.setEnabled(false);



    }
    /**
     * Assigns the bold, extra-bold and regular typefaces from FontStyle; it needs the views bound
     * in initUI.
     */
    public void setFontStyle(){
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);


        lbl_userName.setTypeface(fontStyle.open_sans_bold);
        lbl_email.setTypeface(fontStyle.open_sans_bold);
        lbl_nicPassport.setTypeface(fontStyle.open_sans_bold);
        lbl_mobileNumber.setTypeface(fontStyle.open_sans_bold);


        btn_next.setTypeface(fontStyle.open_sans_bold);

        lbl_description.setTypeface(fontStyle.open_sans_regular);


        txt_userName.setTypeface(fontStyle.open_sans_regular);
        txt_email.setTypeface(fontStyle.open_sans_regular);

        txt_nicPassport.setTypeface(fontStyle.open_sans_regular);
        txt_mobileNumber.setTypeface(fontStyle.open_sans_regular);

    }
    /**
     * Creates the preference reader, the local DatabaseHandler and the UserService that later
     * populates spinners, then asks for the district list.
     */
    public void initConfig(){
        sharedPreference = new SharedPreferenceReader(getApplicationContext());

        // URL_REGISTER is only used by the Volley-based sendVolleyRegisterRequest, not by the
        // Retrofit submit path.
        URL_REGISTER = "http://api.example/introduceTeamMember";

        db = new DatabaseHandler(getApplicationContext());
        userService = new UserService(getApplicationContext(),this);

        // Publishes this instance through the static field before any service request is started.
        introduceTeamMemberActivity = this;
        userService.getDistrictList();
    }
    /**
     * Returns false when there is no active network at all or when the active one is not
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Rejects a blank (after trim) full name, shows the error on the field and moves focus there.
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
     * Builds a list for a type string: "Districts" and "Divisions" get their prompt and spinner,
     * any other type gets a ward prompt and no spinner. For "Divisions", the Room electorate table
     * is cleared and refilled from each object's Id, Name and DistrictId.
     */
    public void convertToArrayListElectro(String value, String type) {
        try {
            // Opening the polling field here lets the booth be typed once an electorate list has
            // arrived.
            txt_polling.setEnabled(true);


            districtListdata = new ArrayList<String>();

            if (type.equalsIgnoreCase("Districts")) {
                districtListdata.add("Select your District");
                db.removeAgeGroups();
            } else if (type.equalsIgnoreCase("Divisions")) {
                districtListdata.add("Select your Electorate");
                surveyDataBase.electroDao().deleteAll();
            } else {
                districtListdata.add("Select your Ward");
                db.removeWards();
            }
            JSONArray jsonArray = new JSONArray(value);

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    int districtId = obj.getInt("DistrictId");
                    // Id is read as a string and parsed, so a non-numeric Id throws and lands in
                    // the catch below with the spinner left on its earlier adapter.
                    int id = Integer.parseInt(obj.getString("Id"));
                    String name = obj.getString("Name");

                    if (type.equalsIgnoreCase("Divisions")) {
                        surveyDataBase.electroDao().insertElectorate(new ElectorateDB(id, name, districtId));

                    }
                    districtListdata.add(name);
                }


                // The prompt is taken off, the names sorted, and the prompt put back at index 0,
                // e.g. ["B","A"] becomes [prompt, "A", "B"]; for Divisions the prompt changes to
                // "Select your Division".
                if (type.equalsIgnoreCase("Districts")) {
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your District");
                } else if (type.equalsIgnoreCase("Divisions")) {
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your Division");
                }

            }
            // When the array is empty the sort block is skipped and the adapter holds only the
            // first prompt added above.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item, districtListdata);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            if (type.equalsIgnoreCase("Districts")) {
                spinner_district.setAdapter(dataAdapter);
            } else if (type.equalsIgnoreCase("Divisions")) {
                spinner_electoralDivision.setAdapter(dataAdapter);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same flow as convertToArrayListElectro but reads Id, Code and Description and stores
     * District, ElectoralDivision or ElectoralWard rows in DatabaseHandler; the stored codes are
     * what DistrictSelectedListener later looks up by name.
     */
    public void convertToArrayList(String value, String type) {
        try {

            districtListdata = new ArrayList<String>();

            if (type.equalsIgnoreCase("Districts")) {
                districtListdata.add("Select your District");
                db.removeDistricts();
            } else if (type.equalsIgnoreCase("Divisions")) {
                districtListdata.add("Select your Division");
                db.removeDivisions();
            } else {
                districtListdata.add("Select your Ward");
                db.removeWards();
            }
            JSONArray jsonArray = new JSONArray(value);

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    int id = Integer.parseInt(obj.getString("Id"));
                    String code = obj.getString("Code");
                    String name = obj.getString("Description");

                    if (type.equalsIgnoreCase("Districts")) {
                        db.addDistrict(new District(id, code, name));

                    } else if (type.equalsIgnoreCase("Divisions")) {
                        db.addDivision(new ElectoralDivision(id, code, name));
                    } else {
                        db.addWard(new ElectoralWard(id, code, name));
                    }
                    districtListdata.add(name);
                }

                // All three types are sorted with the prompt kept first; wards get a list but no
                // spinner adapter.
                if (type.equalsIgnoreCase("Districts")) {
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your District");
                } else if (type.equalsIgnoreCase("Divisions")) {
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your Division");
                } else {
                    districtListdata.remove(0);
                    Collections.sort(districtListdata);
                    districtListdata.add(0, "Select your Ward");
                }

            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, districtListdata);
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

            if (type.equalsIgnoreCase("Districts")) {
                spinner_district.setAdapter(dataAdapter);
            } else if (type.equalsIgnoreCase("Divisions")) {
                spinner_electoralDivision.setAdapter(dataAdapter);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //Email Pattern Checking Function
    public boolean validateEmailPattern(String email_text) {
        // matches() requires the whole string to fit the pattern, not just a substring.
        matcher = pattern.matcher(email_text);
        return matcher.matches();
    }
    //NIC pattern checking 1
    public boolean validateNicPattern1(String nic_text) {
        matcher = nicPattern1.matcher(nic_text);
        return matcher.matches();
    }
    //NIC pattern checking 2
    public boolean validateNicPattern2(String nic_text) {
        matcher = nicPattern2.matcher(nic_text);
        return matcher.matches();
    }

    //Passport pattern checking
    public boolean validatePassportPattern(String passport_text) {
        matcher = passportPattern.matcher(passport_text);
        return matcher.matches();
    }

    private boolean validatePhone() {
        // Fails for a blank value or for any untrimmed length other than 10, e.g. "077123456" (9
        // characters) fails.
        if (txt_mobileNumber.getText().toString().trim().isEmpty() || txt_mobileNumber.getText().toString().length() != 10) {
            txt_mobileNumber.setError(getString(R.string.err_msg_phone_number));
            requestFocus(txt_mobileNumber);
            return false;
        }

        return true;
    }
    /**
     * The three pattern results are computed, but the return value depends only on whether the
     * trimmed text is empty.
     */
    private boolean validatenicPassport() {
        boolean valid1 = validateNicPattern1(txt_nicPassport.getText().toString());
        boolean valid2 = validateNicPattern2(txt_nicPassport.getText().toString());
        boolean valid3 = validatePassportPattern(txt_nicPassport.getText().toString());

        if (txt_nicPassport.getText().toString().trim().isEmpty()) {
            txt_nicPassport.setError(getString(R.string.err_msg_nic_pasport));
            requestFocus(txt_nicPassport);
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

    /**
     * Starts cls with the pay flag and the current member NIC as extras, then closes this screen
     * so back does not return to it.
     */
    public void startActivity(Context context, Class<?> cls){
        Intent intent = new Intent(context, cls);
        intent.putExtra("PAY_FOR_MEMBER", isPayForMember);
        intent.putExtra("KEY_MEMBER_NIC", txt_nicPassport.getText().toString());
        startActivity(intent);
        finish();
    }

    public void showLoading(){
        // Indeterminate progress that cannot be dismissed by the user; each call replaces md, so
        // only the latest dialog can be closed through it.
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
     * Posts the member through Retrofit: reads the booth and NIC from the fields, resolves the
     * electorate id when isNational is set, then sends Intro(nic, districtId, electorateId, booth)
     * with bearer and identifier headers.
     */
    public void sendRegisterRequest() {
        pollingBooth = txt_polling.getText().toString();
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        String nicPassport = txt_nicPassport.getText().toString();

        // The spinner's selected text is stored for both the lookup below and the Volley path,
        // which posts the same field.
        electoralDivisionValue= String.valueOf(spinner_electoralDivision.getSelectedItem());
        txt_polling.setEnabled(true);
        if(isNational) {
            // Look up the id of the selected electorate in the local database
            List<ElectorateDB> electorates = surveyDataBase.electroDao().getElectoralName(electoralDivisionValue);
            int electoral_id = 0;
            for (ElectorateDB electorate : electorates) {
                electoral_id = electorate.getId();

            }
            electorateId = electoral_id;
            // Requests the electorate list for the current district again after the id has been
            // taken from the spinner.
            userService.getElectora(districtId);

        }

        // For electoral-level users isNational is false, so the district and electorate ids are
        // still those from the stored election poll.
        intro = new Intro(nicPassport, districtId, electorateId, pollingBooth);
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);
        mAPIService.postIntro(headers,intro).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // On success the introduce-team main screen is opened and this one finished; a
                // non-2xx reply only shows the HTTP reason text and keeps the form.
                if(response.isSuccessful()){

                    Toast.makeText(IntroduceTeamMemberActivity.this, "Successfully added a member", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), IntroduceTeamMainActivity.class);
                    startActivity(intent);
                    finish();

                }
                else
                {
                    Toast.makeText(IntroduceTeamMemberActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            // A network failure is toasted, as in getUserByNic, and the user stays to retry.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(IntroduceTeamMemberActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Older form-post path through WebRequestService: shows the loading dialog, sends member
     * details and the district code and division name as parameters, and dismisses the dialog in
     * both callbacks.
     */
    public void sendVolleyRegisterRequest() {
        showLoading();

        pollingBooth = txt_polling.getText().toString();
        token = sharedPreference.getConfiguration(KEY_TOKEN);

        Map<String, String> params = new HashMap<String, String>();

        params.put(KEY_EMAIL, txt_email.getText().toString());
        params.put(KEY_NIC, txt_nicPassport.getText().toString());
        params.put(KEY_FULLNAME,  txt_userName.getText().toString());
        params.put(KEY_MOBILE,  txt_mobileNumber.getText().toString());



        // districtValue is the code chosen in DistrictSelectedListener, "" for the prompt, and
        // null if no district was ever picked.
        params.put(KEY_DISTRICT, districtValue);
        params.put(KEY_DIVISION, electoralDivisionValue);
        params.put(KEY_Pool, pollingBooth);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_CTOKEN, customToken);
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);

        webServiceRequest = new WebRequestService(
                getApplicationContext(),
                Request.Method.POST, URL_REGISTER,
                headers,
                params
        );
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String responseBody) {
                md.dismiss();
                // Any non-null body counts as success; the success dialog is shown and
                // HomeActivity is started right after, which finishes this activity.
                if(responseBody != null) {

                    showSuccessDialog("Successfully Registered");
                    startActivity(getApplicationContext(),HomeActivity.class);

                }else{
                    showErrorDialog("Registration Failed","Please enter valid details");
                }


            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                md.dismiss();
                String errMsg = "";
                // A 400 reply is parsed as JSON and every string in ModelState's array under the
                // empty-string key is joined without separators into one message; other statuses
                // with a body show nothing.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    NetworkResponse response = volleyError.networkResponse;
                    if(response.statusCode == 400){
                        try {
                            String stringResponse = new String(volleyError.networkResponse.data);
                            JSONObject jsonObject = new JSONObject(stringResponse);
                            jsonObject = jsonObject.getJSONObject("ModelState");
                            JSONArray jsonErrArray = jsonObject.getJSONArray("");
                            if(jsonErrArray != null){
                                for (int i = 0; i < jsonErrArray.length(); i++) {
                                    errMsg += jsonErrArray.getString(i);
                                }

                                showErrorDialog("Register Failed",errMsg);
                            }




                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    // No network response at all means the server was not reached.
                    showErrorDialog("Registration Failed","Can't connect to server.");
                }





            }

            @Override
            public String parseNetworkResponse(NetworkResponse networkResponse) {
                return null;
            }
        });




    }


    /**
     * Converts a chosen district name into a code and id through DatabaseHandler, stores the id in
     * the activity, and requests that district's electorates.
     */
    public class DistrictSelectedListener implements AdapterView.OnItemSelectedListener{
        String firstItem = String.valueOf(spinner_district.getSelectedItem());
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            // A selection equal to firstItem is ignored, so the item selected when the listener
            // was built never triggers a request.
            if(firstItem.equals(String.valueOf(spinner_district.getSelectedItem()))){
            }
            else {
                districtValue = String.valueOf(spinner_district.getSelectedItem());
                // Choosing the prompt clears the code but leaves the activity's districtId as it
                // was.
                if(districtValue.equalsIgnoreCase("Select your District")) {
                    districtValue="";
                }else{
                    districtValue = db.getDistrictCode(districtValue);
                    // This local districtId shadows the field, which is why the next line writes
                    // the field through the outer instance.
                    int districtId =    db.getDistrictId(districtValue);
                    IntroduceTeamMemberActivity.this.districtId = districtId;
                    userService.getElectora(districtId);
                }


            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
    /**
     * Cancelable dialog whose OK button only closes it.
     */
    private void showErrorDialog(String title,String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    /**
     * Not cancelable, so the user must pick a button: OK goes to BillPaymentActivity and CANCEL to
     * HomeActivity, both through the overload that adds the extras and finishes this screen.
     */
    private void showSuccessDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startActivity(getApplicationContext(),BillPaymentActivity.class);
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                startActivity(getApplicationContext(),HomeActivity.class);
            }
        });
        builder.show();
    }

    /**
     * isActivityVisible is public and tracks the lifecycle: true from onStart and onResume, false
     * again from onPause, onStop and onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
    }
}
