/*
 * Shows one post fetched from the server by the id in the launching intent, and lists its comments
 * through a CommentAdapter that works on this activity's own comments list. onCreate binds the
 * views, then initConfig builds the adapter, watches it for changes and sends the GET request. The
 * response fills the title, date, text, image and like count, and hands the comments to the
 * adapter. Deleting a comment goes through showDeleteCommentDialog, and the adapter's change
 * notice brings the comment count up to date. A loading dialog covers the request and is dismissed
 * on both success and error.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.adapters.CommentAdapter;
import unp.com.codezync.unp.unpandroid.models.Comment;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

/**
 * This screen shows one post, opened from the feed with its id, and the post's comments. A long
 * press on one's own comment comes back here to confirm deleting it.
 */
public class SinglePostActivity extends AppCompatActivity {

    /**
     * Log tag for this screen's debug and request messages.
     */
    private static final String TAG = "CZ-SinglePostActivity";
    // The comment adapters call in through this without a null check.
    public static SinglePostActivity singlePostActivity;

    /**
     * Bound in initUi; everything later, including the request callbacks, writes to these.
     */
    ImageView img_back, main_image;
    TextView lbl_postTitle, lbl_postDate, lbl_postDescription, noOfLikes, noOfComments;
    RecyclerView rv_comments;

    /**
     * Built in initConfig and passed to the adapter as well; getPostRequest reads the login token
     * from it.
     */
    private SharedPreferenceReader sharedPreference;
    private utilities util;
    /**
     * Replaced by each showLoading call; the request callbacks dismiss whichever dialog is
     * current.
     */
    private MaterialDialog md;
    /**
     * Rebuilt on every getPostRequest from the API base and postId.
     */
    private String URL_GET_POST;
    /**
     * Header names sent with the request; the token key is the preference name the login token is
     * read under.
     */
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    RequestService webServiceRequest;
    private String token;
    /**
     * Defaults to 0 when the intent carries no "KEY_POST_ID"; the request is still sent with
     * postId=0.
     */
    private int postId;

    private List<Comment> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // Set before the comments load, so it is in place by the time any comment can be
        // long-pressed; each new instance replaces the previous one.
        singlePostActivity = this;

        postId = getIntent().getIntExtra("KEY_POST_ID", 0);

        // initUi must run first: initConfig hands rv_comments to the adapter and starts the
        // request whose callbacks write to the views.
        initUi();
        initConfig();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initUi(){
        Log.d(TAG, "initUi: ");
        img_back = findViewById(R.id.img_back);
        main_image = findViewById(R.id.main_image);
        lbl_postTitle = findViewById(R.id.lbl_postTitle);
        lbl_postDate = findViewById(R.id.lbl_postDate);
        lbl_postDescription = findViewById(R.id.lbl_postDescription);
        noOfLikes = findViewById(R.id.noOfLikes);
        noOfComments = findViewById(R.id.noOfComments);
        rv_comments = findViewById(R.id.rv_comments);
        // Vertical and not reversed, so comments show in the order the server lists them.
        rv_comments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        //initialize font style
        setFontStyle();
    }

    public void setFontStyle() {
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_postTitle.setTypeface(fontStyle.open_sans_bold);
        lbl_postDate.setTypeface(fontStyle.open_sans_regular);
        lbl_postDescription.setTypeface(fontStyle.open_sans_regular);
        noOfLikes.setTypeface(fontStyle.open_sans_regular);
        noOfComments.setTypeface(fontStyle.open_sans_regular);
    }

