/*
 * Collects one household's answers, labelling every question with either the Tamil strings or the
 * sin_ strings according to the "isTamil" preference, and saves them as a Room row. onCreate binds
 * the views, initConfig reads the poll name, the language and the location permission, and initUI
 * sets the texts and wires the answers. Answers are held two ways: RadioGroups for three
 * questions, and RadioButton arrays that setAnswer groups by hand. The getAnswer overloads read
 * both back from each button's tag. showFollowUps hides or shows dependent questions after each
 * change. saveSurvey checks the house number, gathers the answers, the electorate and a last known
 * location, inserts the row and goes back to ManageSurveyActivity.
 */
package unp.com.codezync.unp.unpandroid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseTable;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey;
import unp.com.codezync.unp.unpandroid.utilities.CheckPermission;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

/**
 * The survey questionnaire for one house. Saving stores it in Room as a pending survey, which
 * ManageSurveyActivity counts and syncs.
 */
public class SurveyActivity extends AppCompatActivity {

    /**
     * The ll_ rows are the tap targets that setAnswer wires; the rb_ buttons inside them are
     * grouped by question in the arrays further down.
     */
    @BindView(R.id.ll_question4)
    LinearLayout llQuestion4;
    @BindView(R.id.ll_13thAns1)
    LinearLayout ll13thAns1;
    @BindView(R.id.ll_question5)
    LinearLayout llQuestion5;
    @BindView(R.id.ll_14thAns1)
    LinearLayout ll14thAns1;
    /**
     * Filled by showVoteCount inside ll_setTxt, which is hidden while no house matches.
     */
    @BindView(R.id.lbl_voteCount)
    TextView lblVoteCount;
    @BindView(R.id.rb_14thAns1)
    RadioButton rb14thAns1;
    @BindView(R.id.ll_14thAns2)
    LinearLayout ll14thAns2;
    @BindView(R.id.rb_14thAns2)
    RadioButton rb14thAns2;
    @BindView(R.id.ll_setTxt)
    LinearLayout ll_setTxt;
    @BindView(R.id.ll_14thAns3)
    LinearLayout ll14thAns3;
    @BindView(R.id.rb_14thAns3)
    RadioButton rb14thAns3;
    @BindView(R.id.ll_14thAns4)
    LinearLayout ll14thAns4;
    @BindView(R.id.rb_14thAns4)
    RadioButton rb14thAns4;
    @BindView(R.id.ll_question6)
    LinearLayout llQuestion6;
    @BindView(R.id.ll_15thAns0)
    LinearLayout ll15thAns0;
    @BindView(R.id.rb_15thAns0)
    RadioButton rb15thAns0;
    @BindView(R.id.ll_15thAns2)
    LinearLayout ll15thAns2;
    @BindView(R.id.rb_15thAns2)
    RadioButton rb15thAns2;
    @BindView(R.id.ll_15thAns3)
    LinearLayout ll15thAns3;
    @BindView(R.id.rb_15thAns3)
    RadioButton rb15thAns3;
    @BindView(R.id.ll_question7)
    LinearLayout llQuestion7;
    @BindView(R.id.ll_16thAns1)
    LinearLayout ll16thAns1;
    @BindView(R.id.rb_16thAns1)
    RadioButton rb16thAns1;
    @BindView(R.id.ll_16thAns0)
    LinearLayout ll16thAns0;
    @BindView(R.id.rb_16thAns0)
    RadioButton rb16thAns0;
    @BindView(R.id.ll_16thAns7)
    LinearLayout ll16thAns7;
    @BindView(R.id.rb_16thAns7)
    RadioButton rb16thAns7;
    @BindView(R.id.ll_16thAns2)
    LinearLayout ll16thAns2;
    @BindView(R.id.rb_16thAns2)
    RadioButton rb16thAns2;
    @BindView(R.id.ll_16thAns3)
    LinearLayout ll16thAns3;
    @BindView(R.id.rb_16thAns3)
    RadioButton rb16thAns3;
    @BindView(R.id.ll_16thAns4)
    LinearLayout ll16thAns4;
    @BindView(R.id.rb_16thAns4)
    RadioButton rb16thAns4;
    @BindView(R.id.ll_16thAns5)
    LinearLayout ll16thAns5;
    @BindView(R.id.rb_16thAns5)
    RadioButton rb16thAns5;
    @BindView(R.id.ll_16thAns6)
    LinearLayout ll16thAns6;
    @BindView(R.id.rb_16thAns6)
    RadioButton rb16thAns6;
    @BindView(R.id.ll_question8)
    LinearLayout llQuestion8;
    @BindView(R.id.ll_17thAns1)
    LinearLayout ll17thAns1;
    @BindView(R.id.rb_17thAns2)
    RadioButton rb17thAns2;
    @BindView(R.id.rb_17thAns1)
    RadioButton rb17thAns1;
    @BindView(R.id.txt_name)
    EditText txtName;
    /**
     * Holds the contact fields txtName, txtAnkaya and txtThepala; shown only while rb17thAns1 is
     * checked.
     */
    @BindView(R.id.ll_17thAns2)
    LinearLayout ll17thAns2;
    @BindView(R.id.txt_ankaya)
    EditText txtAnkaya;
    @BindView(R.id.txt_thepala)
    EditText txtThepala;
    @BindView(R.id.ll_18thAns1)
    LinearLayout ll18thAns1;
    @BindView(R.id.rb_18thAns1)
    RadioButton rb18thAns1;
    @BindView(R.id.ll_18thAns2)
    LinearLayout ll18thAns2;
    @BindView(R.id.rb_18thAns2)
    RadioButton rb18thAns2;
    /**
     * The house number: saving stops here while it is blank, and each edit looks up its vote
     * count.
     */
    @BindView(R.id.txt_13thAns1)
    EditText txt_13thAns1;
    /**
     * Must hold digits only, because saveSurvey parses it as an int; left empty it counts as 0.
     */
    @BindView(R.id.txt_enu)
    EditText txt_enu;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    /**
     * These labels get their text in initUI, in one of the two languages.
     */
    @BindView(R.id.lbl_polling)
    TextView lbl_polling;
    @BindView(R.id.lbl_houseCount)
    TextView lbl_houseCount;
    @BindView(R.id.lbl_isFirstTime)
    TextView lbl_isFirstTime;
    @BindView(R.id.lbl_3no)
    TextView lbl_3no;
    @BindView(R.id.lbl_3yes)
    TextView lbl_3yes;
    @BindView(R.id.lbl_q4)
    TextView lbl_q4;
    @BindView(R.id.lbl_other)
    TextView lbl_other;
    @BindView(R.id.lbl_4yes)
    TextView lbl_4yes;
    @BindView(R.id.lbl_4no)
    TextView lbl_4no;
    @BindView(R.id.lbl_q5)
    TextView lbl_q5;
    @BindView(R.id.q5_a1)
    TextView q5_a1;
    @BindView(R.id.q5_a2)
    TextView q5_a2;
    @BindView(R.id.q5_a3)
    TextView q5_a3;
    @BindView(R.id.q5_a4)
    TextView q5_a4;
    @BindView(R.id.lbl_q6)
    TextView lbl_q6;
    @BindView(R.id.lbl_6no)
    TextView lbl_6no;
    @BindView(R.id.lbl_6yes)
    TextView lbl_6yes;
    @BindView(R.id.lbl_6other)
    TextView lbl_6other;
    @BindView(R.id.lbl_8a)
    TextView lbl_8a;
    @BindView(R.id.lbl_8a_1)
    TextView lbl_8a_1;
    @BindView(R.id.lbl_8a_2)
    TextView lbl_8a_2;
    @BindView(R.id.lbl_8a_3)
    TextView lbl_8a_3;
    @BindView(R.id.lbl_8a_4)
    TextView lbl_8a_4;
    @BindView(R.id.lbl_qb5_1)
    TextView lbl_qb5_1;
    @BindView(R.id.lbl_qb5_3)
    TextView lbl_qb5_3;
    @BindView(R.id.lbl_6)
    TextView lbl_6;
    @BindView(R.id.lbl_9no)
    TextView lbl_9no;
    @BindView(R.id.lbl_9yes)
    TextView lbl_9yes;
    @BindView(R.id.lbl_q10)
    TextView lbl_q10;
    @BindView(R.id.lbl_10yes)
    TextView lbl_10yes;
    @BindView(R.id.lbl_10no)
    TextView lbl_10no;
    @BindView(R.id.lbl_name)
    TextView lbl_name;
    @BindView(R.id.lbl_email)
    TextView lbl_email;
    @BindView(R.id.lbl_phone)
    TextView lbl_phone;
    @BindView(R.id.lbl_enumerator)
    TextView lbl_enumerator;
    @BindView(R.id.lbl_enuValue)
    TextView lbl_enuValue;

