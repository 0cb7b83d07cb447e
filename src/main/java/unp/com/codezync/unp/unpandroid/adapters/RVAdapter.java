/*
 * Shows feed posts as cards inflated from home_post. Each card has a title, description and date,
 * plus either an embedded video in a WebView or an image loaded with Glide. It also shows like and
 * comment counts, with singular and plural labels. Tapping like sends a POST to api/social/React,
 * and the server's boolean answer sets the model's like count and flag. Share goes through
 * HomeActivity.home. Tapping a card saves its position in preferences and opens SinglePostActivity
 * with the post id. The likes and previousPosition fields are shared across every row and carry
 * the running like count between taps. MyChrome shows an embedded video full screen over the
 * activity's decor view.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unp.com.codezync.unp.unpandroid.HomeActivity;
import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.SinglePostActivity;
import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.Status;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.StatusViewHolder> {
    List<Status> statuses;
    private Context mContext;
    private SharedPreferenceReader sharedPreference;
    private Activity activity;
    private utilities util;
    /**
     * Each reaction request sends the Authorization header as "Bearer " plus the value stored
     * under "token", and the identifier header with customToken.
     */
    private String KEY_AUTHORIZATION="Authorization", KEY_TOKEN="token",  token, TAG="CODEZYNC-HOME", KEY_CTOKEN="lk-unp-app-identifier",customToken="YOUR_APP_IDENTIFIER";
    private MaterialDialog md;
    private DatabaseHandler db;
    private String URL_GET_LIKE;
    private RequestService webServiceRequest;
    /**
     * The running like count for the row tapped most recently. It is one value for the whole
     * adapter and is not kept per post.
     */
    int likes=0;

    /**
     * A value of -1 means no row has been tapped yet, so the first tap on any row always loads
     * likes from that row's model.
     */
    int previousPosition = -1;

    public RVAdapter(Context context,Activity activity, List<Status> statuses, SharedPreferenceReader sharedPreference, utilities util){
        this.statuses = statuses;
        this.mContext = context;
        this.activity = activity;
        this.util = util;
        this.sharedPreference = sharedPreference;
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView lbl_postTitle, lbl_postDescription, lbl_postDate;
        TextView noOfLikes, noOfComments;
        ImageView main_image, img_comment, img_like, img_share;
        LinearLayout ll_like, ll_share;
        WebView videoWebView;

        /**
         * Each holder sets JavaScript and the MyChrome client on its WebView once, which the
         * embedded player needs. Both media views start hidden, and every bind then makes exactly
         * one of them visible.
         */
        StatusViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            lbl_postTitle = itemView.findViewById(R.id.lbl_postTitle);
            lbl_postDescription = itemView.findViewById(R.id.lbl_postDescription);
            lbl_postDate = itemView.findViewById(R.id.lbl_postDate);
            noOfLikes = itemView.findViewById(R.id.noOfLikes);
            noOfComments = itemView.findViewById(R.id.noOfComments);
            main_image = itemView.findViewById(R.id.main_image);
            img_comment = itemView.findViewById(R.id.img_comment);
            img_like = itemView.findViewById(R.id.img_like);
            ll_like = itemView.findViewById(R.id.ll_like);
            ll_share = itemView.findViewById(R.id.ll_share);
            img_share = itemView.findViewById(R.id.img_share);
            videoWebView = itemView.findViewById(R.id.videoWebView);

            videoWebView.getSettings().setJavaScriptEnabled(true);
            videoWebView.setWebChromeClient(new MyChrome());

            main_image.setVisibility(View.GONE);
            videoWebView.setVisibility(View.GONE);

            // Fonts Initialization
            FontStyle fontStyle = new FontStyle(mContext);

            lbl_postTitle.setTypeface(fontStyle.open_sans_bold);
            lbl_postDescription.setTypeface(fontStyle.open_sans_regular);
            lbl_postDate.setTypeface(fontStyle.open_sans_regular);
            noOfLikes.setTypeface(fontStyle.open_sans_regular);
            noOfComments.setTypeface(fontStyle.open_sans_regular);
        }
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_post, viewGroup, false);
        StatusViewHolder statusViewHolder = new StatusViewHolder(v);
        return statusViewHolder;
    }

    /**
     * The start index is read before addAll. With 20 posts and 10 appended, rows 20 to 29 are
     * reported as inserted.
     */
    public void add(List<Status> data) {
        int pos = statuses.size();
        statuses.addAll(data);
        notifyItemRangeInserted(pos, data.size());
    }

    @Override
    public void onBindViewHolder(final StatusViewHolder statusViewHolder, final int position) {

        final Status status = statuses.get(position);
        // The share URL is captured at bind time, and the share click uses this captured value.
        final String sharedUrl = statuses.get(position).shareUrl;

        statusViewHolder.lbl_postDescription.setText(statuses.get(position).message);

        statusViewHolder.lbl_postTitle.setText(statuses.get(position).messageTitle);

        statusViewHolder.lbl_postDate.setText(statuses.get(position).createdDate);

        // A media format of "VID" in any case selects the video branch. A null or any other format
        // shows the image.
        if(status.mediaFormat!=null && status.mediaFormat.equalsIgnoreCase("VID")){
            statusViewHolder.videoWebView.setVisibility(View.VISIBLE);
            statusViewHolder.main_image.setVisibility(View.GONE);
            // The iframe src is the media URL with "?rel=0" appended, then HTML-escaped so quotes
            // or ampersands in the URL stay inside the attribute. The frame is 100% wide and 200
            // pixels high.
            statusViewHolder.videoWebView.loadData("<iframe width=\"100%\" height=\"200\" src=\""+TextUtils.htmlEncode(status.getMediaUrl()+"?rel=0")+"\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture; \" allowfullscreen></iframe>", "text/html", "utf-8");
            Log.d(TAG,"robin: "+status.getMediaUrl()+"?rel=0");

        }else{
            statusViewHolder.videoWebView.setVisibility(View.GONE);
            statusViewHolder.main_image.setVisibility(View.VISIBLE);

            // The image branch resets visibility on every bind. A holder that last showed a video
            // therefore hides its WebView before the image loads.
            Glide.with(mContext).load(status.getMediaUrl()).into(statusViewHolder.main_image);

        }

        statusViewHolder.main_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    // The media URL is read from the list when the click happens and shown as a
                    // one-item viewer starting at index 0. The overlay layout is inflated without
                    // a parent and handed to the viewer.
                    Status clickedStatus = statuses.get(position);

                    View overlayView = LayoutInflater.from(activity).inflate(R.layout.layout_image_overlay, null);


                    List<String> images = new ArrayList<>();
                    images.add(clickedStatus.getMediaUrl());
                    new ImageViewer.Builder(activity,images)
                            .setStartPosition(0)
                            .hideStatusBar(false)
                            .setOverlayView(overlayView)
                            .show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // The icon comes from the model's isLike flag. A like answer from the server changes that
        // flag, so a rebound card shows the latest state.
        if(statuses.get(position).isLike){
            statusViewHolder.img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_green));
        }else{
            statusViewHolder.img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like));
        }

        int likeCount = statuses.get(position).likeCount;

        // Labels follow the count: 0 hides the label, 1 reads "1 Like", and 2 reads "2 Likes". The
        // comment count below uses the same rule.
        if(likeCount!=0){
            statusViewHolder.noOfLikes.setVisibility(View.VISIBLE);
            if(likeCount>1){
                statusViewHolder.noOfLikes.setText(String.valueOf(likeCount)+" Likes");
            }else{
                statusViewHolder.noOfLikes.setText(String.valueOf(likeCount)+" Like");
            }
        }else{
            statusViewHolder.noOfLikes.setVisibility(View.GONE);
        }

        int commentCount = statuses.get(position).commentCount;

        if(commentCount!=0){
            statusViewHolder.noOfComments.setVisibility(View.VISIBLE);
            if(commentCount>1){
                statusViewHolder.noOfComments.setText(String.valueOf(commentCount)+" Comments");
            }else{
                statusViewHolder.noOfComments.setText(String.valueOf(commentCount)+" Comment");
            }
        }else{
            statusViewHolder.noOfComments.setVisibility(View.GONE);
        }

        statusViewHolder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are read from the model when tapped. The server's answer, not the
                // tap, decides whether the count goes up or down.
                final int postID = statuses.get(position).postId;
                int likeCount =  statuses.get(position).likeCount;

                // Repeated taps on the same row keep counting from the shared likes value, so each
                // toggle builds on the last one. Each answer also updates the model's likeCount and
                // isLike, so a rebound or later-tapped row starts from the server's count.
                if(position!=previousPosition){
                    previousPosition = position;
                    likes=likeCount;
                }

                sendReactionRequest(postID,statusViewHolder,position,likeCount);
            }
        });

        statusViewHolder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShareEnable on the model decides between the share sheet and an error dialog,
                // both reached through the static HomeActivity.home instance.
                if(statuses.get(position).isShareEnable){
                    String post_title=statuses.get(position).messageTitle;

                    HomeActivity.home.shareContent(sharedUrl,post_title);

                }else{
                    HomeActivity.home.showErrorDialog("We are sorry !","Sharing is disabled for this post.");
                }
            }
        });
        statusViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected position is saved only when a preferences reader was supplied.
                if (sharedPreference != null) {
                    sharedPreference.setSelectedPosition("KEY_SELECTED_POSITION", position);
                }

                int postId=status.getPostId();
                Intent singlePostIntent=new Intent(mContext, SinglePostActivity.class);
                singlePostIntent.putExtra("KEY_POST_ID", postId);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity
                // context.
                singlePostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(singlePostIntent);


            }
        });
    }

    /**
     * Reads the token from preferences on each call, builds the React URL with the post id as a
     * query parameter, and POSTs with an empty parameter map. The body is read with
     * Boolean.parseBoolean. "true" in any case means the post is now liked, and any other text
     * means it is not. A null body or an error response leaves the model and view unchanged.
     */
    public void sendReactionRequest(int postID, final StatusViewHolder statusViewHolder, final int position, final int likeCount){

        Log.d(TAG,"Executing sendReactionRequest");

        token=sharedPreference.getConfiguration(KEY_TOKEN);

        URL_GET_LIKE = util.getApiBaseUri()+"api/social/React?postId="+postID;

        Map<String,String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION,"Bearer "+token);
        headers.put(KEY_CTOKEN,customToken);

        Map<String,String> params = new HashMap<>();

        webServiceRequest = new WebRequestService(mContext,Request.Method.POST,URL_GET_LIKE,headers,params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if(response!=null){
                    if(Boolean.parseBoolean(response)){

                        // Worked example: a post with likeCount 3 is tapped, so likes becomes 3.
                        // The server answers "true", so likes becomes 4, the model stores 4 with
                        // isLike true, and the label reads "4 Likes". Tapping the same row again
                        // starts from 4. A following "false" answer brings it back to 3.
                        likes++;
                        statuses.get(position).likeCount = likes;
                        statuses.get(position).isLike = true;
                        // A holder recycled for another post meanwhile shows that post; this post
                        // is rebound from its model.
                        if(statusViewHolder.getAdapterPosition() != position) return;

                        // The label only needs to become visible here, because a count that has
                        // just gone up is at least 1.
                        if(likes>0){
                            statusViewHolder.noOfLikes.setVisibility(View.VISIBLE);
                        }

                        if(likes>1){
                            statusViewHolder.noOfLikes.setText(likes+" Likes");
                        }else{
                            statusViewHolder.noOfLikes.setText(likes+" Like");
                        }

                        statusViewHolder.img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_green));

                    }else{

                        // On an unlike the count can fall to 0. In that case the label is hidden,
                        // though its text is still updated below.
                        likes--;
                        statuses.get(position).likeCount = likes;
                        statuses.get(position).isLike = false;
                        if(statusViewHolder.getAdapterPosition() != position) return;

                        if(likes<=0){
                            statusViewHolder.noOfLikes.setVisibility(View.GONE);
                        }

                        if(likes>1){
                            statusViewHolder.noOfLikes.setText(likes+" Likes");
                        }else{
                            statusViewHolder.noOfLikes.setText(likes+" Like");
                        }

                        statusViewHolder.img_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public String parseNetworkResponse(NetworkResponse networkResponse) {
                return null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    /**
     * Plays an embedded video full screen by adding the player's custom view over the whole decor
     * view. It saves the current system UI visibility and requested orientation and restores both
     * on hide. onHideCustomView relies on onShowCustomView having run first, since it uses the
     * saved view and callback.
     */
    public class MyChrome extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        public Bitmap getDefaultVideoPoster()
        {
            // No poster is supplied until a custom view is showing. After that the bundled
            // default_video_poster bitmap is used.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_video_poster);
        }

        public void onHideCustomView()
        {
            ((FrameLayout)activity.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            activity.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            activity.setRequestedOrientation(this.mOriginalOrientation);
            // The WebView is told the view is gone only after the window state is restored. The
            // callback is then cleared so a later show starts clean.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // A show request while a custom view is already up closes the current one instead of
            // stacking a second view.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = activity.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            this.mCustomView.setBackgroundResource(android.R.color.black);
            ((FrameLayout)activity.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Applies a fixed system UI visibility value while the video fills the screen.
            // onHideCustomView puts back the value saved just above.
            activity.getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Sends the URL as the subject and the post title as the text of a plain-text share, through a
     * chooser titled "Share Via".
     */
    public void shareContent(String url,String post_title) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,url);
        intent.putExtra(Intent.EXTRA_TEXT, post_title);
        mContext.startActivity(Intent.createChooser(intent, "Share Via"));

    }
}
