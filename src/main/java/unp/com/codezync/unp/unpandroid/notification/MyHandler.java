/*
 * Handles pushes delivered by the Azure Notification Hubs client through NotificationsHandler.
 * onReceive parses the bundle's "message" string as JSON into post fields and passes them to
 * sendNotification. sendNotification posts a notification whose tap opens HomeActivity with those
 * fields as extras. Separately, the raw message is shown as a toast whenever HomeActivity reports
 * itself visible, whether or not parsing succeeded.
 */
package unp.com.codezync.unp.unpandroid.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.microsoft.windowsazure.notifications.NotificationsHandler;

import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.HomeActivity;
import unp.com.codezync.unp.unpandroid.R;

public class MyHandler extends NotificationsHandler {
    Context ctx;
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    String TAG = "CODEZYNC-MyHandler";
    int isNotified = 0;


    @Override
    public void onReceive(Context context, Bundle bundle) {
        Log.d(TAG, "Executing sendInitPinPay");
        ctx = context;

        String nhMessage = bundle.getString("message");

        try {

            // All six keys are required. A missing key, a non-integer Id or an unparsable message
            // throws, and the catch below skips the notification.
            JSONObject mainObject = new JSONObject(nhMessage);

            int postId = mainObject.getInt("Id");
            String msgTitle = mainObject.getString("Title");
            String msg = mainObject.getString("Message");
            String msgURL = mainObject.getString("MediaUrl");
            String msgType = mainObject.getString("MediaType");
            String CreatedDate = mainObject.getString("CreatedDate");
            // Keeps the first ten characters of the date string. A shorter string throws, which
            // also skips the notification.
            CreatedDate = CreatedDate.substring(0,10);

            sendNotification(postId,msgTitle,msg,msgURL,msgType,CreatedDate);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the try block, so the toast appears even when parsing failed.
        // HomeActivity.home is assumed to be set whenever isVisible is true.
        if (HomeActivity.isVisible) {
            HomeActivity.home.ToastNotify(nhMessage);
        }
    }


    private void sendNotification(int postId,String Title, String msg,String msgURL,String msgType, String CreatedDate) {
        // Set before the intent is built, so every notification carries KEY_ISNOTIFIED with the
        // value 1.
        isNotified = 1;

        Intent intent = new Intent(ctx, HomeActivity.class);
        intent.putExtra("KEY_POST_ID",postId);
        intent.putExtra("KEY_ISNOTIFIED",isNotified);
        intent.putExtra("KEY_MESSAGETITLE", Title);
        intent.putExtra("KEY_MESSAGE", msg);


        if (msgURL != null)
        {
            intent.putExtra("KEY_MEDIAURL", msgURL);
        }

        // NEW_TASK is required because ctx may be a non-activity context. CLEAR_TOP brings an
        // existing HomeActivity forward instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mNotificationManager =(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0: intents differing only in extras share one pending intent slot, so each
        // notification updates its extras, as it replaces the notification before it.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The visible title is a fixed string, and the post's Title is shown as both the text and
        // the expanded text. The message body and media URL reach HomeActivity only through the
        // intent extras.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),R.drawable.ic_app_logo_with_text))
                .setSmallIcon(R.drawable.ic_app_logo_with_text)
                .setContentTitle("United National Party ")
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(Title))
                .setSound(defaultSoundUri)
                .setContentText(Title);
        //Set the intent that will fire when the user taps the notification//
        builder.setContentIntent(pendingIntent);

        // The id is fixed, so each message replaces the previous notification.
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
