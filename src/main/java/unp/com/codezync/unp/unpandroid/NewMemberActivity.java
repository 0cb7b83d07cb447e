/*
 * Shows the new-member entry form. onCreate inflates the layout, and initUI looks up the labels,
 * text fields, district spinner, back image and next button, then applies the fonts. setFontStyle
 * has to run after every lookup, since it calls setTypeface on the fields that initUI sets.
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

public class NewMemberActivity extends AppCompatActivity {

    private static final String TAG = "CZ-NewMemberActivity";
    ImageView img_back;
    TextView lbl_title, lbl_heading, lbl_description, lbl_userName, lbl_email, lbl_password, lbl_nicPassport,
            lbl_mobileNumber, lbl_selectDistrict;
    EditText txt_userName, txt_email, txt_password, txt_nicPassport, txt_mobileNumber, txt_selectDistrict;
    Spinner spinner_district;
    Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member);

        initUI();
    }

    /**
     * findViewById returns null for any id missing from activity_new_member, and setFontStyle
     * would then fail on that field.
     */
    public void initUI(){
        img_back = findViewById(R.id.img_back);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_heading = findViewById(R.id.lbl_heading);
        lbl_description = findViewById(R.id.lbl_description);
        lbl_userName = findViewById(R.id.lbl_userName);
        lbl_email = findViewById(R.id.lbl_email);
        lbl_password = findViewById(R.id.lbl_password);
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
        //initialize font style
        setFontStyle();
    }

    /**
     * The title gets extra bold, the captions and the button bold, and the description and all six
     * text inputs regular; lbl_heading, img_back and spinner_district keep their layout styles.
     */
    public void setFontStyle(){
        Log.d(TAG, "setFontStyle: ");
        // A new FontStyle is built from the application context on each call and supplies the
        // typeface fields used below.
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_userName.setTypeface(fontStyle.open_sans_bold);
        lbl_email.setTypeface(fontStyle.open_sans_bold);
        lbl_password.setTypeface(fontStyle.open_sans_bold);
        lbl_nicPassport.setTypeface(fontStyle.open_sans_bold);
        lbl_mobileNumber.setTypeface(fontStyle.open_sans_bold);
        lbl_selectDistrict.setTypeface(fontStyle.open_sans_bold);
        btn_next.setTypeface(fontStyle.open_sans_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
        txt_userName.setTypeface(fontStyle.open_sans_regular);
        txt_email.setTypeface(fontStyle.open_sans_regular);
        txt_password.setTypeface(fontStyle.open_sans_regular);
        txt_nicPassport.setTypeface(fontStyle.open_sans_regular);
        txt_mobileNumber.setTypeface(fontStyle.open_sans_regular);
        txt_selectDistrict.setTypeface(fontStyle.open_sans_regular);
    }

}