    public void initConfig(){
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        util = new utilities(getApplicationContext());
        // The adapter shares the comments list, so the count below reads what the adapter removes.
        commentAdapter = new CommentAdapter(this, comments, sharedPreference, util, rv_comments);
        rv_comments.setAdapter(commentAdapter);
        // The adapter removes a deleted comment and tells its observers; the count follows.
        commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showCount(noOfComments, comments.size(), "Comment");
            }
        });
        // The request goes out as soon as the adapter and observer are ready, so the first
        // comments added already update the count.
        getPostRequest();
    }

    /**
     * Fetches the post with its comments and fills the screen.
     */
    public void getPostRequest(){
        Log.d(TAG, "Executing getPostRequest");
        // Read again on every request, so a token saved to preferences since the last call is
        // used.
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        // Shown before the request is sent, so md is set when either callback dismisses it.
        showLoading();
        // With postId 42 this gives the API base followed by "api/social/Post?postId=42".
        URL_GET_POST = util.getApiBaseUri() + "api/social/Post?postId=" + postId;
        Map<String, String> headers = new HashMap<>();
        // Both requests carry the bearer token and the app identifier header; the params map stays
        // empty for this GET.
        headers.put(KEY_AUTHORIZATION,"Bearer "+token);
        headers.put(KEY_CTOKEN,customToken);
        Map<String, String> param = new HashMap<>();
        webServiceRequest = new WebRequestService(getApplicationContext(),Request.Method.GET,URL_GET_POST,headers,param);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String result) {
                // Dismissed before parsing, so the loading dialog closes even when the JSON turns
                // out to be malformed.
                md.dismiss();
                if(result != null) {
                    try {
                        JSONObject post = new JSONObject(result);
                        lbl_postTitle.setText(post.getString("Title"));
                        // The date part, as the feed shows it.
                        String createdDate = post.getString("CreatedDate");
                        // A value in the form yyyy-MM-ddTHH:mm:ss keeps its first 10 characters,
                        // yyyy-MM-dd; a value of 10 characters or fewer is shown whole.
                        lbl_postDate.setText(createdDate.length() > 10 ? createdDate.substring(0, 10) : createdDate);
                        lbl_postDescription.setText(post.getString("Message"));
                        Glide.with(getApplicationContext()).load(post.getString("MediaUrl")).into(main_image);
                        // A LikeCount of 0 hides the like label.
                        showCount(noOfLikes, post.getInt("LikeCount"), "Like");

                        // Comments are collected in a local list first, so if any one lacks a key
                        // the JSONException skips the whole batch and none reach the adapter.
                        List<Comment> items = new ArrayList<>();
                        JSONArray array = post.getJSONArray("Comments");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            items.add(new Comment(object.getInt("CommentId"), object.getString("UserId"),
                                    object.getString("UserName"), object.getString("Description"),
                                    object.getString("CreatedDate")));
                        }
                        commentAdapter.add(items);
                        showCount(noOfComments, comments.size(), "Comment");
                    } catch (JSONException e) {
                        // On a malformed response, the fields set before the failing key keep
                        // their new text, the rest keep what they had, and no dialog is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                // Every Volley error gets the same generic dialog, whatever its cause.
                showErrorDialog("Server Error", "Connection Failed");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Zero hides the label; exactly one uses the singular word, as on the feed.
     */
    private void showCount(TextView label, int count, String word){
        // For "Comment", a count of 3 gives "3 Comments" and a count of 1 gives "1 Comment".
        if(count != 0){
            label.setVisibility(View.VISIBLE);
            label.setText(count + " " + word + (count > 1 ? "s" : ""));
        }else{
            label.setVisibility(View.GONE);
        }
    }

    /**
     * Not cancelable, so only YES or No closes it. YES passes the id and list position to the
     * adapter with null as the second argument; No does nothing.
     */
    public void showDeleteCommentDialog(String title, String message, final int commentId, final int position){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setCancelable(false);
        adb.setTitle(title);
        adb.setMessage(message);

        adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                commentAdapter.sendDeleteCommentRequest(commentId, null, position);
            }});
        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }});
        adb.show();
    }

    /**
     * autoDismiss(false) and no cancelling on outside touches keep the spinner up until a request
     * callback dismisses it.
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
     * Cancelable; OK only closes the dialog.
     */
    private void showErrorDialog(String title, String message){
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
}
