/*
 * Drives one door-to-door survey from start to finish under Robolectric. signIn stores the sign-in
 * token, one poll station row and one house row in Room, and a simulated GPS fix. The test then
 * opens Manage Surveys, follows the started intent into the questionnaire, answers it and saves.
 * It reads the saved row back through surveyDao: the booth and electorate come from the poll row,
 * the vote count from the house row and the latitude from the fix. The Manage Surveys screen that
 * the save starts shows the new pending count.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseTable;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private Application app;
    private SurveyDataBase db;

    /** A confirmed surveyor with the poll station and its houses in Room as login leaves them, and a GPS fix. */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new SharedPreferenceReader(app).setConfiguration("token", Backend.token("851234567V", "Survey@123"));
        db = SurveyDataBase.getInstance(app);
        // Surveys are deleted first so that the later count of exactly one pending row reflects
        // only this test.
        db.surveyDao().deleteAll();
        db.electionPollDao().deleteAll();
        // Booth "PB-7" and electorate id 11 in this row are the values the saved survey is
        // expected to carry.
        db.electionPollDao().insertElectionPoll(new ElectionPoll(0, "PB-7", 1, 11, 0, "Colombo North", "Colombo", 120, 300, 10, 42.5));
        db.houseDao().deleteAll();
        // House "12/A" with 3 votes, so typing this house number into the questionnaire shows "3".
        db.houseDao().insertHouse(new HouseTable("12/A", 3));
        // The location permission is granted before the fix is simulated and before any screen
        // asks for location, so the questionnaire can read the fix whose latitude is checked on
        // the saved row.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(6.9271);
        fix.setLongitude(79.8612);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void aSavedQuestionnaireIsOnePendingSurvey() throws Exception {
        ManageSurveyActivity manage = Robolectric.buildActivity(ManageSurveyActivity.class).setup().get();
        // With the survey table emptied, the pending count shows "-" rather than "0".
        assertEquals("-", ((TextView) manage.findViewById(R.id.lbl_totalPendingCount)).getText().toString());
        manage.findViewById(R.id.fab).performClick();
        // The FAB starts the questionnaire with the stored poll row's booth number as the "poll"
        // extra.
        Intent next = Backend.nextScreen();
        assertEquals("PB-7", next.getStringExtra("poll"));
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, next).setup().get();

        ((EditText) survey.findViewById(R.id.txt_13thAns1)).setText("12/A");
        // A house number found in HouseTable fills the vote count from that row and makes the
        // ll_setTxt block visible.
        assertEquals("3", ((TextView) survey.findViewById(R.id.lbl_voteCount)).getText().toString());
        assertEquals(View.VISIBLE, survey.findViewById(R.id.ll_setTxt).getVisibility());
        survey.findViewById(R.id.lbl_3no).performClick();
        survey.findViewById(R.id.lbl_4yes).performClick();
        survey.findViewById(R.id.ll_14thAns2).performClick();
        // Tapping a second answer of question 14 unchecks the first, so only one answer of that
        // group is kept.
        survey.findViewById(R.id.ll_14thAns3).performClick();
        assertFalse(((RadioButton) survey.findViewById(R.id.rb_14thAns2)).isChecked());
        survey.findViewById(R.id.ll_15thAns2).performClick();
        survey.findViewById(R.id.lbl_8a_3).performClick();
        survey.findViewById(R.id.ll_16thAns5).performClick();
        survey.findViewById(R.id.ll_17thAns1).performClick();
        ((EditText) survey.findViewById(R.id.txt_name)).setText("Kamal");
        ((EditText) survey.findViewById(R.id.txt_ankaya)).setText("0712223334");
        ((EditText) survey.findViewById(R.id.txt_thepala)).setText("kamal@example.com");
        ((EditText) survey.findViewById(R.id.txt_enu)).setText("4");
        // Saving finishes the questionnaire instead of leaving it on the back stack.
        survey.findViewById(R.id.btn_save).performClick();
        assertTrue(survey.isFinishing());

        // The assertions below pin the codes the screen stored for the answers clicked above.
        assertEquals(1, db.surveyDao().getCount());
        Survey saved = db.surveyDao().getSurveyList().get(0);
        assertEquals("PB-7", saved.getPollingBoothNo());
        assertEquals(11, saved.getElectorateId());
        assertEquals("12/A", saved.getVoterNumber());
        assertFalse(saved.isFirstTimeVoter());
        assertEquals(1, saved.getHasVotedBeforeForUnp());
        assertEquals(3, saved.getDecesionReason());
        assertEquals(1, saved.getWillVoteForUnp());
        assertEquals(3, saved.getWhyLikeUnp());
        assertEquals(Integer.valueOf(5), saved.getNoOfVote());
        // The three subscriber fields are joined with ", " into a single stored string.
        assertEquals("Kamal, 0712223334, kamal@example.com", saved.getSubscriberInfo());
        assertEquals(Integer.valueOf(4), saved.getEnumuratorOpenion());
        // The latitude matches the simulated fix to within 1e-9.
        assertEquals(6.9271, saved.getLatitude(), 1e-9);

        // The save starts Manage Surveys again, and the fresh screen counts the one pending row.
        next = Backend.nextScreen();
        assertEquals(ManageSurveyActivity.class.getName(), next.getComponent().getClassName());
        manage = Robolectric.buildActivity(ManageSurveyActivity.class, next).setup().get();
        assertEquals("1", ((TextView) manage.findViewById(R.id.lbl_totalPendingCount)).getText().toString());
    }
}
