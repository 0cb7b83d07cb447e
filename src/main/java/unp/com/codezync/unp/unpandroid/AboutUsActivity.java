/*
 * Shows a static about screen. onCreate inflates the layout, then initUI looks up the back image
 * and two labels and applies the fonts. Tapping the back image finishes the activity, returning to
 * whatever screen started it.
 */
package unp.com.codezync.unp.unpandroid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unp.com.codezync.unp.unpandroid.utilities.FontStyle;

public class AboutUsActivity extends AppCompatActivity {
    private static final String TAG = "CZ-AboutUsActivity";
    ImageView img_back;
    TextView lbl_title, lbl_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // initUI has to run before the listener is attached, because it is what fills img_back;
        // otherwise setOnClickListener would be called on a null field.
        initUI();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsActivity.this.finish();
            }
        });
    }

    public void initUI(){
        img_back = findViewById(R.id.img_back);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        this.setFontStyle();
    }

    public void setFontStyle(){
        Log.d(TAG, "setFontStyle: ");
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
    }
}
