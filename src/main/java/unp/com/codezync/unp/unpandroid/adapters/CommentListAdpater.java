/*
 * Shows a post's comments in a ListView through an ArrayAdapter backed by the caller's list, with
 * an owner-only delete prompt on long press. getView builds each row, fills in user name, text and
 * date, and wires a long press that compares the stored user id with the comment's and, on a
 * match, hands the comment id and row index to the single-post screen's confirmation dialog.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.SinglePostActivity;
import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.Comment;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class CommentListAdpater extends ArrayAdapter<Comment> {

    private final Context context;
    private final List<Comment> comments;
    private MaterialDialog md;
    private utilities util;
    private SharedPreferenceReader sharedPreference;
    private RequestService webServiceRequest;
    private DatabaseHandler db;
    private String token;
    private ListView commentLV;

    /**
     * Overwritten on every getView call, so after a layout pass they point at the views of the
     * most recently built row.
     */
    private TextView commentMessage;
    private TextView userName;
    private TextView createdDate;
    private LinearLayout ll_comment;




    public CommentListAdpater(Context context,List<Comment> comments, SharedPreferenceReader sharedPreference,
                    utilities util, ListView commentLV) {
        // The list also goes to ArrayAdapter, so its counts and item lookups read the same object
        // this class indexes by pos.
        super(context, R.layout.comment, comments);
        this.context = context;
        this.comments = comments;
        this.util = util;
        this.sharedPreference = sharedPreference;
        this.commentLV = commentLV;
    }

    @Override
    public View getView(final int pos, View rowView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call and replaces the rowView argument, so the four views
        // below always belong to this row.
        rowView = inflater.inflate(R.layout.comment, parent, false);

         commentMessage = rowView.findViewById(R.id.comment);
         userName = rowView.findViewById(R.id.username);
         createdDate = rowView.findViewById(R.id.createdDate);
         ll_comment = rowView.findViewById(R.id.ll_comment);

        userName.setText(comments.get(pos).userName);
        commentMessage.setText(comments.get(pos).description);
        createdDate.setText(comments.get(pos).createdDate);



        ll_comment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // pos is the index this row was built for, captured when getView ran.
                String commentUserId =  comments.get(pos).userId;

                String loggedInUserId = sharedPreference.getUserId("KEY_USERID");

                // A null stored user id means no prompt is offered.
                if(loggedInUserId != null){
                    // Case-insensitive match; comments by any other user get no delete prompt.
                    if(commentUserId.equalsIgnoreCase(loggedInUserId)){

                        final int commentId  =  comments.get(pos).commentId;

                        SinglePostActivity.singlePostActivity.showDeleteCommentDialog("Delete Comment", "Are you sure?",commentId,pos);

                    }
                }


                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        return rowView;
    }

}
