/*
 * Collects vote counts for one polling hall in the district stored on the device and hands them to
 * a photo step. onCreate reads the district from the Room election-poll table and asks the survey
 * service for that district's halls. On success it caches each hall's postal flag in the vote
 * table and fills the hall spinner. Five text watchers share the count fields and keep the total
 * field in step, and picking a hall reads its postal flag back from the vote table. Submit checks
 * that all fields are filled and sends the counts, hall, district and flags as Intent extras to
 * TakePhotoActivity.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.VoteDB;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.enums.OnNetworkResponseListener;
import unp.com.codezync.unp.unpandroid.enums.SurveyService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Hall;
import unp.com.codezync.unp.unpandroid.services.UserService;
import unp.com.codezync.unp.unpandroid.utilities.ShowProgress;

public class votingReportActtivity extends AppCompatActivity {

    private static int splashTimeOut = 3000;
    public boolean isActivityVisible = false;
    private ShowProgress showProgress;
    private Activity mActivity;
    public static votingReportActtivity votingReportActtivity;
    /**
     * Stays 0, and the name stays empty, when the election-poll table has no rows; that 0 is then
     * what the hall request and getElectora receive.
     */
    private int districtId = 0;
    private String districtName = "";
    TextView lbl_district;
    Spinner spinner_hallNo;
    EditText txt_polling;
    ImageView img_back;
    TextView lbl_PostalVote;
    EditText txt_sp;
    EditText txt_gr;
    EditText txt_adk;
    EditText txt_other;
    EditText txt_rejected;
    EditText txt_total;
    Button btn_submit;
    CheckBox checkbox;
    /**
     * Built afresh on each successful hall load with a non-empty result, in the order the halls
     * arrived, and used as the spinner's backing list.
     */
    private List<String> hallNoList;
    /**
     * Set by the spinner listener from the cached vote table, so it reflects the hall selected
     * most recently, not necessarily the one submitted if no selection event has fired.
     */
    boolean isPostal = false;
    SurveyDataBase surveyDataBase;
    /**
     * The five counts below are shared by all the text watchers; each watcher writes only its own
     * count but reads all five to rebuild the total.
     */
    int voteCountSp = 0;
    int voteCountGr = 0;
    int voteCountAdk = 0;
    int voteCountOther = 0;
    int voteCountRej = 0;
    int total = 0;
    int districtIDvalue= 0;
    String houseNo = "";
    private UserService userService;
    private SurveyService surveyService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, or findViewById finds nothing and the listener
        // setup below fails on null views.
        setContentView(R.layout.activity_voting_report_acttivity);
        initUi();
        // mActivity must be set before showProgressLoading runs, since both progress helpers do
        // nothing while it is null.
        mActivity = this;
        surveyDataBase = SurveyDataBase.getInstance(this);
        // Keeps a static reference to the running instance for access from outside this class. It
        // is reassigned on every onCreate and cleared when that instance is destroyed.
        votingReportActtivity = this;

        userService = new UserService(getApplicationContext(), this);
        surveyService = new SurveyService(getApplicationContext(), this);
        //get District ID
        List<ElectionPoll> electionPollList = surveyDataBase.electionPollDao().getElectionPollList();

        if(electionPollList.size()>0){
            // Each pass overwrites the id and name, so only the last row counts: with three polls,
            // the district of the one at index 2 is used.
            for (int index = 0; index < electionPollList.size(); index++) {
                districtId = electionPollList.get(index).getDistrict();
                districtName = electionPollList.get(index).getDistrictName();
            }
        }

        // The spinner has no adapter until onSuccessResponse fills it, so until then submit is
        // refused by its hall check.
        showProgressLoading();
        surveyService.getHalls(districtId, new OnNetworkResponseListener<List<Hall>, String>() {
            @Override
            public void onSuccessResponse(List<Hall> data) {
                hideProgressLoading();
                // An empty hall list leaves the vote table and spinner as they were; a non-empty
                // one replaces the cached table first, so stale halls from an earlier load are
                // dropped.
                if (data.size() > 0) {
                    hallNoList = new ArrayList<String>();
                    surveyDataBase.voteDao().deleteVote();
                    for (int i = 0; i < data.size(); i++) {
                        Hall hall = data.get(i);
                        String hallName = hall.getHallNo();
                        boolean isPostalvote = hall.getPostalVote();

                        // The postal flag is stored per hall name so the spinner listener can look
                        // it up later without keeping the Hall objects.
                        surveyDataBase.voteDao().insertVote(new VoteDB(hallName,isPostalvote));
                        hallNoList.add(hallName);
                    }


                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_item, hallNoList);
                    dataAdapter.setDropDownViewResource
                            (R.layout.spinner_dropdown_item);
                    // Setting the adapter usually selects the first item, which runs
                    // onItemSelected and so sets isPostal and the postal label for that hall.
                    spinner_hallNo.setAdapter(dataAdapter);

                }
            }

            @Override
            public void onErrorResponse(String failedResponse) {
                // Both failure paths only close the progress dialog; the spinner stays empty, so
                // the form cannot be submitted.
                hideProgressLoading();
            }

            @Override
            public void onNetworkErrorResponse(String failedResponse) {
                hideProgressLoading();
            }
        });

        // The header back image and the hardware back key both return to HomeActivity and finish
        // this screen.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), HomeActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(in);
                finish();
            }
        });

        // Uses the name read from the poll table above, not from the hall request, so it is set
        // even when that request fails.
        lbl_district.setText(districtName);
        userService.getElectora(districtId);

        txt_sp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank here includes whitespace-only text, per isEmpty; non-blank text is parsed
                // as an int and the total is rebuilt from all five counts.
                if (!isEmpty(txt_sp)) {
                    voteCountSp = Integer.parseInt(txt_sp.getText().toString());
                    total = voteCountSp + voteCountGr + voteCountAdk + voteCountOther + voteCountRej;
                    txt_total.setText(String.valueOf(total));
                } else {
                    // Subtracts the count this field last held before zeroing it: with sp 5 and gr
                    // 3 the total is 8, and clearing sp leaves 3.
                    total = total - voteCountSp;
                    voteCountSp = 0;
                    txt_total.setText(String.valueOf(total));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_gr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEmpty(txt_gr)) {
                    voteCountGr = Integer.parseInt(txt_gr.getText().toString());
                    total = voteCountSp + voteCountGr + voteCountAdk + voteCountOther + voteCountRej;
                    txt_total.setText(String.valueOf(total));
                } else {
                    total = total - voteCountGr;
                    voteCountGr = 0;
                    txt_total.setText(String.valueOf(total));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_adk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEmpty(txt_adk)) {
                    voteCountAdk = Integer.parseInt(txt_adk.getText().toString());
                    total = voteCountSp + voteCountGr + voteCountAdk + voteCountOther + voteCountRej;
                    txt_total.setText(String.valueOf(total));
                } else {
                    total = total - voteCountAdk;
                    voteCountAdk = 0;
                    txt_total.setText(String.valueOf(total));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEmpty(txt_other)) {
                    voteCountOther = Integer.parseInt(txt_other.getText().toString());
                    total = voteCountSp + voteCountGr + voteCountAdk + voteCountOther + voteCountRej;
                    txt_total.setText(String.valueOf(total));
                } else {
                    total = total - voteCountOther;
                    voteCountOther = 0;
                    txt_total.setText(String.valueOf(total));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_rejected.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEmpty(txt_rejected)) {
                    voteCountRej = Integer.parseInt(txt_rejected.getText().toString());
                    total = voteCountSp + voteCountGr + voteCountAdk + voteCountOther + voteCountRej;
                    txt_total.setText(String.valueOf(total));
                } else {
                    total = total - voteCountRej;
                    voteCountRej = 0;
                    txt_total.setText(String.valueOf(total));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five count fields must be non-blank and a hall chosen. Zero is accepted, but
                // blank or whitespace-only input is not, nor a hall list that never loaded.
                if(!isEmpty(txt_sp) && (!isEmpty(txt_gr))  && (!isEmpty(txt_adk)) && (!isEmpty(txt_other)) && (!isEmpty(txt_rejected)) && spinner_hallNo.getSelectedItem() != null){
                    // Submit first closes any progress dialog still open, whichever branch is
                    // taken.
                    hideProgressLoading();
                    boolean isChecked = checkbox.isChecked();
                    // getSelectedItem returns null while the spinner has no adapter or items; the
                    // check above keeps that case out.
                    String hlno = spinner_hallNo.getSelectedItem().toString();
                    Intent in = new Intent(getApplicationContext(),TakePhotoActivity.class);
                    // TakePhotoActivity passes these extras on, and their keys are how
                    // ConfirmVoteActivity reads the counts, so renaming one means changing both sides.
                    in.putExtra("sp",voteCountSp);
                    in.putExtra("district",districtId);
                    in.putExtra("hallNo",hlno);
                    in.putExtra("gr",voteCountGr);
                    in.putExtra("akd",voteCountAdk);
                    in.putExtra("other",voteCountOther);
                    in.putExtra("rej",voteCountRej);
                    in.putExtra("tot",total);
                    in.putExtra("tot",total);
                    // The checkbox state is read at press time, while isPostal comes from the last
                    // hall selection.
                    in.putExtra("isChecked",isChecked);
                    in.putExtra("isPostal",isPostal);
                    startActivity(in);
                }else{
                    hideProgressLoading();
                    showErrorDialog("Empty Field", "Fields cannot be empty");
                }
            }
        });

        spinner_hallNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the chosen hall's postal flag in the vote table filled during the hall
                // load; the label uses INVISIBLE, so it keeps its layout space when hidden.
                String hlno = spinner_hallNo.getSelectedItem().toString();
                isPostal = surveyDataBase.voteDao().getByHallNo(hlno);

                if(isPostal){
                    lbl_PostalVote.setVisibility(View.VISIBLE);
                }else{
                    lbl_PostalVote.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After starting HomeActivity and finishing, the event is still handed to the superclass,
        // so other keys keep their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Intent in = new Intent(getApplicationContext(), HomeActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            startActivity(in);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Binds every view field used by the listeners; onCreate calls it before registering any
     * listener.
     */
    public void initUi() {
        lbl_district = findViewById(R.id.lbl_district);
        spinner_hallNo = findViewById(R.id.spinner_hallNo);
        img_back = findViewById(R.id.img_back);
        txt_polling = findViewById(R.id.txt_polling);
        lbl_PostalVote = findViewById(R.id.lbl_PostalVote);
        txt_sp = findViewById(R.id.txt_sp);
        checkbox = findViewById(R.id.checkbox);
        txt_gr = findViewById(R.id.txt_gr);
        txt_adk = findViewById(R.id.txt_adk);
        txt_adk = findViewById(R.id.txt_adk);
        txt_other = findViewById(R.id.txt_other);
        txt_rejected = findViewById(R.id.txt_rejected);
        txt_total = findViewById(R.id.txt_total);
        btn_submit = findViewById(R.id.btn_submit);


    }

    /**
     * True when the text is empty or only whitespace, so "  " counts as blank and "0" does not.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() <= 0;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // isActivityVisible is true from onStart until onPause or onStop, for code that reads this
        // public flag.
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
        // Clears the static reference only if it still points to this instance, so a newer
        // instance created first keeps its own.
        if (votingReportActtivity == this) votingReportActtivity = null;
    }
    /**
     * Does nothing until showProgressLoading has set showProgress, and also needs the shared
     * static dialog to exist and be showing.
     */
    public void hideProgressLoading() {
        if (showProgress != null && ShowProgress.mDialog != null && mActivity != null) {
            if (ShowProgress.mDialog.isShowing()) {
                ShowProgress.hideProgress(mActivity);
            }
        }
    }

    /**
     * Cancelable dialog whose OK button has an empty listener, so pressing it only closes the
     * dialog.
     */
    private void showErrorDialog( String sTitle, String sMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(sTitle);
        builder.setMessage(sMsg);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) { }
                });
        builder.show();

    }

    public void showProgressLoading() {
        // Hides any dialog already shown first, so repeated calls leave at most one progress
        // dialog open.
        hideProgressLoading();
        this.showProgress = ShowProgress.getInstance();
        if (showProgress != null && mActivity != null) {
            ShowProgress.showProgress(mActivity);
        }
    }

}
