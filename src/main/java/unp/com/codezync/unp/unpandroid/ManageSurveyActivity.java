/*
 * Shows the signed-in surveyor's profile, role, polling-station assignment and survey counts, and
 * sends surveys stored on the device to the server. onCreate creates the preference reader and
 * starts the profile request through initConfig, then fills the labels from the Room user and
 * election-poll tables and enables the sync button only when pending rows exist. syncData turns
 * each stored row into a web Survey and submits it through SurveyService; a successful submit
 * deletes that row and restarts this activity, so onCreate recounts what is still pending. onStart
 * asks the server for the submitted total, and the request methods share the token field and the
 * progress dialog handled by showProgressLoading and hideProgressLoading.
 */
package unp.com.codezync.unp.unpandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.database.room.survey.user.UserDb;
import unp.com.codezync.unp.unpandroid.enums.OnNetworkResponseListener;
import unp.com.codezync.unp.unpandroid.enums.SurveyService;
import unp.com.codezync.unp.unpandroid.models.Survey;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.ElectionPollRetro;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.CompressBitmap;
import unp.com.codezync.unp.unpandroid.utilities.Config;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.ShowProgress;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

/**
 * Keeps the bound views, the state shared between onCreate and the network callbacks, and the
 * header names attached to each authenticated request.
 */
public class ManageSurveyActivity extends AppCompatActivity {

    @BindView(R.id.lbl_title)
    TextView lblTitle;

