/*
 * Opens post 7 as a signed-in member and checks its comment list. It covers the title and counts,
 * deleting one's own comment by long press, no delete offer on another member's comment, and
 * deletion through a separately built CommentsAdapter. openPost resets the server, signs in and
 * waits until both comments are bound. Every test therefore starts from the same two comments, and
 * the second one belongs to this member.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.State;
import unp.com.codezync.unp.unpandroid.adapters.CommentsAdapter;
import unp.com.codezync.unp.unpandroid.models.Comment;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

@RunWith(RobolectricTestRunner.class)
public class SinglePostTest {

    private SinglePostActivity post;
    private RecyclerView comments;

    /** Post 7 as a card tap opens it: one comment by another member, then one by this member. */
    @Before
    public void openPost() throws Exception {
        Backend.server().reset();
        Backend.signIn("907654321V", "Member@123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePostActivity.class).putExtra("KEY_POST_ID", 7);
        post = Robolectric.buildActivity(SinglePostActivity.class, intent).setup().get();
        comments = post.findViewById(R.id.rv_comments);
        // Waiting for two items ensures the comment request has been answered before any view
        // holder is looked up.
        Backend.await(() -> comments.getAdapter().getItemCount() == 2);
        // The extra 100 ms lets the RecyclerView lay out its rows;
        // findViewHolderForAdapterPosition returns null for a row not yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aPostShowsItsCommentsAndALongPressDeletesOnesOwn() throws Exception {
        assertEquals("Members meeting in Colombo", text(post.findViewById(R.id.lbl_postTitle)));
        // The count uses the plural form for two.
        assertEquals("2 Comments", text(post.findViewById(R.id.noOfComments)));
        assertEquals("See you all on Saturday.", text(comment(1).findViewById(R.id.comment)));

        // Position 1 is this member's own comment.
        comment(1).findViewById(R.id.ll_comment).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Comment", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The row is dropped only after the server answers the delete.
        Backend.await(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(1, Backend.server().getState().comments(7).size());
        // The count switches to the singular form once it reaches one.
        assertEquals("1 Comment", text(post.findViewById(R.id.noOfComments)));
    }

    @Test
    public void anotherMembersCommentOffersNoDelete() throws Exception {
        // Position 0 is the other member's comment, so the long press must open no dialog and
        // delete nothing.
        comment(0).findViewById(R.id.ll_comment).performLongClick();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, Backend.server().getState().comments(7).size());
    }

    @Test
    public void theOtherCommentsAdapterAlsoDropsADeletedComment() throws Exception {
        State state = Backend.server().getState();
        List<Comment> shown = new ArrayList<>();
        // Copies the server's comments into app models in server order, so index 1 is this
        // member's comment.
        for (State.Comment c : state.comments(7)) {
            shown.add(new Comment(c.commentId, c.userId, c.userName, c.description, c.createdDate));
        }
        final CommentsAdapter adapter = new CommentsAdapter(post, shown, new SharedPreferenceReader(post), new utilities(post), comments);
        comments.setAdapter(adapter);
        // Calls the delete request directly, bypassing the long-press dialog.
        adapter.sendDeleteCommentRequest(shown.get(1).commentId, null, 1);

        Backend.await(() -> state.comments(7).size() == 1);
        Backend.await(() -> adapter.getItemCount() == 1);
        // The entry left in the list given to the adapter must be the other member's comment.
        assertEquals("I will be there.", shown.get(0).description);
    }

    private View comment(int position) {
        // Relies on the row being laid out; otherwise the view holder is null.
        return comments.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
