/*
 * Shows a floating alert over other apps while the service runs. onCreate inflates the alert
 * layout, adds it to the window manager, and shares the window manager, the view and a visibility
 * flag with HomeActivity.home. Tapping the text opens the payment screen and tapping close
 * dismisses the alert; both paths remove the view, stop the service and clear the flag. Any
 * failure during setup stops the service at once.
 */
package unp.com.codezync.unp.unpandroid.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unp.com.codezync.unp.unpandroid.HomeActivity;
import unp.com.codezync.unp.unpandroid.DialogPaymentActivity;
import unp.com.codezync.unp.unpandroid.R;

public class AlertService extends Service {
    public WindowManager windowManager;
    public RelativeLayout chatheadView;
    private ImageView close;
    private TextView content;

    public AlertService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {

            windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The window is full width and content height, and is a phone-type overlay that does
            // not take focus, so key input keeps going to the windows beneath. It is translucent,
            // so the layout's transparent parts show through.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER | Gravity.TOP;
            params.x = 0;
            // With TOP gravity, y moves the window 100 pixels down from the top edge.
            params.y = 100;

            chatheadView = (RelativeLayout) inflater.inflate(R.layout.activity_alert_dialog, null);

            // HomeActivity.home must already be set before this service starts, or a
            // NullPointerException is thrown and caught below, no overlay is added and the
            // service stops.
            HomeActivity.home.window = windowManager;
            HomeActivity.home.alertDialog = chatheadView;

            close = chatheadView.findViewById(R.id.close);
            content = chatheadView.findViewById(R.id.text);

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent paymentMethodIntent = new Intent(getApplicationContext(), DialogPaymentActivity.class);
                    // NEW_TASK is required because the activity is started from a service context,
                    // not from an activity.
                    paymentMethodIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(paymentMethodIntent);
                    // Stopping the service alone would leave the overlay on screen, because
                    // onDestroy does not remove it, so the view is removed explicitly.
                    stopService(new Intent(getApplicationContext(), AlertService.class));
                    windowManager.removeView(chatheadView);
                    HomeActivity.home.isAlertVisible = false;

                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    windowManager.removeView(chatheadView);
                    stopService(new Intent(getApplicationContext(), AlertService.class));
                    HomeActivity.home.isAlertVisible = false;
                }
            });

            // Overlay is shown at the top center of the screen
            windowManager.addView(chatheadView, params);
            HomeActivity.home.isAlertVisible = true;

        } catch (Exception ex) {
            ex.printStackTrace();
            stopSelf();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