    @BindView(R.id.lbl_userName)
    TextView lblUserName;
    @BindView(R.id.lbl_nicPassport)
    TextView lblNicPassport;
    @BindView(R.id.lbl_totalCount)
    TextView lblTotalCount;
    @BindView(R.id.lbl_totalPending)
    TextView lblTotalPending;
    @BindView(R.id.lbl_totalPendingCount)
    TextView lblTotalPendingCount;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.img_userProfile)
    CircleImageView imgUserProfile;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.lbl_btnText)
    TextView lblBtnText;
    @BindView(R.id.lbl_submitted)
    TextView lbl_submitted;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.lbl_houseCount)
    TextView lbl_houseCount;
    @BindView(R.id.lbl_polling)
    TextView lbl_polling;

    /**
     * Its checked state mirrors the "isTamil" preference; the same eight labels are switched
     * between the Tamil strings and the default strings in both onCreate and the listener.
     */
    @BindView(R.id.switch_lanquage)
    Switch switch_lanquage;
    @BindView(R.id.dis)
    TextView dis;
    @BindView(R.id.elec)
    TextView elec;
    @BindView(R.id.pol)
    TextView pol;
    @BindView(R.id.lbl_district)
    TextView lbl_district;
    @BindView(R.id.lbl_electorate)
    TextView lbl_electorate;
    @BindView(R.id.lbl_daysRemaining)
    TextView lbl_daysRemaining;
    @BindView(R.id.lbl_noOfHouse)
    TextView lbl_noOfHouse;
    @BindView(R.id.lbl_percentage)
    TextView lbl_percentage;
    @BindView(R.id.lbl_role)
    TextView lbl_role;
    /**
     * Set in onCreate and used by the progress dialog and some toasts; showProgressLoading shows
     * nothing while it is null.
     */
    private Activity mActivity;
    CompressBitmap compressBitmap;
    Bitmap bitmap;
    File imgFile;
    int id;
    int itemCount;
    /**
     * Shared by the request methods. getUserProfile, getCount and sendPost each reload it from
     * preferences before building headers, while uploadImage uses whatever value was loaded last.
     */
    String token;
    /**
     * Overwritten by syncData for every stored row, so after the loop it holds the picture of the
     * last row read.
     */
    String picturePath = "";
    String userName;
    String userNIC;
    String userProfile;
    SurveyDataBase surveyDataBase;
    //RestAPI
    private APIService mAPIService;
    List<Survey> mSurveyList;
    /**
     * Rebuilt for every stored row in syncData; only the request just built is handed to
     * SurveyService.
     */
    Survey surveyWeb;
    /**
     * pollingNo takes the booth number of the last election-poll row read in onCreate and stays
     * null when the table is empty. It is then passed to SurveyActivity.
     */
    String pollingNo, electorate = "", district = "";
    Object districtObj, electObj;
    int poll = 0, electro = 0;
    Integer noOfHouse = 0, noOfVotes = 0, daysRemaining = 0;
    Double percentageCompleted = 0.0;

    private RequestService webServiceRequest;

    private ShowProgress showProgress;
    private SharedPreferenceReader sharedPreference;

    private static final String TAG = "ManageSurveyActivity";
    /**
     * Header name sent together with customToken on every Retrofit call in this class; the Volley
     * profile request in getUserProfile carries only the Authorization header.
     */
    private String KEY_CTOKEN = "lk-unp-app-identifier";

    private String customToken = "<APP_IDENTIFIER>";
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";


    private utilities util;

    SurveyService surveyService;

    /**
     * Built in initConfig by appending the profile path to the base URI from utilities.
     */
    private String URL_GETUSERPROFILE;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_manage_survey);
        ButterKnife.bind(this);
        mActivity = this;
        // Must come before the preference read below, because initConfig creates sharedPreference;
        // it also starts the profile request.
        initConfig();
        mSurveyList = new ArrayList<>();


        // Used by syncData and fowardLoop to submit surveys and report back through
        // OnNetworkResponseListener.
        surveyService = new SurveyService(getApplicationContext(), this);

        // The saved language is applied here before the listener is attached, so setChecked does
        // not fire the listener and this branch sets the texts itself. setBool writes the same
        // value back.
        boolean isTamil = sharedPreference.getBoolean("isTamil");
        switch_lanquage.setChecked(isTamil);
        if (isTamil == true) {
            sharedPreference.setBool("isTamil", isTamil);
            lblTitle.setText(R.string.tamil_heading);
            lbl_submitted.setText(R.string.tamil_submitted);
            lblTotalPending.setText(R.string.tamil_pending);
            lblBtnText.setText(R.string.tamil_submit);
            lbl_district.setText(R.string.tamil_district);
            lbl_electorate.setText(R.string.tamil_electorate);
            lbl_houseCount.setText(R.string.tamil_house_no);
            lbl_polling.setText(R.string.tamil_polling_booth);
        } else {
            sharedPreference.setBool("isTamil", isTamil);
            lblTitle.setText(R.string.manage_survey);
            lbl_submitted.setText(R.string.total_submit);
            lblTotalPending.setText(R.string.pending);
            lblBtnText.setText(R.string.sync_pending_answers);
            lbl_district.setText(R.string.sin_district);
            lbl_electorate.setText(R.string.sin_electorate);
            lbl_houseCount.setText(R.string.no_of_house2);
            lbl_polling.setText(R.string.sin_polling);
        }

        // The back bar, the back image and the hardware back key all do the same thing: they open
        // HomeActivity and finish this screen.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intent);
                finish();
            }
        });

        // Saves each toggle to preferences so the choice survives restarts, then relabels the same
        // views as onCreate; a label added to one branch must be added to the other and to
        // onCreate.
        switch_lanquage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sharedPreference.setBool("isTamil", b);
                    lblTitle.setText(R.string.tamil_heading);
                    lbl_submitted.setText(R.string.tamil_submitted);
                    lblTotalPending.setText(R.string.tamil_pending);
                    lblBtnText.setText(R.string.tamil_submit);
                    lbl_district.setText(R.string.tamil_district);
                    lbl_electorate.setText(R.string.tamil_electorate);
                    lbl_houseCount.setText(R.string.tamil_house_no);
                    lbl_polling.setText(R.string.tamil_polling_booth);

                } else {
                    sharedPreference.setBool("isTamil", b);
                    lblTitle.setText(R.string.manage_survey);
                    lbl_submitted.setText(R.string.total_submit);
                    lblTotalPending.setText(R.string.pending);
                    lblBtnText.setText(R.string.sync_pending_answers);
                    lbl_district.setText(R.string.sin_district);
                    lbl_electorate.setText(R.string.sin_electorate);
                    lbl_houseCount.setText(R.string.no_of_house2);
                    lbl_polling.setText(R.string.sin_polling);
                }
            }
        });

        mAPIService = ApiUtils.getAPIService();
        // The database must be open before the user and poll queries and the pending count further
        // down.
        surveyDataBase = SurveyDataBase.getInstance(this);

        // Each role check overwrites the label of the one before, so the last non-empty role wins:
        // a user holding both SURVEYOR and DistrictLevelAuth sees "District Member", and
        // NationalLevelAuth beats all the others.
        String surveyorRole=sharedPreference.getUserRoles("SURVEYOR");

        String nationalRole=sharedPreference.getUserRoles("NationalLevelAuth");
        String districtRole=sharedPreference.getUserRoles("DistrictLevelAuth");
        String electoralRole=sharedPreference.getUserRoles("ElectoralLevelAuth");

        if (surveyorRole!=null && !surveyorRole.equals("")){
            lbl_role.setText("Surveyor Member");
        }
        if (electoralRole!=null && !electoralRole.equals("")){
            lbl_role.setText("Electoral Member");
        }
        if (districtRole!=null && !districtRole.equals("")){
            lbl_role.setText("District Member");
        }
        if (nationalRole!=null && !nationalRole.equals("")){
            lbl_role.setText("National Member");

        }

        List<ElectionPoll> pollstationlist = surveyDataBase.electionPollDao().getElectionPollList();
        List<UserDb> listuser = surveyDataBase.userDao().getUserList();
        // Each non-empty field overwrites its label, so for several user rows the last row with a
        // value wins; null or empty values leave the label as it was. The profile response may
        // overwrite these labels again later.
        if (listuser.size() > 0) {
            for (int i = 0; i < listuser.size(); i++) {
                String userName = listuser.get(i).getUserName();
                String userNIC = listuser.get(i).getNic();
                String userProfile = listuser.get(i).getProfile();

                if (userName != null && !userName.equals(""))
                    lblUserName.setText(userName);
                if (userNIC != null && !userNIC.equals(""))
                    lblNicPassport.setText(userNIC);
                if (userProfile != null && !userProfile.equals(""))
                    Glide.with(getApplicationContext()).load(userProfile).into(imgUserProfile);
            }
        }
        // Every field of every row overwrites the labels and fields, so with several rows the last
        // one decides what is shown and which booth is passed to SurveyActivity.
        if (pollstationlist.size() > 0) {
            for (int j = 0; j < pollstationlist.size(); j++) {
                electorate = pollstationlist.get(j).getElectorate();
                district = pollstationlist.get(j).getDistrictName();
                noOfHouse = pollstationlist.get(j).getNumberOfHouses();
                noOfVotes = pollstationlist.get(j).getNumberofVotes();
                daysRemaining = pollstationlist.get(j).getDaysRemaining();
                percentageCompleted = pollstationlist.get(j).getPercentageCompleted();
                lbl_percentage.setText(String.valueOf(percentageCompleted));
                lbl_daysRemaining.setText(String.valueOf(daysRemaining));
                lbl_noOfHouse.setText(String.valueOf(noOfHouse));
                dis.setText(district);
                elec.setText(electorate);
                pollingNo = pollstationlist.get(j).getPollingBoothNo();
                pol.setText(pollingNo);
            }
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intent);
                finish();
            }
        });

        // Starts a new survey for the booth read above; the extra is null if no election-poll row
        // was stored.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SurveyActivity.class);
                intent.putExtra("poll", pollingNo);
                startActivity(intent);
            }
        });

        // Counts the surveys still stored on the device. Only when it is above zero does the sync
        // button get the accent colour and a click listener, so with zero pending rows tapping it
        // does nothing.
        int pendingCount = surveyDataBase.surveyDao().getCount();

        if (pendingCount > 0) {

            String strCount = Integer.toString(pendingCount);
            lblTotalPendingCount.setText(strCount);
            if (pendingCount >= 1) {
                // Context.getColor(int) exists only from API 23, so older devices keep the
                // layout's background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    llButton.setBackgroundColor(getColor(R.color.accent));
                }

                llButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncData();
                    }
                });
            }
        }
    }

    /**
     * Must run before uploadImage, which reads imgFile; imgFile is set even when the path does not
     * exist, but bitmap is only replaced for an existing file.
     */
    public void getImage(String picturePath) {
        imgFile = new File(picturePath);
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // Scales to a fixed 400 by 1200 without keeping the aspect ratio, so a 1000 by 1000
            // photo is stretched to three times as tall as it is wide; false turns off filtering.
            Bitmap resize = Bitmap.createScaledBitmap(myBitmap, 400, 1200, false);
            bitmap = compressBitmap.getResizedBitmap(resize, 1200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sends the back key to HomeActivity like the on-screen back controls, then still passes
        // the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends imgFile, as set by getImage, to the server as the multipart field "uploaded_file"
     * typed image/png, using the token loaded by an earlier request.
     */
    public void uploadImage(String surveyId) {

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(KEY_AUTHORIZATION, "Bearer " + token);
        headerMap.put(KEY_CTOKEN, customToken);

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), imgFile);
        Log.e("requestFile", requestFile.toString());

        MultipartBody.Part profilePicture =
                MultipartBody.Part.createFormData("uploaded_file", imgFile.getName(), requestFile);

        // strip the first and last character of the id
        String surveyid = surveyId.substring(1, surveyId.length() - 1);

        // For example, an id arriving as "42" in double quotes is sent as 42; an id shorter than
        // two characters makes substring throw before any call is made.
        Call<String> callBack = mAPIService.upload(headerMap, surveyid, profilePicture);
        callBack.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // Local survey rows are deleted only once the upload succeeds; an error status
                    // or a failed call keeps them. Success and onFailure restart the screen.
                    surveyDataBase.surveyDao().deleteAll();

                    // Restarting through this activity's own intent reruns onCreate, so the
                    // pending count and button state are read again from the emptied table.
                    Intent intent = ManageSurveyActivity.this.getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ManageSurveyActivity.this.startActivity(intent);
                    ManageSurveyActivity.this.finish();

                    Log.d(TAG, "Successfully Cleared the inbuild db");
                } else {
                    Log.d(TAG, "Failed " + response.message());
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // A network failure restarts the screen the same way, but the stored rows are kept
                // because nothing was deleted.
                Intent intent = ManageSurveyActivity.this.getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ManageSurveyActivity.this.startActivity(intent);
                ManageSurveyActivity.this.finish();

            }
        });

    }

    /**
     * Reads every stored survey and submits each one at once without waiting for earlier replies.
     * The first successful reply deletes its row and restarts the activity, so the user may need
     * to sync again for the rest; an empty table does nothing.
     */
    public void syncData() {

        List<unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey> sList = surveyDataBase.surveyDao().getSurveyList();

        if (sList.size() > 0) {
            for (unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey storedSurvey : sList) {

                // Called for each row; showProgressLoading hides any open dialog first, so only
                // one progress dialog is shown.
                showProgressLoading();
                String pollingNo = storedSurvey.getPollingBoothNo();
                boolean isFirstTimeVoter = storedSurvey.isFirstTimeVoter();
                int hasVotedBefore = storedSurvey.getHasVotedBeforeForUnp();
                int willVoteUnp = storedSurvey.getWillVoteForUnp();
                String voterNumber = storedSurvey.getVoterNumber();
                int dontWantUnp = storedSurvey.getDoNotWantUnp();
                int decisionReasonIndex = storedSurvey.getDecesionReason();
                int likingReason = storedSurvey.getWhyLikeUnp();
                int votingOrder = storedSurvey.getNoOfVote();
                int enumerationOpinion = storedSurvey.getEnumuratorOpenion();
                double longitude = 0.0;
                double latitude = 0.0;
                boolean subscribe = storedSurvey.isSubscribe();
                String subInfo = storedSurvey.getSubscriberInfo();

                // Missing coordinates are sent as 0.0, which also stops the address lookup below.
                if (storedSurvey.getLongitude() != null) {
                    longitude = storedSurvey.getLongitude();
                }
                if (storedSurvey.getLatitude() != null) {
                    latitude = storedSurvey.getLatitude();
                }
                String createdDate = storedSurvey.getCreatedDate();
                String location = storedSurvey.getLocationText();
                // The address is looked up only when no location text was saved and both
                // coordinates are non-zero; a row with latitude 0.0 and a real longitude keeps its
                // empty text.
                if ((location == null) || (location.equalsIgnoreCase(""))) {
                    if (latitude != 0 && longitude != 0)
                        location = getCompleteAddressString(latitude, longitude);
                }

                picturePath = storedSurvey.getPicture();
                int electorateId = storedSurvey.getElectorateId();

                // Captured by the callback below, so each reply deletes the row it was built from
                // and not a shared field.
                int id = storedSurvey.getId();
                // Maps the Room row onto the web model field by field and adds
                // AppConstants.VERSION as the last argument.
                surveyWeb = new Survey(voterNumber, isFirstTimeVoter, hasVotedBefore,
                        willVoteUnp, dontWantUnp, decisionReasonIndex, longitude,
                        latitude, location, pollingNo, createdDate, likingReason, subscribe, subInfo, votingOrder, enumerationOpinion, electorateId, AppConstants.VERSION);

                surveyService.submitSurvey(surveyWeb, new OnNetworkResponseListener<Boolean, String>() {
                    @Override
                    public void onSuccessResponse(Boolean response) {
                        // A false result leaves the row stored and the progress dialog open; only
                        // true deletes and restarts.
                        if (response) {
                            hideProgressLoading();
                            surveyDataBase.surveyDao().deleteById(id);

                            Intent intent = ManageSurveyActivity.this.getIntent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ManageSurveyActivity.this.startActivity(intent);
                            ManageSurveyActivity.this.finish();
                        }
                    }

                    @Override
                    public void onErrorResponse(String response) {
                        hideProgressLoading();
                        Toast.makeText(ManageSurveyActivity.this, "Syncing Failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNetworkErrorResponse(String response) {
                        hideProgressLoading();
                        Toast.makeText(ManageSurveyActivity.this, "Syncing Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Submits one survey that is already built and, on a true reply, deletes the stored row with
     * the given id and restarts the screen. Errors keep the row and show a toast.
     */
    public void fowardLoop(Survey surveyObj, int id) {
        surveyService.submitSurvey(surveyObj, new OnNetworkResponseListener<Boolean, String>() {
            @Override
            public void onSuccessResponse(Boolean response) {
                if (response) {
                    hideProgressLoading();
                    surveyDataBase.surveyDao().deleteById(id);

                    Intent intent = ManageSurveyActivity.this.getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ManageSurveyActivity.this.startActivity(intent);
                    ManageSurveyActivity.this.finish();
                }
            }

            @Override
            public void onErrorResponse(String response) {
                hideProgressLoading();
                Toast.makeText(ManageSurveyActivity.this, "Syncing Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkErrorResponse(String response) {
                hideProgressLoading();
                Toast.makeText(ManageSurveyActivity.this, "Syncing Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @SuppressLint("LongLogTag")
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // At most one result is asked for. An empty list makes get(0) throw inside the try, so
            // the catch logs it and the empty string is returned.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // The bound is inclusive and every line gets a trailing newline, so an address
                // with lines "A" and "B" becomes "A\nB\n"; a maximum index of -1 gives an empty
                // string.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            } else {
                Log.w("My Current location address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current location address", "Canont get Address!");
        }
        return strAdd;
    }

    /**
     * Shows a cancelable dialog with the given title and message. The empty OK listener lets the
     * button just close it.
     */
    public void showLatDialog(String Title, String Msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(Title);
        builder.setMessage(Msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getCount();
    }


    //For Show Error Dialog
    private void showErrorDialog(String Title, String Error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(Title);
        builder.setMessage(Error);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * The token is read again on each call, so a token refreshed since onCreate is used. The
     * request is sent with the same bearer and app identifier headers as the other calls. id is
     * the stored row of the survey sent, removed once the server has it.
     */
    public void sendPost(Survey surveyrequest, int id) {
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(KEY_AUTHORIZATION, "Bearer " + token);
        headerMap.put(KEY_CTOKEN, customToken);
        // The request is serialized here only to be logged and shown in a toast; Retrofit
        // serializes it again for the call.
        String surveyJson = new Gson().toJson(surveyrequest);
        Log.d("Jordan", surveyJson);
        Toast.makeText(mActivity, surveyJson, Toast.LENGTH_SHORT).show();
        Call<String> callBack = mAPIService.saveSurvey(headerMap, surveyrequest);
        callBack.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                // Only a successful status deletes the stored row and restarts the screen; an
                // error status keeps the row for a later sync and just closes the dialog.
                if (response.isSuccessful()) {
                    Log.i(TAG, "post submitted to API." + response.body().toString());
                    hideProgressLoading();
                    surveyDataBase.surveyDao().deleteById(id);
                    Intent intent = ManageSurveyActivity.this.getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ManageSurveyActivity.this.startActivity(intent);
                    ManageSurveyActivity.this.finish();
                } else {
                    String errorCode = response.message();
                    Log.d(TAG, "ssssssssssssssssss: " + response.body() + errorCode);
                    hideProgressLoading();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                hideProgressLoading();
                Toast.makeText(mActivity, "Unable to submit post to API.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the election-poll list from the API; the returned list is not read or stored, and a
     * success only shows a toast with no text.
     */
    public void getElectionPoll() {
        Call<List<ElectionPollRetro>> callback = mAPIService.getElectionPoll();
        callback.enqueue(new Callback<List<ElectionPollRetro>>() {
            @Override
            public void onResponse(Call<List<ElectionPollRetro>> call, Response<List<ElectionPollRetro>> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
                } else {

                }
            }

            @Override
            public void onFailure(Call<List<ElectionPollRetro>> call, Throwable t) {

            }
        });

    }

    /**
     * Fetches the number of surveys the server has counted for this user and shows it as the
     * submitted total. Each outcome closes the progress dialog, since this runs after restarts
     * that may follow a sync.
     */
    public void getCount() {
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(KEY_AUTHORIZATION, "Bearer " + token);
        headerMap.put(KEY_CTOKEN, customToken);
        Call<Integer> responseCall = mAPIService.getCounts(headerMap);
        responseCall.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    hideProgressLoading();

                    lblTotalCount.setText(response.body().toString());

                } else {
                    hideProgressLoading();

                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                hideProgressLoading();
            }
        });
    }

    /**
     * Must run before anything reads sharedPreference or URL_GETUSERPROFILE; it ends by starting
     * the profile request, which needs both.
     */
    public void initConfig() {
        util = new utilities(getApplicationContext());
        URL_GETUSERPROFILE = util.getApiBaseUri() + "api/Account/Profile";

        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        compressBitmap = new CompressBitmap();
        getUserProfile();

    }

    /**
     * Loads the user's profile over Volley with only the bearer token. On a response it saves the
     * name, NIC or passport and id to preferences, updates the labels and picture, replaces the
     * single Room user row, and moves the push-topic subscriptions to the user's district and
     * electoral division.
     */
    private void getUserProfile() {

        Log.d(TAG, "Executing getUserProfileInfoRequest");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Log.d("My token", token != null ? "token present" : "token missing");

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(KEY_AUTHORIZATION, "Bearer " + token);

        Map<String, String> paramMap = new HashMap<>();

        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_GETUSERPROFILE, headerMap, paramMap);

        // Send Request
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {

                // A null response does nothing, and so does an error reported through
                // onErrorResponse; only a parsed body updates state.
                if (response != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // getBoolean and getString throw when a key is missing, so a response
                        // without any of these fields skips every later step, including the
                        // preference writes.
                        Boolean isProfileCompleted = jsonObj.getBoolean("IsProfileCompleted");

                        String nicPassport;
                        String id, fullName, image;
                        nicPassport = jsonObj.getString("NicPassPort");
                        id = jsonObj.getString("Id");
                        fullName = jsonObj.getString("FullName");
                        image = jsonObj.getString("ProfilePic");

                        //saving userdetails to shared preferences
                        sharedPreference.setUserNicPassport("KEY_NICPASSPORT", nicPassport);
                        sharedPreference.setUserName("KEY_USERNAME", fullName);
                        sharedPreference.setUserId("KEY_USER_ID", id);

                        lblUserName.setText(fullName);
                        lblNicPassport.setText(nicPassport);
                        if (!jsonObj.isNull("Subscription")) {
                            JSONObject subscription = jsonObj.getJSONObject("Subscription");
                            double fee = subscription.getDouble("Fee");
                            String feeCurrency = subscription.getString("FeeCurrency");
                        }
                        if (image != null) {
                            sharedPreference.setImage("KEY_USER_IMAGE", image);
                            Glide.with(ManageSurveyActivity.this.getApplicationContext()).load(image).into(imgUserProfile);
                        }

                        // The old user row is cleared just before the insert, so the table holds
                        // one row per successful profile load and keeps the old one otherwise.
                        surveyDataBase.userDao().deleteUser();
                        surveyDataBase.userDao().insertUser(new UserDb(fullName, image, nicPassport));

                        //subscribe to the topic of the user's district code
                        if (!jsonObj.isNull("District")) {
                            JSONObject districtObject = jsonObj.getJSONObject("District");
                            if (districtObject.has("Code")) {
                                String districtCode = districtObject.getString("Code");
                                // Compares the new code with the one stored from the last run,
                                // ignoring case. With none stored it subscribes and stores; with a
                                // different one it drops the old topic first. So a stored "abc"
                                // and a new "ABC" leave the subscription as it is.
                                String district = sharedPreference.getConfiguration(Config.KEY_DISTRICT);
                                if (district == null) {
                                    // subscribe to topic
                                    FirebaseMessaging.getInstance().subscribeToTopic(districtCode);
                                    sharedPreference.setConfiguration(Config.KEY_DISTRICT, districtCode);
                                } else {
                                    if (!districtCode.equalsIgnoreCase(district)) {
                                        // unsubscribe from the previous topic
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(district);
                                        //subscribe to the new topic
                                        FirebaseMessaging.getInstance().subscribeToTopic(districtCode);
                                        sharedPreference.setConfiguration(Config.KEY_DISTRICT, districtCode);
                                    }
                                }

                            }
                        }
                        // Same subscribe, compare and replace rule as for the district, kept under
                        // its own preference key so the two topics change independently.
                        if (!jsonObj.isNull("ElectoralDivision")) {
                            JSONObject electoralObject = jsonObj.getJSONObject("ElectoralDivision");
                            if (electoralObject.has("Code")) {
                                String electoralCode = electoralObject.getString("Code");
                                String electoralDivision = sharedPreference.getConfiguration(Config.KEY_ELECTORAL_DIVISION);
                                if (electoralDivision == null) {
                                    // subscribe to topic
                                    FirebaseMessaging.getInstance().subscribeToTopic(electoralCode);
                                    sharedPreference.setConfiguration(Config.KEY_ELECTORAL_DIVISION, electoralCode);
                                } else {
                                    if (!electoralCode.equalsIgnoreCase(electoralDivision)) {
                                        // unsubscribe from the previous topic
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic(electoralDivision);
                                        //subscribe to the new topic
                                        FirebaseMessaging.getInstance().subscribeToTopic(electoralCode);
                                        sharedPreference.setConfiguration(Config.KEY_ELECTORAL_DIVISION, electoralCode);
                                    }
                                }

                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only show a toast, so the labels keep the values read
                // from the Room tables.
                Toast.makeText(ManageSurveyActivity.this, "Can't connect to server", Toast.LENGTH_LONG).show();
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Closes any dialog already open before opening a new one, so repeated calls such as one per
     * row in syncData leave a single dialog showing.
     */
    public void showProgressLoading() {
        Log.d(TAG, "showProgressLoading: ");
        hideProgressLoading();
        showProgress = ShowProgress.getInstance();
        if (showProgress != null && mActivity != null) {
            ShowProgress.showProgress(mActivity);
        }
    }

    /**
     * Clears stored preferences and the user role, then opens LoginActivity with CLEAR_TOP and
     * NEW_TASK and finishes this screen.
     */
    public void logOut() {
        sharedPreference.clearPreferences();
        sharedPreference.removeUserRole();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Does nothing unless a dialog from showProgressLoading is showing, so the callbacks can call
     * it even when no dialog was opened, as after getCount from onStart.
     */
    public void hideProgressLoading() {
        Log.d(TAG, "hideProgressLoading: ");
        if (showProgress != null && showProgress.mDialog != null && showProgress.mDialog.isShowing()) {
            showProgress.hideProgress(mActivity);
        }
    }
}
