package unp.com.codezync.unp.unpandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unp.com.codezync.unp.unpandroid.utilities.FontStyle;

/**
 * Tells the user that a password reset was requested for the NIC or passport number that
 * ForgotPasswordActivity sent, and leads back to login.
 */
public class PasswordVerificationActivity extends AppCompatActivity {
    /**
     * The tag is 22 characters; Log.isLoggable on older Android rejects tags longer than 23.
     */
    private static final String TAG = "CZ-PasswordVerActivity";
    TextView lbl_title, lbl_description, lbl_nicPassport;
    Button btn_login;
    /**
     * Read from the intent extra, not from preferences: the same key there holds the profile NIC.
     */
    private String nicPassport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_verification);
        initUI();
        initConfig();

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP returns to the login screen under the forgot password screen and
                // closes both screens above it.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    public void initUI() {
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        lbl_nicPassport = findViewById(R.id.lbl_nicPassport);
        btn_login = findViewById(R.id.btn_login);
        // Runs after the lookups above, since it styles those views.
        setFontStyle();
    }

    public void initConfig() {
        // The extra is null when absent, and setText(null) then shows an empty label.
        nicPassport = getIntent().getStringExtra("KEY_NICPASSPORT");
        lbl_nicPassport.setText(nicPassport);
    }

    public void setFontStyle() {
        Log.d(TAG, "setFontStyle: ");
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
        lbl_nicPassport.setTypeface(fontStyle.open_sans_bold);
        btn_login.setTypeface(fontStyle.open_sans_bold);
    }
}
