/*
 * Support screen with back, call and email actions. onCreate sets the layout, and initUi finds the
 * views and sets their fonts before the click listeners are attached, so initUi must run first.
 * Call support opens a custom dialog whose call button dials a fixed number and whose cancel
 * button closes it. Email us opens a chooser for a send intent addressed to the support mailbox,
 * and the back image and the toolbar home item both finish the activity.
 */
package unp.com.codezync.unp.unpandroid;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import unp.com.codezync.unp.unpandroid.utilities.FontStyle;

public class SupportActivity extends AppCompatActivity {

    TextView lbl_title, lbl_description, lbl_or;
    ImageView img_back;
    Button btn_callSupport, btn_emailUs;

    private static final String TAG = "CZ-AboutUsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        initUi();


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_callSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerSuppport();
            }
        });

        btn_emailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address goes in EXTRA_EMAIL as a string array, the form that extra expects,
                // and the chooser lets the user pick which app sends it.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@helpdesk.example" });
                intent.setType("plain/text");
                startActivity(Intent.createChooser(intent, "Send your email in:"));
            }
        });
    }

    public void initUi(){
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        lbl_or = findViewById(R.id.lbl_or);
        img_back = findViewById(R.id.img_back);
        btn_callSupport = findViewById(R.id.btn_callSupport);
        btn_emailUs = findViewById(R.id.btn_emailUs);
        setFontStyle();
    }

    public void setFontStyle(){
        Log.d(TAG, "setFontStyle: ");

        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_or.setTypeface(fontStyle.open_sans_bold);
        btn_callSupport.setTypeface(fontStyle.open_sans_bold);
        btn_emailUs.setTypeface(fontStyle.open_sans_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
    }

    public void showCustomerSuppport(){
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(SupportActivity.this);
        // Inflated with a null parent because the dialog supplies the container; the call and
        // cancel views are then looked up inside this view, not in the activity.
        View fullView = getLayoutInflater().inflate(R.layout.support_popup, null);

        alertbuilder.setView(fullView);

        TextView btnCall = fullView.findViewById(R.id.call);
        TextView btnCancel = fullView.findViewById(R.id.cancel);

        final AlertDialog alertDialog = alertbuilder.create();

        // The listeners are attached after show; this still works because the dialog displays
        // these same view objects.
        alertDialog.show();

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + "+15550100000"));
                // ACTION_CALL dials at once and needs CALL_PHONE; if that permission is not
                // granted, the click returns silently, and nothing is dialed or requested.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow closes the screen; every item, this one included, still passes
            // to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
