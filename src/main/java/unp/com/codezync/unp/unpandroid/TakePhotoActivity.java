package unp.com.codezync.unp.unpandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unp.com.codezync.unp.unpandroid.utilities.FontStyle;

/**
 * Takes a photo of the hall's count sheet with the camera app, saves it as a JPEG under the app's
 * files/pictures folder and opens ConfirmVoteActivity with the counts it was given plus
 * "picturePath".
 */
public class TakePhotoActivity extends AppCompatActivity {
    private static final String TAG = "CZ-TakePhotoActivity";
    /**
     * Any value will do as long as it is unique among this screen's requests; onActivityResult
     * matches on it.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 5;
    ImageView img_back;
    TextView lbl_title, lbl_description;
    Button btn_takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        initUI();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });
    }

    public void initUI() {
        img_back = findViewById(R.id.img_back);
        lbl_title = findViewById(R.id.lbl_title);
        lbl_description = findViewById(R.id.lbl_description);
        btn_takePhoto = findViewById(R.id.btn_takePhoto);
        setFontStyle();
    }

    public void setFontStyle() {
        Log.d(TAG, "setFontStyle: ");
        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        lbl_description.setTypeface(fontStyle.open_sans_regular);
        btn_takePhoto.setTypeface(fontStyle.open_sans_bold);
    }

    /**
     * Without EXTRA_OUTPUT the camera app hands back a small bitmap under "data"; that avoids
     * sharing a file with it.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves the user here to try again.
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        try {
            File picture = savePicture(photo);
            // Every count extra goes on unchanged; ConfirmVoteActivity reads them with the same
            // keys and types.
            Intent intent = new Intent(getApplicationContext(), ConfirmVoteActivity.class);
            // Copies every extra this screen was started with.
            intent.putExtras(getIntent());
            intent.putExtra("picturePath", picture.getAbsolutePath());
            startActivity(intent);
            // Finished, so back from ConfirmVoteActivity skips this screen.
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_LONG).show();
        }
    }

    private File savePicture(Bitmap photo) throws IOException {
        File folder = new File(getFilesDir(), "pictures");
        // The result is not checked; if the folder cannot be made, the stream below throws
        // IOException and the toast shows.
        folder.mkdirs();
        // Millisecond names keep photos apart. Nothing here deletes them, so each photo adds one
        // file.
        File picture = new File(folder, "vote_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        try {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            // Closed even when compress throws.
            out.close();
        }
        return picture;
    }
}
