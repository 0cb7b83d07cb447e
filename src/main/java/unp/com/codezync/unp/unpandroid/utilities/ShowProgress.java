/*
 * Shows and hides one progress dialog held in a static field, so every caller shares the same
 * dialog. The dialog has no title, a transparent background and the custom_progress_layout view.
 * getInstance lazily creates a singleton, although both dialog methods are static.
 */
package unp.com.codezync.unp.unpandroid.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import unp.com.codezync.unp.unpandroid.R;

public class ShowProgress {

    public static ShowProgress showProgress;
    public static Dialog mDialog;

    /**
     * The null check is not synchronized, so two threads calling at once could each create an
     * instance.
     */
    public static ShowProgress getInstance() {
        if (showProgress == null) {
            showProgress = new ShowProgress();
        }
        return showProgress;
    }

    public static void showProgress(Context context) {
        // Any dialog already shown is dismissed first, so hideProgress always reaches the one on
        // screen.
        hideProgress(context);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_progress_layout);
        mDialog.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back button and outside touches cannot close the dialog, so each showProgress must
        // be paired with hideProgress.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void hideProgress(Context context) {

        if (mDialog != null) {

            if (mDialog.isShowing()) {
                mDialog.dismiss();
                // The reference is cleared only when the dialog was showing. A dialog that exists
                // but is not showing stays in mDialog until the next showProgress replaces it.
                mDialog = null;
            }
        }

    }
}
