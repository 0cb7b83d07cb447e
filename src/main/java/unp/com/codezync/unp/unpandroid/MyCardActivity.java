/*
 * Shows the signed-in user's membership card image and lets it be printed. On create, if a network
 * connection is up, a POST asks the server whether payment is verified; only a true answer leads
 * to a GET for the card. That response gives the image URL, which is stored in ticketUrl and which
 * Glide loads into the logo view. Printing downloads the same URL again on a background task and
 * hands the bitmap to PrintHelper, so there is only something to print after the card request has
 * set ticketUrl. Unverified users get a dialog leading to the payment or home screen.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class MyCardActivity  extends AppCompatActivity {
    private static final String TAG = "CZ-"+LoginActivity.class.getSimpleName();
    /**
     * Both endpoints are built in initUiConfig from the API base URI and are null until then.
     */
    private String URL_GETMEMBERCARD,URL_VERIFYPAYMENT;

    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    /**
     * Replaced on each request; it holds only the most recent request service.
     */
    RequestService webServiceRequest;
    private SharedPreferenceReader sharedPreference;
    private String token,ticketUrl;
    /**
     * Set from the verification response and read only in that same callback.
     */
    boolean isPaymentVerified = false;
    /**
     * Loading dialog created by showLoading; both callbacks of the card request dismiss it, so it
     * must be shown before that request is sent.
     */
    private MaterialDialog md;
    ImageView img_back;
    ImageView img_print;
    ImageView app_logo_image;
    TextView lbl_title;
    CardView cv;
    private ImageView profileLogo,print;
    private Bitmap bitmap;
    /**
     * Created in doPhotoPrint before the download starts, and used when the download finishes in
     * onPostExecute.
     */
    private PrintHelper photoPrinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        // initUi must run first: its setFontStyle call needs lbl_title. initUiConfig then builds
        // the URLs that the verification request below uses.
        initUi();
        initUiConfig();

        // With no connection the card is never requested and ticketUrl stays null.
        if(isNetworkAvailable()) {
            checkPaymentVerificationUser();
        }
        else
        {
            Toast.makeText(this, "Internet Connection Error", Toast.LENGTH_LONG).show();
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // doPhotoPrint only creates the printer and starts the download; the
                    // IOException it declares is caught here and only logged.
                    doPhotoPrint();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });



    }

    public void initUi()
    {
        // profileLogo and app_logo_image are looked up by the same id, so both hold the view the
        // card image is loaded into.
        profileLogo = findViewById(R.id.app_logo_image);
        img_back = findViewById(R.id.img_back);
        print = findViewById(R.id.img_print);
        app_logo_image = findViewById(R.id.app_logo_image);
        lbl_title = findViewById(R.id.lbl_title);
        cv = findViewById(R.id.cv);
        // Called here because it needs lbl_title, found just above.
        setFontStyle();
    }
    public void initUiConfig()
    {
        utilities utils = new utilities(getApplicationContext());
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        URL_GETMEMBERCARD = utils.getApiBaseUri() + "api/media/Ticket";
        URL_VERIFYPAYMENT = utils.getApiBaseUri() + "api/Account/VerifyPayment";
    }

    public void initConfig()
    {
    }

    public void checkPaymentVerificationUser()
    {
        Log.d(TAG, "Executing checkPaymentVerification");

        // The token is read fresh from shared preferences and sent as a Bearer Authorization
        // header; the body parameters are empty.
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        Map<String, String> params = new HashMap<>();
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST,URL_VERIFYPAYMENT,headers,params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    String statusString;
                    // Drops the first and last characters, so a quoted body such as "true" becomes
                    // true. parseBoolean then gives true only for true in any letter case;
                    // anything else, false included, is treated as unpaid.
                    statusString = response.substring(1,response.length()-1);
                    isPaymentVerified =  Boolean.parseBoolean(statusString);

                    if (isPaymentVerified){
                        getMemberShipCard();
                    }
                    else{
                        showPaymentVerifyDialog("Payment Required","Membership card will be available only for paid users.");
                    }
                } else {
                    showErrorDialog("Response Error", "Can't connect to server");
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog("Server Error", "Can't connect to server");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * True only when an active network exists and is connected; a null active network counts as
     * offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Starts cls with an explicit intent. The launch goes through this activity even when the
     * dialogs below pass the application context.
     */
    public void startActivity(Context context, Class<?> cls){
        Intent intent = new Intent(context,cls);
        this.startActivity(intent);
    }

    /**
     * Blocking download: it opens a connection and decodes the stream, so it must run off the main
     * thread, as DownloadImageTask does. It returns null on an I/O error, and also when
     * BitmapFactory cannot decode the data.
     */
    public Bitmap convertURLtoBitmap(String url){
        Bitmap bitmap;
        try{
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) { e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Downloads only the first URL passed to execute; onPostExecute runs on the main thread, where
     * it stores the result and starts printing.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            return convertURLtoBitmap(String.valueOf(urls[0]));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            MyCardActivity.this.bitmap = bitmap;
            // download failed (e.g. card not loaded yet), nothing to print
            if (bitmap == null) {
                return;
            }
            photoPrinter.printBitmap("john.jpg - membership_card", bitmap);
        }
    }

    private void doPhotoPrint() throws IOException {
        photoPrinter = new PrintHelper(this);
        // Fit mode scales the whole card onto the page, keeping its proportions, without cropping.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        // Passes ticketUrl as it is at click time. Before the card request succeeds it is null:
        // new URL(null) throws MalformedURLException, an IOException, so the task yields null and
        // nothing prints.
        new DownloadImageTask().execute(ticketUrl);
    }

    public void getMemberShipCard()
    {
        Log.d(TAG, "Executing getMemberShipCard");
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        // The dialog must exist before the request, since both callbacks dismiss md.
        showLoading();
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        Map<String, String> params = new HashMap<>();
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET,URL_GETMEMBERCARD,headers,params);
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                md.dismiss();
                if (response != null) {
                    try {
                        // Same trimming as the verification response: dropping the first and last
                        // characters gives the bare URL. A body too short to trim throws here, and
                        // the catch only logs it.
                        ticketUrl = response.substring(1,response.length()-1);
                        Glide.with(getApplicationContext()).load(ticketUrl)
                                .into(profileLogo);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showErrorDialog("Response Error", "Can't connect to server");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                // Any error on the card request is reported as a missing profile picture, whatever
                // its cause.
                showErrorDialog("Could not Generate Membership Card", "Please take a minute to upload your profile picture.");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    public void showLoading(){
        // Indeterminate progress that neither dismisses itself nor closes on an outside touch, so
        // it stays until a callback dismisses it.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        md.setCanceledOnTouchOutside(false);
    }

    private void showErrorDialog(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    /**
     * Each button opens another screen: Make Payment opens the payment activity and Cancel opens
     * home. This activity is not finished here.
     */
    private void showPaymentVerifyDialog(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Make Payment",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(getApplicationContext(),DialogPaymentActivity.class);
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(getApplicationContext(),HomeActivity.class);

                    }
                });

        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item closes this screen; the call still passes through to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    public void setFontStyle() {
        Log.d(TAG, "setFontStyle: ");
        final FontStyle fontStyle = new FontStyle(getApplicationContext());
        // Only the title label gets the custom typeface.
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
    }
}