    // The first-time, voted-before and liking questions have no rows of their own: their answer
    // labels (lbl_3yes, lbl_4no, lbl_8a_1, ...) are the RadioButtons of a RadioGroup (not bound).
    RadioGroup rgQuestion3;
    /**
     * Looked up with findViewById in initUI rather than bound by ButterKnife.
     */
    RadioGroup rgQuestion4;
    RadioGroup rgQuestion8a;
    Button btnSave;

    /**
     * The numbers in the field names don't match these arrays: the 14th buttons form question5,
     * 15th question6, 16th question7, 18th question9 and 17th question10.
     */
    RadioButton[] question5;
    RadioButton[] question6;
    RadioButton[] question7;
    RadioButton[] question9;
    RadioButton[] question10;

    /**
     * The polling booth name from the intent; it is added to the booth label and stored in every
     * saved survey.
     */
    String poll;
    boolean isTamil;
    /**
     * Starts as the permission state at creation and is updated by onRequestPermissionsResult;
     * saveSurvey reads a location only while it is true.
     */
    boolean isLocationGranted;
    /**
     * Boxed so that null can mean no fix was found.
     */
    Double longitude, latitude;

    /**
     * Room database holding houses, election polls and pending surveys.
     */
    SurveyDataBase surveyDataBase;
    private SharedPreferenceReader sharedPreference;
    private CheckPermission checkPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // Binding comes first because initUI builds the arrays from bound fields; initConfig runs
        // before initUI because initUI reads isTamil and poll.
        ButterKnife.bind(this);

