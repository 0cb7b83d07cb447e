/*
 * Shows the start screen and applies the app's fonts. initUi looks up the title, slogan and
 * sign-up and sign-in buttons, then setFontStyle gives the title extra-bold, the buttons bold and
 * the slogan regular type. No click handlers are set in this class.
 */
package unp.com.codezync.unp.unpandroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import unp.com.codezync.unp.unpandroid.utilities.FontStyle;

public class StartUpActivity extends AppCompatActivity {

    private static final String TAG = "CZ-StartUpActivity";
    TextView lbl_title, lbl_slogan;
    Button btn_signUp, btn_signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        initUi();
    }

    public void initUi() {

        lbl_title = findViewById(R.id.lbl_title);
        lbl_slogan = findViewById(R.id.lbl_slogan);
        btn_signUp = findViewById(R.id.btn_signUp);
        btn_signIn = findViewById(R.id.btn_signIn);

        // Fonts are applied only after all four views are found, since setFontStyle uses them
        // directly.
        setFontStyle();
    }

    public void setFontStyle(){
        Log.d(TAG, "setFontStyle: ");

        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        btn_signUp.setTypeface(fontStyle.open_sans_bold);
        btn_signIn.setTypeface(fontStyle.open_sans_bold);
        lbl_slogan.setTypeface(fontStyle.open_sans_regular);

    }

}
