/*
 * Tests ManageSurveyActivity for a surveyor whose token, role and poll station are planted before
 * each test, as login would leave them. open builds the screen from an intent and waits until the
 * user name and total count have loaded, so each test starts from a filled screen. The tests cover
 * the profile and poll figures shown, syncing stored surveys to the server and the restart that
 * follows, and a refused picture upload against a successful survey send. They also cover the
 * shared progress dialog, a poll station with null figures, and the language switch being kept in
 * preferences.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.server.State;
import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.ShowProgress;

@RunWith(RobolectricTestRunner.class)
public class ManageSurveyTest {

    private Application app;
    /**
     * Emptied table by table in signIn so row counts in each test start from what that test
     * inserts.
     */
    private SurveyDataBase db;
    private SharedPreferenceReader preferences;

    /** A surveyor who has confirmed: token and role stored, the poll station in Room as login leaves it. */
    @Before
    public void signIn() throws Exception {
        Backend.server().reset();
        app = RuntimeEnvironment.getApplication();
        preferences = new SharedPreferenceReader(app);
        // Backend.token is given the surveyor's credentials to obtain a token the server accepts.
        // It is stored under "token", the key the other tests read back.
        preferences.setConfiguration("token", Backend.token("851234567V", "Survey@123"));
        preferences.setUserRoles("SURVEYOR", "Surveyor");
        db = SurveyDataBase.getInstance(app);
        // Surveys, user and polls are all cleared so rows left by an earlier test cannot show up
        // in counts or labels.
        db.surveyDao().deleteAll();
        db.userDao().deleteUser();
        db.electionPollDao().deleteAll();
        // A single poll row for PB-7. Its figures 120, 10 and 42.5 are read back by the first test
        // as house count, days remaining and percentage.
        db.electionPollDao().insertElectionPoll(new ElectionPoll(0, "PB-7", 1, 11, 0, "Colombo North", "Colombo", 120, 300, 10, 42.5));
    }

    private ManageSurveyActivity open(Intent intent) throws Exception {
        ManageSurveyActivity screen = Robolectric.buildActivity(ManageSurveyActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.lbl_userName);
        TextView total = screen.findViewById(R.id.lbl_totalCount);
        // "-" is the label's value until the count arrives. Waiting on both labels avoids reading
        // a half-loaded screen.
        Backend.await(() -> name.getText().length() > 0 && !"-".contentEquals(total.getText()));
        return screen;
    }

    private static String text(ManageSurveyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileRoleAndPollStation() throws Exception {
        ManageSurveyActivity screen = open(new Intent(app, ManageSurveyActivity.class));
        assertEquals("Nimal Perera", text(screen, R.id.lbl_userName));
        assertEquals("851234567V", text(screen, R.id.lbl_nicPassport));
        assertEquals("Surveyor Member", text(screen, R.id.lbl_role));
        assertEquals("Colombo", text(screen, R.id.dis));
        assertEquals("Colombo North", text(screen, R.id.elec));
        assertEquals("PB-7", text(screen, R.id.pol));
        assertEquals("120", text(screen, R.id.lbl_noOfHouse));
        assertEquals("10", text(screen, R.id.lbl_daysRemaining));
        assertEquals("42.5", text(screen, R.id.lbl_percentage));
        // Right after the reset the server holds no surveys from this user; the sync test sees the
        // total become 2 once it has.
        assertEquals("0", text(screen, R.id.lbl_totalCount));
    }

    private void storeTwoSurveys() {
        // Both rows use PB-7 but carry different house numbers, "12/A" and "14", so the sent
        // bodies can be told apart whatever order they arrive in.
        db.surveyDao().insertSurvey(new Survey(0, "PB-7", "2026-12-12T10:00:00", false, 1, 1, "12/A", 1, 3,
                79.86, 6.92, null, 2, true, "Kamal, 0712223334, kamal@example.com", 3, 4, 11));
        db.surveyDao().insertSurvey(new Survey(0, "PB-7", "2026-12-12T10:20:00", true, 0, 0, "14", 0, 1,
                null, null, null, 0, false, null, 0, 2, 11));
    }

    @Test
    public void syncSendsEachPendingSurveyAndEmptiesTheCount() throws Exception {
        storeTwoSurveys();
        ManageSurveyActivity screen = open(new Intent(app, ManageSurveyActivity.class));
        // The pending label counts the two rows stored locally before any sync.
        assertEquals("2", text(screen, R.id.lbl_totalPendingCount));

        // ll_button starts the sync. The wait ends when every local row has been deleted after
        // sending.
        screen.findViewById(R.id.ll_button).performClick();
        Backend.await(() -> db.surveyDao().getCount() == 0);
        List<JsonObject> sent = new ArrayList<>();
        State state = Backend.server().getState();
        // The server writes to this state from its own threads. Iterating under the state's lock
        // keeps the list from changing mid-loop.
        synchronized (state) {
            for (State.Entry entry : state.surveys) {
                assertEquals("u1", entry.userId);
                sent.add(entry.body);
            }
        }
        assertEquals(2, sent.size());
        // Arrival order is not fixed, so the "12/A" body is picked by house number rather than by
        // position.
        JsonObject first = sent.get(0).get("HouseNo").getAsString().equals("12/A") ? sent.get(0) : sent.get(1);
        assertEquals("PB-7", first.get("PollingBoothNo").getAsString());
        assertEquals(11, first.get("ElectorateId").getAsInt());
        assertEquals("Kamal, 0712223334, kamal@example.com", first.get("SubscriberInfo").getAsString());

        // After the sync the screen starts itself again. Reopening from that intent shows a total
        // of 2 and pending back to "-".
        Intent restarted = Backend.nextScreen();
        assertEquals(ManageSurveyActivity.class.getName(), restarted.getComponent().getClassName());
        screen = open(restarted);
        assertEquals("2", text(screen, R.id.lbl_totalCount));
        assertEquals("-", text(screen, R.id.lbl_totalPendingCount));
    }

    @Test
    public void aRefusedPictureUploadKeepsEverySurveyAndASentOneRemovesOnlyItsRow() throws Exception {
        storeTwoSurveys();
        ManageSurveyActivity screen = open(new Intent(app, ManageSurveyActivity.class));
        // Captured before any send so the ids of both rows can be compared afterwards.
        List<Survey> stored = db.surveyDao().getSurveyList();

        // The server knows no result 99, so it refuses the picture.
        File picture = new File(app.getFilesDir(), "survey.png");
        // A real 160 x 120 PNG on disk gives getImage a readable file to upload.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.getImage(picture.getPath());
        // The result is passed as the quoted string "99".
        screen.uploadImage("\"99\"");
        // The refusal is observable only as a log line under the activity's tag starting with
        // "Failed", so the wait scans those logs.
        Backend.await(() -> ShadowLog.getLogsForTag("ManageSurveyActivity").stream().anyMatch(log -> log.msg.startsWith("Failed")));
        assertEquals(2, db.surveyDao().getCount());

        // Sends an empty model Survey tagged with the second row's id. Success deletes that row
        // and restarts the screen, which the next wait detects.
        screen.sendPost(new unp.com.codezync.unp.unpandroid.models.Survey(), stored.get(1).getId());
        Backend.await(() -> Backend.nextScreen() != null);
        List<Survey> left = db.surveyDao().getSurveyList();
        assertEquals(1, left.size());
        // Only the second row went, so deletion is keyed on the id passed to sendPost.
        assertEquals(stored.get(0).getId(), left.get(0).getId());
    }

    @Test
    public void aSecondProgressDialogClosesTheFirst() throws Exception {
        ManageSurveyActivity screen = open(new Intent(app, ManageSurveyActivity.class));
        // ShowProgress keeps its dialog in the static mDialog. Reading it between the two calls
        // captures the first dialog before the second call replaces it.
        ShowProgress.showProgress(screen);
        Dialog first = ShowProgress.mDialog;
        ShowProgress.showProgress(screen);
        ShowProgress.hideProgress(screen);
        // A single hide after two shows leaves the first dialog closed, which means the second
        // show closed it.
        assertFalse(first.isShowing());
    }

    @Test
    public void aPollStationStoredWithoutItsFiguresStillShows() throws Exception {
        db.electionPollDao().deleteAll();
        // The last three figures are null here; the screen must still load and show the booth
        // number.
        db.electionPollDao().insertElectionPoll(new ElectionPoll(0, "PB-8", 1, 11, 0, "Colombo North", "Colombo", 120, null, null, null));
        assertEquals("PB-8", text(open(new Intent(app, ManageSurveyActivity.class)), R.id.pol));
    }

    @Test
    public void theLanguageSwitchChangesTheLabelsAndIsKept() throws Exception {
        ManageSurveyActivity screen = open(new Intent(app, ManageSurveyActivity.class));
        assertEquals(app.getString(R.string.manage_survey), text(screen, R.id.lbl_title));

        ((Switch) screen.findViewById(R.id.switch_lanquage)).setChecked(true);
        assertEquals(app.getString(R.string.tamil_heading), text(screen, R.id.lbl_title));
        assertEquals(app.getString(R.string.tamil_pending), text(screen, R.id.lbl_totalPending));
        // The choice is saved as "isTamil" through SharedPreferenceReader, which a newly opened
        // screen reads back.
        assertTrue(preferences.getBoolean("isTamil"));

        // A new activity starts with the switch already checked and Tamil labels, taken from the
        // saved flag.
        ManageSurveyActivity again = open(new Intent(app, ManageSurveyActivity.class));
        assertTrue(((Switch) again.findViewById(R.id.switch_lanquage)).isChecked());
        assertEquals(app.getString(R.string.tamil_heading), text(again, R.id.lbl_title));

        ((Switch) again.findViewById(R.id.switch_lanquage)).setChecked(false);
        assertEquals(app.getString(R.string.pending), text(again, R.id.lbl_totalPending));
        assertFalse(preferences.getBoolean("isTamil"));
    }
}
