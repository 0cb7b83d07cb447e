/*
 * UI tests of the home screen for a signed-in member, run against the local server's data. Before
 * each test the server state is reset and the member signs in through the login screen, so likes
 * and other changes do not carry over between tests. Each test builds HomeActivity through
 * openHome, which waits until the feed has posts and lays it out. The helpers card, title,
 * scrollDown and layOut advance the main looper so RecyclerView binds views before they are read.
 * The tests cover feed paging, category filtering, likes, sharing, opening a post, the menu with
 * its notifications dialog, and the payment overlay.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import standin.server.State;
import unp.com.codezync.unp.unpandroid.adapters.NotificationAdapter;
import unp.com.codezync.unp.unpandroid.models.Notification;
import unp.com.codezync.unp.unpandroid.services.AlertService;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by openHome, which every test must call first, because card, title and scrollDown read
     * these fields.
     */
    private HomeActivity home;
    private RecyclerView posts;

    @Before
    public void signIn() throws Exception {
        // Reset before signing in, so each test starts from the server's initial likes and data
        // whatever the test order.
        Backend.server().reset();
        Backend.signIn("907654321V", "Member@123");
    }

    @Test
    public void theFeedLoadsPageByPageAndStopsAtTheLastPage() throws Exception {
        openHome();
        RecyclerView categories = home.findViewById(R.id.rv_categories);
        // Expected sizes from the server: 3 categories, and 5 posts on the first page.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals(5, posts.getAdapter().getItemCount());

        // Scrolling to the end of the list requests page two. Its 2 posts bring the count from 5
        // to 7.
        scrollDown();
        Backend.await(() -> posts.getAdapter().getItemCount() == 7);

        // The server has two pages: reaching the end again asks for no third one.
        ShadowDialog.reset();
        // Two more scrolls to the end. The test treats any new dialog as a sign of another page
        // request, so no dialog and an unchanged count of 7 show that none was sent.
        scrollDown();
        scrollDown();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(7, posts.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryTapReloadsPageOneOfThatCategory() throws Exception {
        openHome();
        RecyclerView categories = home.findViewById(R.id.rv_categories);
        // Lays out the category list so holder 0 exists; findViewHolderForAdapterPosition returns
        // null for an unbound position.
        layOut();
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_categoires).performClick();

        // The first category's page one has 3 posts, which replace the 5 already loaded rather
        // than being added to them.
        Backend.await(() -> posts.getAdapter().getItemCount() == 3);
        // Lays out again so card 0 is bound to the new data before its title is read.
        layOut();
        assertEquals("New membership cards", title(0));
    }

    @Test
    public void likesToggleAndEachCardKeepsItsCountAfterAnotherIsTapped() throws Exception {
        openHome();
        // Post 7, first in the feed, starts liked by this member; post 6, second, has no likes.
        TextView likes7 = card(0).findViewById(R.id.noOfLikes);
        // Unliking post 7 takes its count from 1 to 0. The test expects a zero count to hide the
        // label entirely rather than show zero likes.
        card(0).findViewById(R.id.ll_like).performClick();
        Backend.await(() -> !likes7.isShown());
        // The server's own state must no longer list u2 for post 7, not just the card.
        assertFalse(Backend.server().getState().likes(7).contains("u2"));

        // The label is fetched before the tap so the wait below watches that same view.
        TextView likes6 = card(1).findViewById(R.id.noOfLikes);
        card(1).findViewById(R.id.ll_like).performClick();
        Backend.await(likes6::isShown);
        // A count of one uses the singular wording.
        assertEquals("1 Like", likes6.getText().toString());

        // Card 0 is fetched again after card 1 was scrolled to. Liking post 7 back to one like
        // checks that post 6's tap left post 7's card intact.
        View card7 = card(0);
        card7.findViewById(R.id.ll_like).performClick();
        Backend.await(() -> card7.findViewById(R.id.noOfLikes).isShown());
        assertEquals("1 Like", ((TextView) card7.findViewById(R.id.noOfLikes)).getText().toString());
        assertTrue(Backend.server().getState().likes(7).contains("u2"));

        // A fourth tap unlikes again. The test waits on the server first, then looks up card 0
        // afresh, because its holder may have been rebound.
        card7.findViewById(R.id.ll_like).performClick();
        State state = Backend.server().getState();
        Backend.await(() -> !state.likes(7).contains("u2"));
        Backend.await(() -> !card(0).findViewById(R.id.noOfLikes).isShown());
    }

    @Test
    public void shareOpensTheChooserUnlessDisabledAndACardOpensItsPost() throws Exception {
        openHome();
        card(0).findViewById(R.id.ll_share).performClick();
        // Read from the activity's shadow rather than Backend.nextScreen, because a chooser intent
        // has no component and nextScreen would skip it.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Post 4, fourth in the feed, does not allow sharing.
        card(3).findViewById(R.id.ll_share).performClick();
        // A share that is not allowed shows this apology and starts nothing.
        assertEquals("We are sorry !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Tapping the card body opens SinglePostActivity with post id 7 under KEY_POST_ID. The 0
        // passed to getIntExtra is only the default for a missing extra.
        card(0).findViewById(R.id.cv).performClick();
        Intent post = Backend.nextScreen();
        assertEquals(SinglePostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(7, post.getIntExtra("KEY_POST_ID", 0));
    }

    @Test
    public void theMenuLeadsToEveryScreenAndTheNotificationsList() throws Exception {
        openHome();
        home.findViewById(R.id.btn_menu).performClick();
        ListView menu = home.findViewById(R.id.lv_menu);
        // Menu positions 0 to 6 map to these screens in order. Position 7 (notifications) and
        // position 8 (About Us) are checked separately below.
        Class<?>[] screens = {votingReportActtivity.class, ManageSurveyActivity.class, IntroduceTeamMainActivity.class,
                MyCardActivity.class, MyWalletActivity.class, SupportActivity.class, MyProfileActivty.class};
        for (int i = 0; i < screens.length; i++) {
            // With a null view, performItemClick calls the list's item listener for that position
            // directly, so the rows need no layout.
            menu.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), Backend.nextScreen().getComponent().getClassName());
        }
        menu.performItemClick(null, 8, 8);
        assertEquals(AboutUsActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());

        // Position 7 loads notifications from the server, so the test waits for a dialog rather
        // than for a new screen.
        menu.performItemClick(null, 7, 7);
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notifications", shadowOf(dialog).getTitle().toString());
        layOut();
        // The dialog's custom view is the RecyclerView itself. It holds the server's 3
        // notifications.
        RecyclerView list = (RecyclerView) shadowOf(dialog).getView();
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Meeting reminder", ((TextView) first.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals("The district meeting is on Saturday at 10.", ((TextView) first.findViewById(R.id.lbl_message)).getText().toString());

        // The second row's picture opens the viewer on that one picture.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_notification).performClick();
        // The picture viewer is a second dialog, so the latest dialog is no longer the
        // notifications one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The first row's holder, rebound for a notification with no text or picture, keeps none of its own.
        ImageView picture = first.findViewById(R.id.img_notification);
        // Waits for row one's picture to load, so the rebind below has a drawable to clear.
        Backend.await(() -> picture.getDrawable() != null);
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        // Adds a fourth notification with an empty title and image and the text null as its
        // message. Binding it into row one's holder at position 3 must blank the title, show the
        // message null as empty text, and drop the old picture.
        adapter.add(Collections.singletonList(new Notification("4", "", "null", "", "")));
        adapter.bindViewHolder((NotificationAdapter.MyViewHolder) list.getChildViewHolder(first), 3);
        assertEquals("", ((TextView) first.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.lbl_message)).getText().toString());
        assertNull(picture.getDrawable());
    }

    @Test
    public void anUnpaidMembersOverlayLeadsToThePaymentChoiceAndCloses() throws Exception {
        // With overlay drawing allowed, opening Home is expected to start AlertService.
        ShadowSettings.setCanDrawOverlays(true);
        openHome();
        Backend.await(() -> shadowOf(home).peekNextStartedService() != null);
        Intent overlay = shadowOf(home).getNextStartedService();
        assertEquals(AlertService.class.getName(), overlay.getComponent().getClassName());

        // Creating the service from the captured intent is what attaches home.alertDialog, as the
        // next assertion checks.
        Robolectric.buildService(AlertService.class, overlay).create();
        assertTrue(home.alertDialog.isAttachedToWindow());
        // Tapping the text must open the payment choice and detach the overlay.
        home.alertDialog.findViewById(R.id.text).performClick();
        layOut();
        assertEquals(DialogPaymentActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
        assertFalse(home.alertDialog.isAttachedToWindow());

        // A second service instance attaches the overlay again so the close button can be tested
        // separately.
        Robolectric.buildService(AlertService.class, overlay).create();
        home.alertDialog.findViewById(R.id.close).performClick();
        layOut();
        assertFalse(home.alertDialog.isAttachedToWindow());
        assertFalse(home.isAlertVisible);
        // Closing must start no screen and clear isAlertVisible.
        assertNull(Backend.nextScreen());
    }

    /**
     * The feed loads asynchronously after setup, so openHome waits for at least one post before
     * laying out.
     */
    private void openHome() throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        posts = home.findViewById(R.id.rv_posts);
        Backend.await(() -> posts.getAdapter().getItemCount() > 0);
        layOut();
    }

    /** Lets the frames run that lay out the lists and windows. */
    private static void layOut() {
        // 100 ms of looper time covers several frames, enough for RecyclerView layout and
        // callbacks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger's swipe up the feed: the list scrolls and tells its scroll listener. */
    private void scrollDown() {
        // A large offset is used; RecyclerView stops at its end, so any extra distance does no
        // harm.
        posts.scrollBy(0, 2000);
        layOut();
    }

    private View card(int position) {
        // Scrolling first gets the position bound; otherwise findViewHolderForAdapterPosition
        // returns null and reading itemView throws.
        posts.scrollToPosition(position);
        layOut();
        return posts.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) card(position).findViewById(R.id.lbl_postTitle)).getText().toString();
    }
}
