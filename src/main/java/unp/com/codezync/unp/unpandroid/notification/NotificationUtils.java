/*
 * Builds and posts a system notification whose tap launches an intent supplied by the caller. The
 * four-argument form delegates to the five-argument form with no image. The five-argument form
 * wraps the intent in a PendingIntent and sets title, text, subtext and auto-cancel on a builder
 * for the app's default channel. It then uses the big-picture style when a non-empty image URL can
 * be fetched and decoded, and big text otherwise. Every call posts under the same notification id,
 * so a new notification replaces the one already shown.
 */
package unp.com.codezync.unp.unpandroid.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unp.com.codezync.unp.unpandroid.R;

/**
 * Posts a system notification that opens the given intent when tapped; the image form downloads
 * the image first, so it must not run on the main thread.
 */
public class NotificationUtils {

    /**
     * Used for the pending intent, the channel id string and the notification manager.
     */
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * The image is shown as a big picture; without one, or when it cannot be fetched, the message
     * is shown as big text.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Uses request code 0 with FLAG_UPDATE_CURRENT. A later call with a matching intent reuses
        // the same pending intent and overwrites its extras with the newest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mContext.getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // A null or empty URL skips the download. A failed download also yields null, so both
        // cases fall back to big text.
        Bitmap bitmap = imageUrl != null && !imageUrl.isEmpty() ? getBitmapFromUrl(imageUrl) : null;
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(message).bigPicture(bitmap));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(MyFirebaseMessagingService.NOTIFICATION_ID, builder.build());
    }

    /**
     * Runs on the calling thread and blocks it until the image arrives. Any exception becomes
     * null: a bad URL, a network error, or a 4xx/5xx response, which makes getInputStream throw.
     * decodeStream also returns null for data that is not an image.
     */
    private Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