        initConfig();
        initUI();
    }

    public void initConfig() {
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        surveyDataBase = SurveyDataBase.getInstance(this);
        checkPermission = new CheckPermission(getApplicationContext(), this);

        // Null when ManageSurveyActivity has no election_poll row.
        poll = getIntent().getStringExtra("poll");
        isTamil = sharedPreference.getBoolean("isTamil");
        // Asks for the permission when it is missing; the answer comes to onRequestPermissionsResult.
        isLocationGranted = checkPermission.isLocationPermissionGranted();
    }

    public void initUI() {
        rgQuestion3 = findViewById(R.id.rg_question3);
        rgQuestion4 = findViewById(R.id.rg_question4);
        rgQuestion8a = findViewById(R.id.rg_question8a);
        btnSave = findViewById(R.id.btn_save);

        // setAnswer keeps at most one button checked per array, so the order only matters for
        // which tag getAnswer returns if more than one were checked.
        question5 = new RadioButton[]{rb14thAns1, rb14thAns2, rb14thAns3, rb14thAns4};
        question6 = new RadioButton[]{rb15thAns2, rb15thAns0, rb15thAns3};
        question7 = new RadioButton[]{rb16thAns0, rb16thAns1, rb16thAns2, rb16thAns3, rb16thAns4, rb16thAns5, rb16thAns6, rb16thAns7};
        question9 = new RadioButton[]{rb18thAns1, rb18thAns2};
        question10 = new RadioButton[]{rb17thAns1, rb17thAns2};

        // Each branch sets every label and the save button, so no label keeps the layout's own
        // text.
        if (isTamil) {
            lbl_polling.setText(R.string.tamil_polling_booth);
            lbl_houseCount.setText(R.string.tamil_survey_house_no);
            lbl_qb5_1.setText(R.string.tamil_survey_votes_in_house);
            lbl_isFirstTime.setText(R.string.tamil_survey_q3);
            lbl_3yes.setText(R.string.tamil_survey_yes);
            lbl_3no.setText(R.string.tamil_survey_no);
            lbl_q4.setText(R.string.tamil_survey_q4);
            lbl_4yes.setText(R.string.tamil_survey_yes);
            lbl_4no.setText(R.string.tamil_survey_no);
            lbl_other.setText(R.string.tamil_survey_q4_other);
            lbl_q5.setText(R.string.tamil_survey_q5);
            q5_a1.setText(R.string.tamil_survey_q5_a1);
            q5_a2.setText(R.string.tamil_survey_q5_a2);
            q5_a3.setText(R.string.tamil_survey_q5_a3);
            q5_a4.setText(R.string.tamil_survey_q5_a4);
            lbl_q6.setText(R.string.tamil_survey_q6);
            lbl_6yes.setText(R.string.tamil_survey_yes);
            lbl_6no.setText(R.string.tamil_survey_no);
            lbl_6other.setText(R.string.tamil_survey_q6_other);
            lbl_qb5_3.setText(R.string.tamil_survey_q7);
            lbl_8a.setText(R.string.tamil_survey_q8a);
            lbl_8a_1.setText(R.string.tamil_survey_q8a_1);
            lbl_8a_2.setText(R.string.tamil_survey_q8a_2);
            lbl_8a_3.setText(R.string.tamil_survey_q8a_3);
            lbl_8a_4.setText(R.string.tamil_survey_q8a_4);
            lbl_6.setText(R.string.tamil_survey_q9);
            lbl_9yes.setText(R.string.tamil_survey_yes);
            lbl_9no.setText(R.string.tamil_survey_no);
            lbl_q10.setText(R.string.tamil_survey_q10);
            lbl_10yes.setText(R.string.tamil_survey_yes);
            lbl_10no.setText(R.string.tamil_survey_no);
            lbl_name.setText(R.string.tamil_survey_name);
            lbl_phone.setText(R.string.tamil_survey_phone);
            lbl_email.setText(R.string.tamil_survey_email);
            lbl_enumerator.setText(R.string.tamil_survey_enumerator);
            lbl_enuValue.setText(R.string.tamil_survey_enumerator_scale);
            btnSave.setText(R.string.tamil_survey_save);
        } else {
            lbl_polling.setText(R.string.sin_polling);
            lbl_houseCount.setText(R.string.sin_survey_house_no);
            lbl_qb5_1.setText(R.string.sin_survey_votes_in_house);
            lbl_isFirstTime.setText(R.string.sin_survey_q3);
            lbl_3yes.setText(R.string.sin_survey_yes);
            lbl_3no.setText(R.string.sin_survey_no);
            lbl_q4.setText(R.string.sin_survey_q4);
            lbl_4yes.setText(R.string.sin_survey_yes);
            lbl_4no.setText(R.string.sin_survey_no);
            lbl_other.setText(R.string.sin_survey_q4_other);
            lbl_q5.setText(R.string.sin_survey_q5);
            q5_a1.setText(R.string.sin_survey_q5_a1);
            q5_a2.setText(R.string.sin_survey_q5_a2);
            q5_a3.setText(R.string.sin_survey_q5_a3);
            q5_a4.setText(R.string.sin_survey_q5_a4);
            lbl_q6.setText(R.string.sin_survey_q6);
            lbl_6yes.setText(R.string.sin_survey_yes);
            lbl_6no.setText(R.string.sin_survey_no);
            lbl_6other.setText(R.string.sin_survey_q6_other);
            lbl_qb5_3.setText(R.string.sin_survey_q7);
            lbl_8a.setText(R.string.sin_survey_q8a);
            lbl_8a_1.setText(R.string.sin_survey_q8a_1);
            lbl_8a_2.setText(R.string.sin_survey_q8a_2);
            lbl_8a_3.setText(R.string.sin_survey_q8a_3);
            lbl_8a_4.setText(R.string.sin_survey_q8a_4);
            lbl_6.setText(R.string.sin_survey_q9);
            lbl_9yes.setText(R.string.sin_survey_yes);
            lbl_9no.setText(R.string.sin_survey_no);
            lbl_q10.setText(R.string.sin_survey_q10);
            lbl_10yes.setText(R.string.sin_survey_yes);
            lbl_10no.setText(R.string.sin_survey_no);
            lbl_name.setText(R.string.sin_survey_name);
            lbl_phone.setText(R.string.sin_survey_phone);
            lbl_email.setText(R.string.sin_survey_email);
            lbl_enumerator.setText(R.string.sin_survey_enumerator);
            lbl_enuValue.setText(R.string.sin_survey_enumerator_scale);
            btnSave.setText(R.string.sin_survey_save);
        }
        // With poll "X", the booth label reads the translated label followed by " : X"; a null
        // poll leaves the label alone.
        if (poll != null) {
            lbl_polling.append(" : " + poll);
        }

        // The vote count is looked up as the house number is typed; a house that is not in the
        // surveyor's region hides it.
        txt_13thAns1.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Trimmed, so leading or trailing spaces don't change which house is found.
                showVoteCount(s.toString().trim());
            }
        });

        // Each call makes a row tap act as a radio choice within its question's array.
        setAnswer(ll14thAns1, rb14thAns1, question5);
        setAnswer(ll14thAns2, rb14thAns2, question5);
        setAnswer(ll14thAns3, rb14thAns3, question5);
        setAnswer(ll14thAns4, rb14thAns4, question5);
        setAnswer(ll15thAns2, rb15thAns2, question6);
        setAnswer(ll15thAns0, rb15thAns0, question6);
        setAnswer(ll15thAns3, rb15thAns3, question6);
        setAnswer(ll16thAns0, rb16thAns0, question7);
        setAnswer(ll16thAns1, rb16thAns1, question7);
        setAnswer(ll16thAns2, rb16thAns2, question7);
        setAnswer(ll16thAns3, rb16thAns3, question7);
        setAnswer(ll16thAns4, rb16thAns4, question7);
        setAnswer(ll16thAns5, rb16thAns5, question7);
        setAnswer(ll16thAns6, rb16thAns6, question7);
        setAnswer(ll16thAns7, rb16thAns7, question7);
        setAnswer(ll18thAns1, rb18thAns1, question9);
        setAnswer(ll18thAns2, rb18thAns2, question9);
        setAnswer(ll17thAns1, rb17thAns1, question10);
        // The "no" row of the 17th group has no id of its own.
        setAnswer((View) rb17thAns2.getParent(), rb17thAns2, question10);

        // Only rgQuestion3 needs a listener: no follow-up depends on rgQuestion4 or rgQuestion8a.
        rgQuestion3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                showFollowUps();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to ManageSurveyActivity, which is still below; nothing is saved.
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSurvey();
            }
        });
    }

    /**
     * The answers of a question sit in rows of their own, so no RadioGroup manages them: a tap on
     * a row checks its button and unchecks the other buttons of the question.
     */
    private void setAnswer(View row, final RadioButton radioButton, final RadioButton[] question) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping ll16thAns3 checks rb16thAns3 and unchecks the other seven buttons of
                // question7.
                for (RadioButton button : question) {
                    button.setChecked(button == radioButton);
                }
                // Run after every tap because question6 and question10 rows decide which
                // follow-ups show.
                showFollowUps();
            }
        });
    }

    /**
     * A first-time voter skips the voted-before question, the liking question follows a "yes"
     * to voting for the UNP, and the contact details follow a "yes" to receiving news.
     */
    private void showFollowUps() {
        // With nothing checked the group returns -1, which is not lbl_3yes, so the voted-before
        // question stays visible until "yes" is chosen.
        llQuestion4.setVisibility(rgQuestion3.getCheckedRadioButtonId() == R.id.lbl_3yes ? View.GONE : View.VISIBLE);
        rgQuestion8a.setVisibility(rb15thAns2.isChecked() ? View.VISIBLE : View.GONE);
        ll17thAns2.setVisibility(rb17thAns1.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the vote count Room holds for the house (the surveyor's region, stored at login).
     */
    private void showVoteCount(String houseNo) {
        // Only the first matching house is used.
        List<HouseTable> houses = surveyDataBase.houseDao().getByHouseNo(houseNo);
        // Both an unknown house and a house with a null vote count hide the row.
        if (houses.size() > 0 && houses.get(0).getVoteCount() != null) {
            lblVoteCount.setText(String.valueOf(houses.get(0).getVoteCount()));
            ll_setTxt.setVisibility(View.VISIBLE);
        } else {
            ll_setTxt.setVisibility(View.GONE);
        }
    }

    /**
     * The code of the checked answer, which the layout keeps in the button's tag; 0 when none is
     * checked.
     */
    private int getAnswer(RadioButton[] question) {
        // Every button in a question needs a numeric string tag, since the checked one is parsed
        // with Integer.parseInt.
        for (RadioButton button : question) {
            if (button.isChecked()) {
                // A checked button tagged "3" gives 3.
                return Integer.parseInt((String) button.getTag());
            }
        }
        return 0;
    }

    private int getAnswer(RadioGroup question) {
        // With nothing checked the id is -1, findViewById finds no view, and the answer is 0.
        View checked = question.findViewById(question.getCheckedRadioButtonId());
        return checked == null ? 0 : Integer.parseInt((String) checked.getTag());
    }

    /**
     * The last known location of any enabled provider; without one (or without the permission)
     * the coordinates stay null and syncData sends 0.
     */
    @SuppressLint("MissingPermission")
    private void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order the manager lists them, and the first
        // non-null last fix wins.
        for (String provider : locationManager.getProviders(true)) {
            // A cached fix that may be old; no new location is requested.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is CheckPermission's location request.
        if (requestCode == 1) {
            // A denial or an empty result leaves the flag false, so saved surveys carry null
            // coordinates.
            isLocationGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Stores one pending survey and goes back to ManageSurveyActivity the way syncData restarts
     * it, so the pending count and the sync button are set up again.
     */
    public void saveSurvey() {
        // The house number is the only required field; every other answer may be left empty.
        String houseNo = txt_13thAns1.getText().toString().trim();
        if (houseNo.equals("")) {
            // The error text follows the chosen language, and focus moves to the field.
            txt_13thAns1.setError(getString(isTamil ? R.string.tamil_survey_err_house_no : R.string.sin_survey_err_house_no));
            txt_13thAns1.requestFocus();
            return;
        }

        // Only answer code 1 counts as a first-time voter; an unchecked group gives 0, which does
        // not.
        boolean isFirstTimeVoter = getAnswer(rgQuestion3) == 1;
        // Hidden questions count as not answered.
        int hasVotedBeforeForUnp = isFirstTimeVoter ? 0 : getAnswer(rgQuestion4);
        int willVoteForUnp = getAnswer(question6);
        // Read only while rb15thAns2 is checked, the same condition that makes rgQuestion8a
        // visible.
        int whyLikeUnp = rb15thAns2.isChecked() ? getAnswer(rgQuestion8a) : 0;
        boolean subscribe = rb17thAns1.isChecked();
        String subscriberInfo = null;
        if (subscribe) {
            // Name "A" with the other two fields "B" and "C" gives "A, B, C"; empty fields still
            // leave their commas, as in ", , ".
            subscriberInfo = txtName.getText().toString().trim() + ", " + txtAnkaya.getText().toString().trim()
                    + ", " + txtThepala.getText().toString().trim();
        }
        String enumerator = txt_enu.getText().toString().trim();
        // "12" gives 12; an empty field gives 0.
        int enumuratorOpenion = enumerator.equals("") ? 0 : Integer.parseInt(enumerator);

        // The electorate of the last election_poll row, as ManageSurveyActivity shows it.
        int electorateId = 0;
        // Without any election_poll rows the electorate stays 0.
        List<ElectionPoll> pollList = surveyDataBase.electionPollDao().getElectionPollList();
        if (pollList.size() > 0) {
            electorateId = pollList.get(pollList.size() - 1).getElectoral();
        }

        // Without the permission, latitude and longitude stay null.
        if (isLocationGranted) {
            getLocation();
        }
        // Local device time with no zone offset; Locale.US keeps the digits ASCII whatever the
        // device language.
        String createdDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());

        // LocationText stays null: syncData geocodes it from the coordinates.
        Survey survey = new Survey(0, poll, createdDate, isFirstTimeVoter, hasVotedBeforeForUnp, willVoteForUnp,
                houseNo, getAnswer(question9), getAnswer(question5), longitude, latitude, null, whyLikeUnp,
                subscribe, subscriberInfo, getAnswer(question7), enumuratorOpenion, electorateId);
        // Stored only locally here; nothing is sent to the server from this screen.
        surveyDataBase.surveyDao().insertSurvey(survey);

        Intent intent = new Intent(getApplicationContext(), ManageSurveyActivity.class);
        // CLEAR_TOP removes what sits above a ManageSurveyActivity already in the task; NEW_TASK
        // is needed because the intent starts from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing also closes this screen in case no ManageSurveyActivity was below it.
        finish();
    }
}
