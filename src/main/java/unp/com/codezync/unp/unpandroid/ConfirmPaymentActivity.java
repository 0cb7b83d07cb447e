/*
 * Sets up a payment confirmation screen. onCreate inflates the layout, and initUI looks up the
 * back image, two labels, six OTP input fields and a proceed button, then styles them through
 * setFontStyle. No listeners are attached in this class.
 */
package unp.com.codezync.unp.unpandroid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import unp.com.codezync.unp.unpandroid.utilities.FontStyle;

public class ConfirmPaymentActivity extends AppCompatActivity {

    private static final String TAG = "CZ-ConfirmPaymentActivity";

    ImageView img_back;
    TextView lbl_title, lbl_description;
    EditText txt_otp1, txt_otp2, txt_otp3, txt_otp4, txt_otp5, txt_otp6;
    Button btn_proceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment);
        initUI();
    }

    public void initUI(){
        img_back = findViewById(R.id.img_back);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        txt_otp1 = findViewById(R.id.txt_otp1);
        txt_otp2 = findViewById(R.id.txt_otp2);
        txt_otp3 = findViewById(R.id.txt_otp3);
        txt_otp4 = findViewById(R.id.txt_otp4);
        txt_otp5 = findViewById(R.id.txt_otp5);
        txt_otp6 = findViewById(R.id.txt_otp6);
        btn_proceed = findViewById(R.id.btn_proceed);
        // setFontStyle reads every view field, so it must run after all the findViewById calls;
        // called earlier, it would hit null fields.
        this.setFontStyle();
    }

    /**
     * The annotation silences lint's tag-length check, because the 25-character tag is longer than
     * the 23 characters that check allows.
     */
    @SuppressLint("LongLogTag")
    public void setFontStyle(){
        Log.d(TAG, "setFontStyle: ");
        // One FontStyle built on the application context supplies all the faces: extra bold for
        // the title, regular for the description and OTP fields, and bold for the button.
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
        txt_otp1.setTypeface(fontStyle.open_sans_regular);
        txt_otp2.setTypeface(fontStyle.open_sans_regular);
        txt_otp3.setTypeface(fontStyle.open_sans_regular);
        txt_otp4.setTypeface(fontStyle.open_sans_regular);
        txt_otp5.setTypeface(fontStyle.open_sans_regular);
        txt_otp6.setTypeface(fontStyle.open_sans_regular);
        btn_proceed.setTypeface(fontStyle.open_sans_bold);
    }
}
