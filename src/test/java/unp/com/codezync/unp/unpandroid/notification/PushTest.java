/*
 * Checks both push paths, MyFirebaseMessagingService and MyHandler, and the tap path through the
 * splash screen. A pushed JSON message posts a system notification. With Home open, it also shows
 * a dialog of the message's title and text, with the post's picture under it when MediaUrl is set.
 * A notification's tap intent opens the single post by its id, and data handed to the splash
 * screen reaches Home, which shows the dialog once. signIn resets the server and signs in as a
 * member; openHome opens Home and waits for its posts.
 */
package unp.com.codezync.unp.unpandroid.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unp.com.codezync.unp.unpandroid.Backend;
import unp.com.codezync.unp.unpandroid.HomeActivity;
import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.SinglePostActivity;
import unp.com.codezync.unp.unpandroid.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * MediaUrl is empty here; tests that need a picture replace it by text with a URL under the
     * server's base URL.
     */
    private static final String MESSAGE = "{\"Id\":7,\"Title\":\"Rally today\",\"Message\":\"At the town hall at noon.\","
            + "\"MediaUrl\":\"\",\"MediaType\":\"IMG\",\"CreatedDate\":\"2019-07-21T08:00:00\"}";

    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.server().reset();
        Backend.signIn("907654321V", "Member@123");
    }

    @Test
    public void aFirebaseMessagePostsANotificationAndShowsTheDialogOnHome() throws Exception {
        openHome();
        Intent delivered = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("gcm.notification.title", "Party news")
                .putExtra("gcm.notification.body", "A new message from the party.")
                .putExtra("message", MESSAGE.replace("\"MediaUrl\":\"\"",
                        "\"MediaUrl\":\"" + Backend.server().getBaseUrl() + "media/post7.png\""));
        // startCommand hands the intent to the service as a received message. Its gcm.notification
        // keys give the notification title, and "message" gives the dialog content.
        Robolectric.buildService(MyFirebaseMessagingService.class, delivered).create().startCommand(0, 1);

        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Party news", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rally today", shadowOf(dialog).getTitle().toString());
        assertEquals("At the town hall at noon.", shadowOf(dialog).getMessage().toString());
        // The post's picture shows under the text.
        ImageView picture = (ImageView) shadowOf(dialog).getView();
        // Waits until the picture downloaded from the media URL has been set on the dialog's image
        // view.
        Backend.await(() -> picture.getDrawable() != null);
    }

    @Test
    public void aDataOnlyFirebaseMessagePostsItsTitleAndANextOneShowsNoOldPicture() throws Exception {
        openHome();
        // With no gcm.notification keys, the notification title is taken from the message's own
        // Title.
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent().putExtra("message", MESSAGE.replace("\"MediaUrl\":\"\"",
                        "\"MediaUrl\":\"" + Backend.server().getBaseUrl() + "media/post7.png\""))).create().startCommand(0, 1);
        assertEquals("Rally today", shadowOf(notificationManager).getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Clears the recorded dialogs so the next wait can only see the second message's dialog.
        ShadowAlertDialog.reset();
        // The second message has no MediaUrl, so its dialog must have no view; a picture kept from
        // the first message would show up as one.
        service.withIntent(new Intent().putExtra("message", "{\"Title\":\"Polls open\",\"Message\":\"Vote early.\"}"))
                .startCommand(0, 2);
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Polls open", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(dialog).getView());
    }

    @Test
    public void anAzureHubMessagePostsANotificationWhoseTapOpensItsPost() throws Exception {
        openHome();
        // MyHandler also shows the raw message as a toast and puts the message's Title into the
        // notification text.
        new MyHandler().onReceive(app, new Intent().putExtra("message", MESSAGE));

        assertEquals(MESSAGE, ShadowToast.getTextOfLatestToast());
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Rally today", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The pending intent's saved intent, started on Home, makes Home open SinglePostActivity
        // with the post id 7 taken from the message.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(HomeActivity.class, tapped).setup();
        Intent opened = Backend.nextScreen();
        assertEquals(SinglePostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("KEY_POST_ID", 0));

        // A second message before the first is tapped: its notification opens its own post.
        new MyHandler().onReceive(app, new Intent().putExtra("message", MESSAGE.replace("\"Id\":7", "\"Id\":6")));
        // The notification for Id 6 is first in the list, and its intent carries 6 rather than the
        // earlier 7.
        tapped = shadowOf(shadowOf(notificationManager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(6, tapped.getIntExtra("KEY_POST_ID", 0));
    }

    @Test
    public void aTappedNotificationsDataReachesHomeOnce() throws Exception {
        Intent tapped = new Intent(app, SplashScreenActivity.class).putExtra("message", MESSAGE);
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tapped).setup().get();
        // Advances main looper time by three seconds so the splash screen's delay passes before it
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.await(splash::isFinishing);
        Intent home = Backend.nextScreen();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Home started with the splash screen's intent shows the dialog for the message passed
        // along.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rally today", shadowOf(dialog).getTitle().toString());
        assertEquals("At the town hall at noon.", shadowOf(dialog).getMessage().toString());

        ShadowAlertDialog.reset();
        // A second Home started without that intent shows no dialog, so the message is shown only
        // once.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private void openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView posts = home.findViewById(R.id.rv_posts);
        // Waits until posts are listed, so Home is fully up before any message arrives.
        Backend.await(() -> posts.getAdapter().getItemCount() > 0);
    }
}
