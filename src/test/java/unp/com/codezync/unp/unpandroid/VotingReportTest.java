/*
 * Covers the polling-hall vote report from entry to upload. signIn resets the server, stores the
 * token and leaves one poll station row for district 1 in Room, and the report screen fills its
 * district label and hall spinner from them. One test follows a postal hall through the counts,
 * the camera screen and the confirmation screen until the vote and the photo reach the server.
 * Others check the running total, the refusal of an empty count or missing hall, and
 * ConfirmVoteActivity built straight from extras without a picture, for halls inside and outside
 * the district. openReport and awaitDialog wait for the spinner adapter and for a new dialog, both
 * of which appear asynchronously.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.State;
import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

@RunWith(RobolectricTestRunner.class)
public class VotingReportTest {

    /** The surveyor signed in, with the region the login stores: Colombo, district 1. */
    @Before
    public void signIn() throws Exception {
        // The reset empties the server's vote list, since the tests read its first entry or expect
        // it to stay empty.
        Backend.server().reset();
        Application app = RuntimeEnvironment.getApplication();
        new SharedPreferenceReader(app).setConfiguration("token", Backend.token("851234567V", "Survey@123"));
        SurveyDataBase db = SurveyDataBase.getInstance(app);
        db.electionPollDao().deleteAll();
        // Clears hall rows that voteDao may hold from earlier tests.
        db.voteDao().deleteVote();
        db.electionPollDao().insertElectionPoll(new ElectionPoll(0, "PB-7", 1, 11, 0, "Colombo North", "Colombo", 120, 300, 10, 42.5));
    }

    /**
     * The hall spinner gets its adapter only after the halls come back from the server, so callers
     * wait for it before selecting anything.
     */
    private static votingReportActtivity openReport() throws InterruptedException {
        votingReportActtivity report = Robolectric.buildActivity(votingReportActtivity.class).setup().get();
        Spinner halls = report.findViewById(R.id.spinner_hallNo);
        Backend.await(() -> halls.getAdapter() != null);
        return report;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest dialog is a different object from the one passed in; passing null
     * waits for the first dialog of the test.
     */
    private static AlertDialog awaitDialog(AlertDialog before) throws InterruptedException {
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aPostalHallsCountsAndPhotoEndStoredOnTheServer() throws Exception {
        votingReportActtivity report = openReport();
        assertEquals("Colombo", ((TextView) report.findViewById(R.id.lbl_district)).getText().toString());
        Spinner halls = report.findViewById(R.id.spinner_hallNo);
        // Position 2 holds postal hall P1, and selecting it makes the postal-vote label visible.
        assertEquals("P1", halls.getItemAtPosition(2));
        halls.setSelection(2);
        Backend.await(() -> report.findViewById(R.id.lbl_PostalVote).getVisibility() == View.VISIBLE);
        type(report, R.id.txt_sp, "120");
        type(report, R.id.txt_gr, "80");
        type(report, R.id.txt_adk, "30");
        type(report, R.id.txt_other, "5");
        type(report, R.id.txt_rejected, "10");
        ((CheckBox) report.findViewById(R.id.checkbox)).setChecked(true);
        // The ticked checkbox marks the report as a correction, which is sent as IsCorrection
        // true.
        report.findViewById(R.id.btn_submit).performClick();

        // The camera app answers with a small bitmap under "data".
        TakePhotoActivity photo = Robolectric.buildActivity(TakePhotoActivity.class, Backend.nextScreen()).setup().get();
        photo.findViewById(R.id.btn_takePhoto).performClick();
        // The photo screen starts the camera with ACTION_IMAGE_CAPTURE. The result is fed back by
        // hand as a 160 by 120 bitmap under "data", the thumbnail form of that intent's reply.
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));

        // The confirmation intent carries the saved picture's path as "picturePath"; that file's
        // length is later compared with the uploaded size.
        Intent toConfirm = Backend.nextScreen();
        File picture = new File(toConfirm.getStringExtra("picturePath"));
        ConfirmVoteActivity confirm = Robolectric.buildActivity(ConfirmVoteActivity.class, toConfirm).setup().get();
        RecyclerView booths = confirm.findViewById(R.id.rv_pool);
        Backend.await(() -> booths.getAdapter() != null);
        assertEquals(1, booths.getAdapter().getItemCount());
        assertEquals("Yes", ((TextView) confirm.findViewById(R.id.lbl_post)).getText().toString());
        // The total is all five counts: 120 + 80 + 30 + 5 + 10 = 245.
        assertEquals("245", ((TextView) confirm.findViewById(R.id.lbl_tot)).getText().toString());

        confirm.findViewById(R.id.btn_submit).performClick();
        AlertDialog success = awaitDialog(null);
        assertEquals("You have successfully submitted the data", shadowOf(success).getMessage().toString());
        State.Vote vote = Backend.server().getState().votes.get(0);
        // The body holds district, hall, each count and the correction flag in this field order,
        // compared as exact text.
        assertEquals("{\"DistrictId\":1,\"HallNo\":\"P1\",\"VoteSp\":120,\"VoteGr\":80,\"VoteAk\":30,"
                + "\"VoteOthers\":5,\"VoteRejected\":10,\"IsCorrection\":true}", vote.body.toString());
        assertTrue(picture.length() > 0);
        // The server recorded as many photo bytes as the saved file holds.
        assertEquals(picture.length(), vote.photoSize);

        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the OK button's handler runs and starts the report screen
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(votingReportActtivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
    }

    @Test
    public void theTotalRunsAndAnEmptyCountIsRefused() throws Exception {
        votingReportActtivity report = openReport();
        TextView total = report.findViewById(R.id.txt_total);
        type(report, R.id.txt_sp, "120");
        type(report, R.id.txt_gr, "80");
        type(report, R.id.txt_adk, "30");
        type(report, R.id.txt_other, "5");
        // Only four counts are typed so far: 120 + 80 + 30 + 5 = 235. Emptying the second count
        // drops its 80 and gives 155, so a blank field adds zero to the running total.
        assertEquals("235", total.getText().toString());
        type(report, R.id.txt_gr, "");
        assertEquals("155", total.getText().toString());

        type(report, R.id.txt_rejected, "10");
        // With txt_gr still blank, submit shows the error dialog and starts no screen.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("Fields cannot be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Backend.nextScreen());
    }

    @Test
    public void withNoHallsASubmitIsRefusedAsAnEmptyField() throws Exception {
        // No stored poll station, so no district and no halls.
        SurveyDataBase.getInstance(RuntimeEnvironment.getApplication()).electionPollDao().deleteAll();
        // The activity is built without waiting for halls. With no poll row there is no district,
        // so submit is refused with the empty-field message even though every count is filled.
        votingReportActtivity report = Robolectric.buildActivity(votingReportActtivity.class).setup().get();
        type(report, R.id.txt_sp, "120");
        type(report, R.id.txt_gr, "80");
        type(report, R.id.txt_adk, "30");
        type(report, R.id.txt_other, "5");
        type(report, R.id.txt_rejected, "10");
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("Fields cannot be empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Backend.nextScreen());
    }

    /** The extras the photo screen passes on for this hall under Colombo's district, without the picture's. */
    private static ConfirmVoteActivity confirmWithoutPicture(String hallNo) {
        // No "picturePath" extra is set, so the confirmation sends counts only; tot 245 is the sum
        // of the five counts.
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), ConfirmVoteActivity.class)
                .putExtra("district", 1).putExtra("hallNo", hallNo).putExtra("sp", 120).putExtra("gr", 80)
                .putExtra("akd", 30).putExtra("other", 5).putExtra("rej", 10).putExtra("tot", 245)
                .putExtra("isChecked", false).putExtra("isPostal", false);
        return Robolectric.buildActivity(ConfirmVoteActivity.class, extras).setup().get();
    }

    @Test
    public void aHallOutsideTheDistrictIsRefusedWithTheServersMessage() throws Exception {
        // Kandy's hall H20.
        ConfirmVoteActivity confirm = confirmWithoutPicture("H20");
        // The server refuses hall H20 for district 1. The dialog shows its message unchanged, and
        // no vote is stored.
        confirm.findViewById(R.id.btn_submit).performClick();
        AlertDialog refused = awaitDialog(null);
        assertEquals("Hall H20 is not in district 1.", shadowOf(refused).getMessage().toString());
        assertTrue(Backend.server().getState().votes.isEmpty());
    }

    @Test
    public void countsSentWithNoPictureEndInSuccess() throws Exception {
        // Without a picture the submit still succeeds, and the server stores exactly one vote.
        confirmWithoutPicture("P1").findViewById(R.id.btn_submit).performClick();
        AlertDialog success = awaitDialog(null);
        assertEquals("You have successfully submitted the data", shadowOf(success).getMessage().toString());
        assertEquals(1, Backend.server().getState().votes.size());
    }
}
