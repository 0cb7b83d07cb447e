/*
 * Displays a post's comments in a RecyclerView and lets the comment's author remove it, building
 * its rows with the view holder declared in CommentAdapter. Binding fills user name, text and
 * date, and a long press checks the stored user id against the comment's before asking the
 * single-post screen to confirm with the comment id and position. sendDeleteCommentRequest posts
 * to the delete endpoint with bearer token and app identifier headers and, when the body parses as
 * true, drops that position from the shared list and rebinds all rows. The nested holder at the
 * bottom looks up the same four views.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.SinglePostActivity;
import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.Comment;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

/**
 * Typed on CommentAdapter.CommentViewHolder, so onCreateViewHolder and onBindViewHolder create and
 * bind that holder rather than the one declared at the end of this class.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {



    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String TAG = "CODEZYNC-HOME";
    private String token;

    //Custom Token use for API authentication
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    private String URL_DELETE_COMMENT;

    private RecyclerView commentRV;
    private DatabaseHandler db;
    private RequestService webServiceRequest;
    private Context mContext;
    private utilities util;
    private SharedPreferenceReader sharedPreference;

    /**
     * Same list object the caller passed in; add, the delete callback and the caller all change
     * it.
     */
    List<Comment> comments;

    public CommentsAdapter(Context mContext,List<Comment> comments, SharedPreferenceReader sharedPreference,
                                  utilities util, RecyclerView commentRV) {
        this.comments = comments;
        this.mContext = mContext;
        this.util = util;
        this.sharedPreference = sharedPreference;
        this.commentRV = commentRV;

    }

    @NonNull
    @Override
    public CommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment, parent, false);
        return new CommentAdapter.CommentViewHolder(v);
    }

    /**
     * Appends and announces only the new range: 8 existing comments plus 2 new ones reports
     * positions 8 and 9 as inserted.
     */
    public void add(List<Comment> items) {
        int previousDataSize = comments.size();
        this.comments.addAll(items);
        notifyItemRangeInserted(previousDataSize, items.size());
    }
    @Override
    public void onBindViewHolder(@NonNull CommentAdapter.CommentViewHolder commentViewHolder, final int position) {
        commentViewHolder.userName.setText(comments.get(position).userName);
        commentViewHolder.commentMessage.setText(comments.get(position).description);
        commentViewHolder.createdDate.setText(comments.get(position).createdDate);



        commentViewHolder.ll_comment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Looked up at press time with the position from the last bind, which stays
                // correct because a successful delete rebinds every row.
                String commentUserId =  comments.get(position).userId;

                String loggedInUserId = sharedPreference.getUserId("KEY_USERID");

                // Without a stored user id the press does nothing.
                if(loggedInUserId != null){
                    // Case-insensitive, so the prompt only appears on comments whose user id
                    // matches the logged-in id apart from letter case.
                    if(commentUserId.equalsIgnoreCase(loggedInUserId)){

                        final int commentId  =  comments.get(position).commentId;

                        // The confirmation is shown by the single-post screen through its static
                        // instance, which has to be set while this list is visible.
                        SinglePostActivity.singlePostActivity.showDeleteCommentDialog("Delete Comment", "Are you sure?",commentId,position);

                    }
                }


                // false means the long press is not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * Sends the delete request with the stored token. Only a body that parses as true removes the
     * comment and refreshes the list; failures are ignored silently.
     */
    public  void sendDeleteCommentRequest(final int commentId, final CommentAdapter.CommentViewHolder commentViewHolder,final int position) {
        Log.d(TAG,  "Executing sendDeleteCommentRequest");

        // Token is read at call time, so a newer token stored after construction is used.
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        // For comment 7 this yields the API base followed by api/social/DeleteComment?commentId=7;
        // the id is sent in the query, not in params.
        URL_DELETE_COMMENT  =   (util.getApiBaseUri() + "api/social/DeleteComment?commentId=") + commentId;
        Map<String,String> params = new HashMap<>();
        Map<String,String> header = new HashMap<>();
        header.put(KEY_AUTHORIZATION, "Bearer " + token);
        header.put(KEY_CTOKEN, customToken);

        webServiceRequest = new WebRequestService(mContext,Request.Method.POST,URL_DELETE_COMMENT,header, params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if(response != null){
                    if(Boolean.parseBoolean(response)) {
                        //Scroll to top
                        if(commentRV.getAdapter().getItemCount() > 0)
                            commentRV.smoothScrollToPosition(0);

                        // Removes by the position the dialog was opened with, not by comment id,
                        // so the list must be unchanged since then.
                        comments.remove(position);
                        // Every row is rebound, because each keeps the position it was bound at
                        // for its long press.
                        notifyDataSetChanged();
                        commentRV.invalidate();
                    }
                }


            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * YES/No confirmation that cannot be dismissed by the back key or an outside tap; YES sends
     * the delete with the given id, holder and position, and No only closes the dialog.
     */
    private void showDeleteCommentDialog(String title, String message, final int commentId,
                                         final CommentAdapter.CommentViewHolder commentViewHolder,final int position){
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(mContext);
        adb.setCancelable(false);
        adb.setTitle(title);
        adb.setMessage(message);

        adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendDeleteCommentRequest(commentId, commentViewHolder,position);
            }});
        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }});
        adb.show();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the comment layout's four views once when a row is inflated.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView commentMessage;
        TextView userName;
        TextView createdDate;
        LinearLayout ll_comment;

        CommentViewHolder(View itemView) {
            super(itemView);
            commentMessage = itemView.findViewById(R.id.comment);
            userName = itemView.findViewById(R.id.username);
            createdDate = itemView.findViewById(R.id.createdDate);
            ll_comment = itemView.findViewById(R.id.ll_comment);

        }
    }

}
