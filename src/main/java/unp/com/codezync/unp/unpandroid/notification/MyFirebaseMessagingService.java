/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification and, when the home
 * screen is alive, an in-app dialog. onMessageReceived acts only on messages with a data payload.
 * It parses that payload's "message" entry as nested JSON into the title, msg, mediaUrl and
 * mediaType fields, then calls sendNotification. sendNotification reads msg and mediaUrl from
 * those fields, so they must be set before it runs. A message with only a notification payload is
 * logged and shows nothing.
 */
package unp.com.codezync.unp.unpandroid.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.HomeActivity;
import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private NotificationUtils notificationUtils;
    private NotificationManager mNotificationManager;
    private static final String TAG = "CZ-FCM Service";

    Activity activity;

    /**
     * A fixed id passed to notify, so at most one notification from this service is on screen at a
     * time.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA = "imageUrl";

    private SharedPreferenceReader sharedPreferences;


    public static String GENERAL = "General";

    public static String INDIVIDUAL = "INDIVIDUAL";
    public static String SECTOR = "Sector";


    /**
     * Shared state for one message: onMessageReceived clears and fills these, and sendNotification
     * then reads msg and mediaUrl from them.
     */
    private String content = "";
    private String msg = "";
    private String title = "";

    private String mediaUrl = "";
    private String mediaType = "";
    NotificationCompat.Builder builder;
    Context ctx;

    public MyFirebaseMessagingService() {
        Log.d("CZ-FCM Service", "MyFirebaseMessagingService: ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Stored in a field because sendNotification builds its intent, pending intent and builder
        // from ctx, so it must be set before that call.
        ctx = getApplicationContext();
        sharedPreferences = new SharedPreferenceReader(getApplicationContext());

        Log.d("CZ-FCM Service", "From: " + remoteMessage.getFrom());
        // A data-only message has no notification payload.
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null)
            Log.d("CZ-FCM Service", "Notification Message Body: " + notification.getBody());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            try {
                Log.e("CZ-FCM Service", "Notification Body: " + remoteMessage.getNotification().getBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("CZ-FCM Service", "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The "message" entry of the data map must itself hold a JSON string.
                JSONObject jsonData = new JSONObject(remoteMessage.getData());

                // getString throws when the data map has no "message" key, and the nested
                // constructor throws when the value is not a JSON object. Both land in the catch
                // below, so no notification or dialog appears.
                String jMsgstring = jsonData.getString("message");
                JSONObject jsonMessage = new JSONObject(jMsgstring);

                // Nothing of an earlier message is kept.
                title = msg = mediaUrl = mediaType = "";
                // Each key is optional. A missing key leaves its field as the empty string set
                // just above.
                if (jsonMessage.has("Title"))
                    title = jsonMessage.getString("Title");

                if (jsonMessage.has("Message"))
                    msg = jsonMessage.getString("Message");

                if (jsonMessage.has("MediaUrl"))
                    mediaUrl = jsonMessage.getString("MediaUrl");

                if (jsonMessage.has("MediaType")) {
                    mediaType = jsonMessage.getString("MediaType");
                }


                // The system notification uses the notification payload's body and title, or the
                // data payload's message and title when there is none; the dialog below uses the
                // fields parsed from the data payload.
                sendNotification(notification != null ? notification.getBody() : msg, notification != null ? notification.getTitle() : title);
                // The dialog gets this message's fields, whatever a later message sets meanwhile.
                final String dialogTitle = title, dialogMsg = msg, dialogMediaUrl = mediaUrl, dialogMediaType = mediaType;
                // The dialog is shown only while the static HomeActivity.home reference is set.
                // Otherwise only the system notification is posted.
                if (HomeActivity.home != null) {
                    // The new thread only posts a Runnable to the activity's UI thread, where the
                    // dialog must be created.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {

                            HomeActivity.home.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Any exception from the dialog is swallowed, so the
                                        // notification already posted is unaffected.
                                        HomeActivity.home.showGeneralNotificationDialog(dialogTitle, dialogMsg, dialogMediaUrl, dialogMediaType);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    };

                    thread.start();
                }


            } catch (Exception e) {
                Log.e("CZ-FCM Service", "Exception: " + e.getMessage());
            }

        }


    }


    private void sendNotification(String body, String title) {
        Log.d("CZ-FCM Service", "sendNotification: ");

        Bitmap bitmap = null;


        Intent intent = new Intent(ctx, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Must be assigned before setupChannels runs, because that method creates the channel only
        // when this manager is non-null.
        mNotificationManager =(NotificationManager) ctx.getSystemService(Activity.NOTIFICATION_SERVICE);
        Random random = new Random();
        // nextInt(60000) returns 0 to 59999, so request codes run from 1 to 60000. This makes it
        // unlikely that a new pending intent matches and reuses an earlier one-shot intent for the
        // same HomeActivity intent.
        int m = random.nextInt(60000);

        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, m + 1, intent,PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Notification channels exist only from Android 8. On older versions the channel id given
        // to the builder is ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { // Code to run on Android 8 (Oreo) or higher
            setupChannels();
        }
        // Notifications go to the channel the default_notification_channel_id resource names,
        // which is the admin channel set up above.
        String channelId = getString(R.string.default_notification_channel_id);

        // With no media URL the bitmap stays null, and the big-picture style is built without an
        // image.
        if (mediaUrl != null && !mediaUrl.equalsIgnoreCase("")) {
            // Downloads the image synchronously on the calling thread before the notification is
            // built. A failed download yields null, as with no URL.
            bitmap = getBitmapfromUrl(mediaUrl);
        }

        // The content title comes from the title parameter and the summary from body. The content
        // text comes from the msg field rather than body, so with a notification payload the two
        // can differ.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)

                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigPictureStyle().
                        setSummaryText(body).bigPicture(bitmap))
                .setSound(defaultSoundUri)
                .setContentText(msg)
                .setChannelId(channelId)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH);

        // The accent colour is green from Android 7 on and white before that.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setColor(getResources().getColor(R.color.colorGreen));
        } else {
            builder.setColor(getResources().getColor(R.color.colorWhite));
        }

        builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), getNotificationLargeIcon()));
        builder.setSmallIcon(getNotificationIcon());

        // The id is fixed, so each new notification replaces the one before it.
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
        builder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
    }


    private int getNotificationIcon() {
        return R.mipmap.notification_icon;
    }

    private int getNotificationLargeIcon() {
        return R.mipmap.notification_icon;
    }


    /**
     * Opens an HTTP connection to the URL and decodes the response stream into a bitmap. Any
     * exception, such as a malformed URL or a network error, is printed and returns null.
     * decodeStream also returns null when the bytes are not an image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }


    /**
     * These three callbacks keep the superclass behaviour and only add a debug log line.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("CZ-FCM Service", "onDeletedMessages: ");
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        Log.d("CZ-FCM Service", "onMessageSent: ");
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        Log.d("CZ-FCM Service", "onSendError: ");
    }

    /**
     * Create the admin notification channel on capable devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName =
                getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription =
                getString(R.string.notifications_admin_channel_description);

        NotificationChannel adminChannel;
        // The channel uses low importance. Calling this on every notification does no harm:
        // Android keeps an existing channel's importance and settings, and updates only its name
        // and description.
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Delegates display to NotificationUtils. The intent gets NEW_TASK and CLEAR_TASK, so tapping
     * starts a fresh task with only the target activity.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with a big image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

}
