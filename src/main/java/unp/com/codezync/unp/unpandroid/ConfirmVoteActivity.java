/*
 * Shows a confirmation screen for vote counts that arrive in intent extras, then sends them to the
 * server. onCreate reads the counts, district, hall number, flags and an optional picture path,
 * fills the labels and builds the Vote that the submit button later sends. When a district is set,
 * it also fetches the hall to show its district name and polling booth list. On submit,
 * SurveyService posts the Vote; on success, uploadImage sends the picture keyed by the server's
 * response if a file was loaded, and otherwise the success dialog opens directly. The success
 * dialog's button leads on to the voting report screen.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unp.com.codezync.unp.unpandroid.adapters.HallValuesAdapter;
import unp.com.codezync.unp.unpandroid.enums.OnNetworkResponseListener;
import unp.com.codezync.unp.unpandroid.enums.SurveyService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Hall;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.PollingBooth;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Vote;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;
import unp.com.codezync.unp.unpandroid.utilities.CompressBitmap;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

public class ConfirmVoteActivity extends AppCompatActivity {

    ImageView img_back, img_pic;
    TextView lbl_sp, lbl_gr, lbl_post, lbl_akd, lbl_others,
            lbl_rejected, lbl_tot, lbl_district;
    Button btn_submit;
    /**
     * isPostal only drives the Yes/No label, while isChecked is passed into the Vote.
     */
    boolean isPostal , isChecked;
    LinearLayout ll_head;
    RecyclerView rv_pool;
    HallValuesAdapter hallValuesAdapter;
    private SurveyService surveyService;
    /**
     * Counts stay zero when no extras arrive; tot is only displayed and is not passed to the Vote.
     */
    int sp = 0 , gr = 0, akd = 0, other = 0, reject = 0, tot = 0;
    String picturePath = "";
    /**
     * Both are filled by getImage: imgFile for any non-empty path, bitmap only when that file
     * exists.
     */
    Bitmap bitmap;
    File imgFile;
    String token;
    Vote vote;
    int districtId = 0;
    String hallNo = "";
    CompressBitmap compressBitmap;

    private APIService mAPIService;

    /**
     * Sent as the value of the KEY_CTOKEN header on the image upload, beside the bearer token.
     */
    private String customToken = "YOUR_APP_IDENTIFIER";

    /**
     * KEY_AUTHORIZATION and KEY_CTOKEN are request header names, while KEY_TOKEN is the shared
     * preference key the bearer token is read from.
     */
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_vote);
        mAPIService = ApiUtils.getAPIService();
        compressBitmap = new CompressBitmap();

        img_back = findViewById(R.id.img_back);
        img_pic = findViewById(R.id.img_pic);
        lbl_sp = findViewById(R.id.lbl_sp);
        lbl_gr = findViewById(R.id.lbl_gr);
        ll_head = findViewById(R.id.ll_head);
        lbl_post = findViewById(R.id.lbl_post);

        lbl_akd = findViewById(R.id.lbl_akd);
        lbl_others = findViewById(R.id.lbl_others);
        lbl_rejected = findViewById(R.id.lbl_rejected);
        lbl_tot = findViewById(R.id.lbl_tot);
        lbl_district = findViewById(R.id.lbl_district);

        rv_pool = findViewById(R.id.rv_pool);

        btn_submit = findViewById(R.id.btn_submit);

        surveyService = new SurveyService(getApplicationContext(),this);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // vote is built further down in onCreate from the extras, so this listener reads it at
        // click time rather than when it is registered.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                surveyService.submitVotes(vote, new OnNetworkResponseListener<String, String>() {
                    @Override
                    public void onSuccessResponse(String response) {
                        // The upload reads imgFile, which is set only by getImage when a picture
                        // path was received; without one the counts alone were sent.
                        if (imgFile != null) {
                            uploadImage(response);
                        } else {
                            showSuccessDialog("Success","You have successfully submitted the data");
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        showErrorDialog("Error", error);
                    }

                    @Override
                    public void onNetworkErrorResponse(String s) {
                        showErrorDialog("Error", s);
                    }
                });


            }
        });

        Bundle bb = getIntent().getExtras();

        if (bb != null){

            sp = bb.getInt("sp");
            gr = bb.getInt("gr");
            akd = bb.getInt("akd");
            other = bb.getInt("other");
            reject = bb.getInt("rej");
            tot = bb.getInt("tot");
            districtId = bb.getInt("district");
            // Bundle.getString returns null for a missing key, so hallNo and picturePath can be
            // null here.
            hallNo = bb.getString("hallNo");
            picturePath = bb.getString("picturePath");
            isChecked = bb.getBoolean("isChecked");

            isPostal  = bb.getBoolean("isPostal");
            if(isPostal)
                lbl_post.setText("Yes");
            else
                lbl_post.setText("No");

            // Null and empty paths both skip the picture; the image view is also guarded by
            // exists() because getImage decodes bitmap only for a file that is present.
            if (picturePath != null && ! picturePath.equalsIgnoreCase("")){

                getImage(picturePath);

                File file = new File(picturePath);

                if (file.exists()){

                    img_pic.setImageBitmap(bitmap);

                }
            }

            // The Vote carries district, hall, the five per-party counts and isChecked; for
            // example, extras sp=120 and gr=80 put 120 and 80 into those positions.
            vote = new Vote(districtId,hallNo ,sp, gr, akd, other, reject,isChecked);

            // A zero count leaves its label at the layout's own text, so only positive counts are
            // written.
            if (sp > 0){
                lbl_sp.setText(String.valueOf(sp));
            }

            if (gr > 0){
                lbl_gr.setText(String.valueOf(gr));
            }

            if (akd > 0){
                lbl_akd.setText(String.valueOf(akd));
            }

            if (other > 0){
                lbl_others.setText(String.valueOf(other));
            }

            if (reject > 0){
                lbl_rejected.setText(String.valueOf(reject));
            }

            if (tot > 0){
                lbl_tot.setText(String.valueOf(tot));
            }
        }

        // Without extras districtId stays 0 and no hall lookup is made.
        if (districtId > 0){
            surveyService.getSingleHallInfo(districtId, hallNo, new OnNetworkResponseListener<Hall, String>() {
                @Override
                public void onSuccessResponse(Hall response) {
                    List<PollingBooth> pollingBooths = new ArrayList<>();
                    // A null hall leaves the district label and booth list untouched, and the list
                    // is bound only when it has at least one booth.
                    if (response != null ){
                        pollingBooths = response.getPollingBooths();
                        String district = response.getDistrict();
                        lbl_district.setText(district);
                        if (pollingBooths.size() > 0){
                            setPool(pollingBooths);
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    // Both failure paths show the same toast and leave the screen as it is.
                    Toast.makeText(ConfirmVoteActivity.this,"Ops Something went wrong",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNetworkErrorResponse(String error) {
                    Toast.makeText(ConfirmVoteActivity.this,"Ops Something went wrong",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Binds the booths to rv_pool as a vertical list, handing the adapter rv_pool and ll_head as
     * well; fixed size is not assumed because the booth count comes from the server.
     */
    public void setPool(List<PollingBooth> pollingBooths){

        hallValuesAdapter = new HallValuesAdapter(getApplicationContext(),pollingBooths, rv_pool, ll_head);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv_pool.setLayoutManager(mLayoutManager);
        rv_pool.setAdapter(hallValuesAdapter);
        rv_pool.setNestedScrollingEnabled(false);
        rv_pool.setHasFixedSize(false);

    }



    /**
     * The OK handler is empty, so pressing it only dismisses the dialog; being cancelable, back or
     * an outside tap also closes it.
     */
    private void showErrorDialog(String title, String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConfirmVoteActivity.this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Only the OK button moves on; cancelling the dialog keeps the user on this screen.
     */
    private void showSuccessDialog(String title, String msg){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConfirmVoteActivity.this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(getApplicationContext(), votingReportActtivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing report screen in the
                // task instead of stacking a new one over them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        alertDialogBuilder.show();
    }


    /**
     * hallId is the string returned by submitVotes on success, so the picture goes up only after
     * the counts have been accepted.
     */
    public void uploadImage(String hallId) {

        // The token is read again on each upload from shared preferences and sent as a bearer
        // Authorization header.
        token = new SharedPreferenceReader(getApplicationContext()).getConfiguration(KEY_TOKEN);
        Map<String , String > map = new HashMap<>();
        map.put(KEY_AUTHORIZATION,"Bearer " + token);
        map.put(KEY_CTOKEN, customToken);

        // The file goes out as image/png in a multipart part named uploaded_file, carrying the
        // file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), imgFile);
        Log.e("requestFile" , requestFile.toString());
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", imgFile.getName(), requestFile);

        // enqueue runs the request asynchronously, and Retrofit delivers these callbacks on the
        // main thread, so dialogs and toasts can be shown directly.
        mAPIService.upload(map, hallId, body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccessful covers HTTP codes 200 to 299; any other code only shows a toast,
                // with no dialog and no navigation.
                if(response.isSuccessful()) {
                    showSuccessDialog("Success","You have successfully submitted the data");
                }else {
                    Toast.makeText(ConfirmVoteActivity.this,"Ops Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Restart this screen so the user can try again
                Intent intent = getIntent();
                // Reusing getIntent keeps the original extras, so the restarted screen reloads the
                // same counts and picture path.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Decodes the file at path and passes it through getResizedBitmap with 1200 twice, storing the
     * result in bitmap; a missing file leaves bitmap unchanged.
     */
    public void getImage(String path){
        imgFile = new  File(path);
        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            Bitmap resizedBitmap = compressBitmap.getResizedBitmap(myBitmap, 1200);
            bitmap = compressBitmap.getResizedBitmap(resizedBitmap, 1200);
        }
    }

}
