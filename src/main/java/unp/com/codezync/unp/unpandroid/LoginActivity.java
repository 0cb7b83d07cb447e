/*
 * Signs a user in against the web API and routes them to the next screen. A login tap passes the
 * form checks and confirms a network connection. It then posts the NIC/passport and password as a
 * password grant to the token endpoint. A successful reply has its roles, phone number and name
 * stored, and its bearer token kept in a field; that token starts two independent calls: a region
 * fetch that rewrites the local survey database, and a role check that opens surveyor confirmation
 * or requests the user id before opening the voting report. Preferences are cleared and the user
 * role removed each time the screen is created, before anything from a new login is written.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.security.ProviderInstaller;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPollDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseTable;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.House;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.MyRegion;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.ShowProgress;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class LoginActivity extends AppCompatActivity {

    boolean isValid;
    TextView lbl_title, lbl_forgetPassword, lbl_noAccount, createAccount;
    EditText txt_password, txt_username;
    Button btn_login;
    /**
     * Store for roles, profile values, the user id and the token; it is created in initConfig, so
     * it is null until onCreate has run that method.
     */
    private SharedPreferenceReader sharedPreference;
    /**
     * Progress dialog singleton, fetched again on each showProgressLoading; hideProgressLoading
     * does nothing while this is still null.
     */
    private ShowProgress showProgress;
    private Activity mActivity;
    private static final String TAG = "CZ-LoginActivity";
    private utilities util;
    /**
     * Names used in requests: username, password and grant_type form the token request body,
     * Authorization carries the bearer token, and the last key names the custom header that
     * sendPost adds next to it.
     */
    private String KEY_USERNAME = "username";
    private String KEY_PASSWORD = "password";
    private String KEY_GRANT_TYPE = "grant_type";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_NIC = "NicPassport";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";

    RequestService webServiceRequest;
    /**
     * Each URL is the API base from utilities plus a fixed path, filled in by initConfig.
     */
    private String URL_GETTOKEN, URL_USERIDVALIDATION, URL_VALIDATETOKEN, URL_FORGETPASSWORD, URL_VERIFYPAYMENT;
    /**
     * Bearer token from the last successful token reply; sendPost, checkSurv and sendUserIdRequest
     * all read it, so they may run only after sendTokenRequest has set it.
     */
    private String tokenStringValue;
    boolean isPaymentVerified = false;

    /**
     * welcomeStatus is what the startActivity overload passes on as the WELCOME extra.
     */
    private String value, welcomeStatus;

    /**
     * Role names from the server that the role loop recognises, compared ignoring case.
     */
    private static String FELLOW_MEMBER = "FellowMember";
    private static String ADMINISTRATOR = "Administrator";
    private static String SUPPORT = "Support";
    private static String SURVEYOR = "Surveyor";

    private boolean isClicked = false;

    /**
     * Username formats: nine digits then a letter (e.g. 123456789V), twelve digits (e.g.
     * 200012345678), or a leading N then seven digits (e.g. N1234567). Each is tested with
     * matches(), so the whole string must fit the format, not just a prefix of it.
     */
    private static String NIC_PATTERN1 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][a-zA-Z]";
    private static String NIC_PATTERN2 = "[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";
    private static String PASSPORT_PATTERN = "^[N,n][0-9][0-9][0-9][0-9][0-9][0-9][0-9]";

    private Pattern nicPattern1 = Pattern.compile(NIC_PATTERN1);
    private Pattern nicPattern2 = Pattern.compile(NIC_PATTERN2);
    /**
     * Shared matcher, replaced by each validate call, so it only ever holds the last string
     * tested.
     */
    private Matcher matcher;
    private Pattern passportPattern = Pattern.compile(PASSPORT_PATTERN);

    private TextInputLayout inputPhoneNumber, inputLayoutNicPassport, inputNicPassport, inputPassoword;
    /**
     * Room database for survey data, obtained in initConfig and written by sendPost.
     */
    SurveyDataBase surveyDataBase;

    /**
     * Retrofit service used only by sendPost; the login and user-id calls go through
     * WebRequestService instead.
     */
    private APIService mAPIService;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mActivity = this;
        // Views are bound first because setFontStyle and the listeners below dereference them;
        // initConfig then builds the URLs and helpers the login tap needs.
        initUI();
        initConfig();

        // Opening registration leaves this activity on the back stack, unlike a successful login,
        // which finishes it.
        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerActivity = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(registerActivity);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole login flow starts here; submitForm decides whether any request is
                // sent.
                submitForm();

            }
        });

        lbl_forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotpasswordActivity = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(forgotpasswordActivity);
            }
        });



    }


    /**
     * Binds every view the class uses, then applies fonts, which needs all of those views to be
     * non-null.
     */
    public void initUI() {

        lbl_title = findViewById(R.id.lbl_title);
        lbl_forgetPassword = findViewById(R.id.lbl_forgetPassword);
        lbl_noAccount = findViewById(R.id.lbl_noAccount);
        createAccount = findViewById(R.id.createAccount);
        txt_password = findViewById(R.id.txt_password);
        txt_username = findViewById(R.id.txt_username);
        btn_login = findViewById(R.id.btn_login);
        setFontStyle();

    }


    /**
     * Prepares helpers, clears stored state, then builds endpoint URLs from the base URI, e.g. the
     * base plus "api/Account/UserId" for the user-id call, and gets the API service and database.
     */
    public void initConfig() {

        Log.d(TAG, "Executing initConfig");

        util = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        // This runs on every creation of the screen, before anything from the new login is
        // written.
        sharedPreference.clearPreferences();
        sharedPreference.removeUserRole();

        value = sharedPreference.getConfiguration(KEY_TOKEN);
        URL_GETTOKEN = util.getApiBaseUri() + "token";
        URL_VALIDATETOKEN = util.getApiBaseUri() + "api/Account";
        URL_USERIDVALIDATION = util.getApiBaseUri() + "api/Account/UserId";
        URL_VERIFYPAYMENT = util.getApiBaseUri() + "api/Account/VerifyPayment";
        URL_FORGETPASSWORD = util.getApiBaseUri() + "api/Account/ForgotPassword";
        mAPIService = ApiUtils.getAPIService();
        surveyDataBase = SurveyDataBase.getInstance(this);
    }

    public void setFontStyle() {

        Log.d(TAG, "setFontStyle: ");
        FontStyle fStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fStyle.open_sans_extra_bold);
        lbl_forgetPassword.setTypeface(fStyle.open_sans_regular);
        lbl_noAccount.setTypeface(fStyle.open_sans_regular);
        txt_password.setTypeface(fStyle.open_sans_regular);
        txt_username.setTypeface(fStyle.open_sans_regular);
        btn_login.setTypeface(fStyle.open_sans_bold);
        createAccount.setTypeface(fStyle.open_sans_bold);
    }

    /**
     * True when an active network reports itself connected; with no active network it returns
     * false. It checks connectivity only, not whether the server answers.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens cls with the WELCOME extra and finishes this screen so Back does not return to login;
     * CLEAR_TOP drops activities above an existing instance of the target, and NEW_TASK is set
     * because callers pass the application context.
     */
    public void startActivity(Context context, Class<?> cls) {
        Intent activity = new Intent(context, cls);
        activity.putExtra("WELCOME", welcomeStatus);
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(activity);
        this.finish();
    }

    /**
     * Runs the two form checks in order and stops at the first failure; with a connection it
     * starts the token request, otherwise it shows a toast and sends nothing.
     */
    private void submitForm() {

        if (!validatenicPassport()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }

        if (isNetworkAvailable()) {
            sendTokenRequest();
        } else {
            Toast.makeText(this, "Internet Connection Error", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fails on an empty or whitespace-only password such as "   ", marking and focusing the field;
     * sendTokenRequest sends the text untrimmed.
     */
    private boolean validatePassword() {
        if (txt_password.getText().toString().trim().isEmpty()) {
            txt_password.setError(getString(R.string.err_msg_password));
            requestFocus(txt_password);
            return false;
        }

        return true;
    }


    /**
     * Each of these three reports whether the whole string fits one format, leaving its matcher in
     * the shared field.
     */
    public boolean validateNicPattern1(String nicNumber) {

        matcher = nicPattern1.matcher(nicNumber);
        return matcher.matches();
    }

    public boolean validateNicPattern2(String nicNumber) {

        matcher = nicPattern2.matcher(nicNumber);
        return matcher.matches();
    }

    public boolean validatePassportPattern(String passportNumber) {
        matcher = passportPattern.matcher(passportNumber);
        return matcher.matches();
    }

    // The format checks run, but every branch lets the login proceed.
    private boolean validatenicPassport() {
        // The checks run on the raw text, so a leading or trailing space makes every pattern fail,
        // e.g. " 123456789V".
        boolean isNic1 = validateNicPattern1(txt_username.getText().toString());
        boolean isNic2 = validateNicPattern2(txt_username.getText().toString());
        boolean isPassport = validatePassportPattern(txt_username.getText().toString());

        // Blank input only moves focus to the field and shows the keyboard; no error text is set.
        if (txt_username.getText().toString().trim().isEmpty()) {
            requestFocus(txt_username);
            return true;
        }

        if (isNic1) {
            return true;
        } else if (isNic2) {
            return true;
        } else if (isPassport) {
            return true;
        } else {
            return true;
        }

    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Cancelable dialog whose OK button only dismisses it; every error path of both login requests
     * uses it.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        alert.show();
    }

    /**
     * Fetches the user's region with the bearer token and the custom identifier header, then
     * writes it to the survey database inside the response callback; nothing else in the login
     * waits for it.
     */
    public void sendPost() {
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + tokenStringValue);
        headers.put(KEY_CTOKEN, customToken);
        mAPIService.postMyRegion(headers, true).enqueue(new Callback<MyRegion>() {
            @Override
            public void onResponse(Call<MyRegion> call, Response<MyRegion> response) {
                // House rows are replaced only by a successful reply; a failed one keeps them.
                if (response.isSuccessful()) {
                    // Stored houses are cleared before the new list is inserted, so the table
                    // holds only the latest reply's houses.
                    surveyDataBase.houseDao().deleteAll();

                    // Each field from the body falls back to a default: nulls become 0 or an empty
                    // string, and counts that are not positive are stored as 0, e.g. a
                    // daysRemaining of -3 becomes 0.
                    int districtId=0;
                    int electorateId=0;
                    String pollingBooth="";
                    String district="";
                    String electorate="";
                    int numberOfHouses = 0;
                    int numberOfVotes = 0;
                    int daysRemaining = 0;
                    double percentageCompleted = 0.0;

                    if (response.body().getDistrictId() != null) {
                        districtId = response.body().getDistrictId();
                    } else {
                        districtId = 0;
                    }
                    if (response.body().getElectorateId() > 0) {
                        electorateId = response.body().getElectorateId();
                    }
                    if (response.body().getPollingBooth() != null) {
                        pollingBooth = response.body().getPollingBooth();
                    } else {
                        pollingBooth = "";
                    }
                    if (response.body().getDistrict() != null && !response.body().getDistrict().equalsIgnoreCase("")) {
                        district = response.body().getDistrict();
                    } else {
                        district = "";
                    }
                    if (response.body().getElectorate() != null && !response.body().getElectorate().equalsIgnoreCase("")) {
                        electorate = response.body().getElectorate();
                    } else {
                        electorate = "";
                    }

                    if (response.body().getNumberOfHouses() != null && response.body().getNumberOfHouses() > 0) {
                        numberOfHouses = response.body().getNumberOfHouses();
                    } else {
                        numberOfHouses = 0;
                    }
                    if (response.body().getNumberofVotes() != null && response.body().getNumberofVotes() > 0) {
                        numberOfVotes = response.body().getNumberofVotes();
                    } else {
                        numberOfVotes = 0;
                    }
                    if (response.body().getDaysRemaining() != null && response.body().getDaysRemaining() > 0) {
                        daysRemaining = response.body().getDaysRemaining();
                    } else {
                        daysRemaining = 0;
                    }
                    if (response.body().getPercentageCompleted() != null && response.body().getPercentageCompleted() > 0.0) {
                        percentageCompleted = response.body().getPercentageCompleted();
                    } else {
                        percentageCompleted = 0.0;
                    }
                    // Each house becomes one row with its number and vote count; an empty list
                    // leaves the table empty after the delete above.
                    if (response.body().getHouses().size() > 0) {
                        List<House> houses = response.body().getHouses();

                        for (House house : houses) {
                          String houseNo=  house.getHouseNo();
                          int voteCount=house.getVoteCount();
                            HouseTable houseTable=new HouseTable(houseNo,voteCount);

                          surveyDataBase.houseDao().insertHouse(houseTable);
                        }
                    }

                    // One election poll row is inserted per successful reply, built from the
                    // defaulted values above; earlier poll rows are not deleted here.
                    ElectionPollDao electionPollDao=surveyDataBase.electionPollDao();
                    ElectionPoll electionPoll=new ElectionPoll(0,pollingBooth,districtId,electorateId,0,electorate,district,numberOfHouses,numberOfVotes,daysRemaining,percentageCompleted);

                    electionPollDao.insertElectionPoll(electionPoll);
                }
            }

            @Override
            public void onFailure(Call<MyRegion> call, Throwable t) {

                // Retrofit calls this for transport failures such as no connection; an
                // unsuccessful HTTP status goes to onResponse and is skipped by its success check.
                Toast.makeText(LoginActivity.this, "Unable to submit post to API.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Asks Google Play services to install an up-to-date security provider; any exception is
     * caught, and the method returns normally.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Posts the credentials as a password grant, e.g. grant_type=password, username=123456789V and
     * the typed password, with an empty header map. The progress dialog shown here is hidden at
     * the start of both callbacks.
     */
    public void sendTokenRequest() {
        Log.e("Marlowe", "Executing sentTokenRequest");
        showProgressLoading();
        Map<String, String> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put(KEY_GRANT_TYPE, "password");
        params.put(KEY_USERNAME, txt_username.getText().toString());
        params.put(KEY_PASSWORD, txt_password.getText().toString());
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_GETTOKEN, headers, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                hideProgressLoading();
                if (response != null) {

                    try {
                        // All four keys are read with getString, so if any one of them is missing
                        // the JSONException aborts the whole login, and the catch shows the same
                        // dialog as a missing body.
                        JSONObject jsonObject = new JSONObject(response);
                        String aToken = jsonObject.getString("access_token");
                        String aPhoneNumber = jsonObject.getString("phoneNumber");
                        String aRoles = jsonObject.getString("roles");
                        String aUserName = jsonObject.getString("userName");


                        // Roles arrive as one comma-separated string; the pattern also drops
                        // spaces around the commas, so "Surveyor , Administrator" becomes Surveyor
                        // and Administrator.
                        List<String> usersRoles = Arrays.asList(aRoles.split("\\s*,\\s*"));
                        if (!usersRoles.isEmpty()) {
                            for (int i = 0; i < usersRoles.size(); i++) {
                                String roles = usersRoles.get(i);
                                if (roles != null) {

                                    // Role names match case-insensitively. Each recognised role is
                                    // stored under its own preference key, so a user holding
                                    // several roles gets several keys set. Only a first role that
                                    // is not recognised clears the fellow-member key, so a later
                                    // one keeps that status.
                                    if (roles.equalsIgnoreCase(FELLOW_MEMBER)) {
                                        sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", roles);
                                    } else if (roles.equalsIgnoreCase(ADMINISTRATOR)) {
                                        sharedPreference.setUserRoles("KEY_USER_ROLE_ADMINISTRATOR", roles);
                                    } else if (roles.equalsIgnoreCase(SUPPORT)) {
                                        sharedPreference.setUserRoles("KEY_USER_ROLE_SUPPORT", roles);
                                    } else if (roles.equalsIgnoreCase(SURVEYOR)) {
                                        // The surveyor role is written under the key SURVEYOR, the
                                        // same key name checkSurv later reads.
                                        sharedPreference.setUserRoles("SURVEYOR", roles);
                                    } else if (roles.equalsIgnoreCase("NationalLevelAuth")) {
                                        sharedPreference.setUserRoles("NationalLevelAuth", roles);
                                    } else if (roles.equalsIgnoreCase("DistrictLevelAuth")) {
                                        sharedPreference.setUserRoles("DistrictLevelAuth", roles);
                                    } else if (roles.equalsIgnoreCase("ElectoralLevelAuth")) {
                                        sharedPreference.setUserRoles("ElectoralLevelAuth", roles);
                                    } else if (i == 0) {
                                        sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", "");
                                    }
                                } else {
                                    sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", "");
                                }

                            }
                        } else {
                            sharedPreference.setUserRoles("KEY_USER_ROLE_FELLOW_MEMBER", "");
                        }

                        // Stored before routing, because checkSurv reads the phone number back to
                        // pass it to surveyor confirmation.
                        sharedPreference.setConfiguration("KEY_PHONE_NUMBER", aPhoneNumber);
                        sharedPreference.setConfiguration("KEY_Name", aUserName);


                        // Attaches the name and phone number to later crash reports as custom
                        // keys.
                        Crashlytics.setString("User Name", aUserName);
                        Crashlytics.setString("Phone Number", aPhoneNumber);
                        // Must be set before sendPost and checkSurv, which both build their
                        // requests from this field.
                        tokenStringValue = aToken;

                        // The region fetch and the next step both start from here on the same
                        // token and run independently: a surveyor goes to surveyor confirmation,
                        // anyone else to the user-id request, whose reply opens the report screen.
                        sendPost();

                        checkSurv();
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
                Log.e("Marlowe", "" + error.getMessage());
                hideProgressLoading();
                // A reply with any HTTP status, 500 or otherwise, shows the bad-credentials
                // dialog; only an error with no network response, such as a timeout or lost
                // connection, shows the server error.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 500)
                        showErrorDialog("Invalid Credentials", "NIC/Passport or Password is incorrect");
                    else
                        showErrorDialog("Invalid Credentials", "NIC/Passport or Password is incorrect");
                } else {
                    showErrorDialog("Server Error", "Can't connect to server");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });

    }

    /**
     * Routes by stored surveyor role: a surveyor goes to SurveyorConfirm with the token and phone
     * as extras, and this screen finishes without storing the token or user id; any other user
     * goes on to the user-id request.
     */
    public void checkSurv() {

        String value = sharedPreference.getConfiguration("SURVEYOR");

        // A null or empty value fails these tests, so a user without the surveyor entry takes the
        // user-id path.
        if (value != null && !value.equalsIgnoreCase("") && value.equalsIgnoreCase(SURVEYOR)) {
            String phone = sharedPreference.getConfiguration("KEY_PHONE_NUMBER");

            Intent intent = new Intent(getApplicationContext(), SurveyorConfirm.class);
            intent.putExtra("token", tokenStringValue);
            intent.putExtra("phone", phone);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            sendUserIdRequest();
        }
    }


    /**
     * Gets the signed-in user's id with the bearer token; on success it stores the id and token,
     * then opens the voting report and finishes this screen.
     */
    public void sendUserIdRequest() {
        Log.d(TAG, "Executing sendUserIdRequest");
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + tokenStringValue);
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_USERIDVALIDATION, headers, new HashMap<String, String>());
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    // The id comes back wrapped in quotes; strip them.
                    String userId = (response.substring(1, response.length() - 1));

                    sharedPreference.setId("KEY_USERID", userId);

                    // The token is saved to preferences only here, after the user id is known;
                    // until then it lives only in the field.
                    sharedPreference.setConfiguration(KEY_TOKEN, tokenStringValue);

                    startActivity(getApplicationContext(), votingReportActtivity.class);
                } else {
                    showErrorDialog("Response Error", "Can't connect to server");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same mapping as the token request: any HTTP status shows the credentials dialog.
                // No progress dialog was opened for this request, so none is hidden.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 500)
                        showErrorDialog("Invalid Credentials", "NIC/Passport or Password is incorrect");
                    else
                        showErrorDialog("Invalid Credentials", "NIC/Passport or Password is incorrect");
                } else {
                    showErrorDialog("Server Error", "Can't connect to server");
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Hides any dialog still open first, so repeated calls leave a single one; the dialog is shown
     * only when both the singleton and the activity are available.
     */
    public void showProgressLoading() {
        Log.d(TAG, "showProgressLoading: ");
        hideProgressLoading();
        showProgress = ShowProgress.getInstance();
        if (showProgress != null && mActivity != null)
            ShowProgress.showProgress(mActivity);
    }

    /**
     * Dismisses the shared dialog only if it exists and is showing, so a call before any show, or
     * a second call, does nothing.
     */
    public void hideProgressLoading() {
        Log.d(TAG, "hideProgressLoading: ");
        if (showProgress != null && ShowProgress.mDialog != null) {
            if (ShowProgress.mDialog.isShowing())
                ShowProgress.hideProgress(mActivity);
        }
    }

}
