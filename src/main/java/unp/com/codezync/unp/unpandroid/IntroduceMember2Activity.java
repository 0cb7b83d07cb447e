/*
 * Shows a member-introduction form with username, email, password, NIC or passport, mobile number
 * and district fields, plus a district spinner and a Next button, and applies the app's fonts to
 * it. onCreate inflates the layout and calls initUI, which binds every view and then styles them;
 * no input handling or navigation is attached here.
 */
package unp.com.codezync.unp.unpandroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import unp.com.codezync.unp.unpandroid.utilities.FontStyle;

public class IntroduceMember2Activity extends AppCompatActivity {
    private static final String TAG = "CZ-IntroMember2Activity";

    TextView lbl_title;
    TextView lbl_description;
    TextView lbl_userName;
    TextView lbl_email;
    TextView lbl_password;
    TextView lbl_nicPassport;
    TextView lbl_mobileNumber;
    TextView lbl_selectDistrict;

    EditText txt_userName;
    EditText txt_email;
    EditText txt_password;
    EditText txt_nicPassport;
    EditText txt_mobileNumber;
    EditText txt_selectDistrict;

    Spinner spinner_district;
    Button btn_next;
    ImageView img_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_member2);
        initUI();
    }

    /**
     * Every view must be bound before setFontStyle runs, since it calls setTypeface on each one
     * and a null from findViewById would throw a NullPointerException.
     */
    public void initUI(){
        img_back = findViewById(R.id.img_back);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        lbl_userName = findViewById(R.id.lbl_userName);
        lbl_email = findViewById(R.id.lbl_email);
        lbl_password= findViewById(R.id.lbl_password);
        lbl_nicPassport = findViewById(R.id.lbl_nicPassport);
        lbl_mobileNumber = findViewById(R.id.lbl_mobileNumber);
        lbl_selectDistrict = findViewById(R.id.lbl_selectDistrict);

        txt_userName = findViewById(R.id.txt_userName);
        txt_email = findViewById(R.id.txt_email);
        txt_password = findViewById(R.id.txt_password);
        txt_nicPassport = findViewById(R.id.txt_nicPassport);
        txt_mobileNumber = findViewById(R.id.txt_mobileNumber);
        txt_selectDistrict = findViewById(R.id.txt_selectDistrict);

        spinner_district = findViewById(R.id.spinner_district);
        btn_next = findViewById(R.id.btn_next);

        setFontStyle();

    }

    /**
     * The title uses the extra-bold face, the field labels and the Next button use the bold face,
     * and the description and input boxes use the regular face; the spinner and back image keep
     * their default look.
     */
    public void setFontStyle() {
        Log.d(TAG, "setFontStyle: ");
        FontStyle font = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(font.open_sans_extra_bold);
        lbl_userName.setTypeface(font.open_sans_bold);
        lbl_email.setTypeface(font.open_sans_bold);
        lbl_password.setTypeface(font.open_sans_bold);
        lbl_nicPassport.setTypeface(font.open_sans_bold);
        lbl_mobileNumber.setTypeface(font.open_sans_bold);
        lbl_selectDistrict.setTypeface(font.open_sans_bold);
        btn_next.setTypeface(font.open_sans_bold);

        lbl_description.setTypeface(font.open_sans_regular);
        txt_userName.setTypeface(font.open_sans_regular);
        txt_email.setTypeface(font.open_sans_regular);
        txt_password.setTypeface(font.open_sans_regular);
        txt_nicPassport.setTypeface(font.open_sans_regular);
        txt_mobileNumber.setTypeface(font.open_sans_regular);
        txt_selectDistrict.setTypeface(font.open_sans_regular);
    }

}
