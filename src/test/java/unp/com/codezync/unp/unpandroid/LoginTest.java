/*
 * Exercises LoginActivity by typing credentials into its fields and pressing login. It then reads
 * the screen login starts, the "CODEZYNC" shared preferences and the server state. A surveyor is
 * sent on to SurveyorConfirm with phone and token extras, while their poll station and houses are
 * written to Room. A member reaches the voting report with user id, role and token stored. A blank
 * password fails on its own field, and a wrong one brings an "Invalid Credentials" dialog and no
 * next screen.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Same file name and mode the app writes to, so these reads see what login stored.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE);
    }

    /** Opens the login screen, types the NIC/passport and password, and presses login. */
    private static Activity signIn(String nicPassport, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_username)).setText(nicPassport);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The one-element array lets the lambda assign the intent, since captured locals must be
     * effectively final. The wait ends on the first non-null intent, which is returned.
     */
    private static Intent awaitNextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = Backend.nextScreen()) != null);
        return next[0];
    }

    @Test
    public void aSurveyorSignsInStoresRoleAndRegionThenConfirmsTheirPhone() throws Exception {
        Backend.server().reset();
        SurveyDataBase db = SurveyDataBase.getInstance(RuntimeEnvironment.getApplication());
        // Clearing both tables means the counts below (1 poll, 3 houses) can only come from this
        // sign-in.
        db.houseDao().deleteAll();
        db.electionPollDao().deleteAll();

        signIn("851234567V", "Survey@123");
        Intent next = awaitNextScreen();
        assertEquals(SurveyorConfirm.class.getName(), next.getComponent().getClassName());
        assertEquals("0771234567", next.getStringExtra("phone"));
        // The token extra must be one the server issued, so it is looked up in the server's tokens
        // map.
        assertTrue(Backend.server().getState().tokens.containsKey(next.getStringExtra("token")));
        assertEquals("Surveyor", preferences().getString("SURVEYOR", null));

        // The Room rows are written after the next screen starts, so the poll row is awaited
        // before the houses are counted.
        Backend.await(() -> db.electionPollDao().getCount() == 1);
        assertEquals("PB-7", db.electionPollDao().getElectionPollList().get(0).getPollingBoothNo());
        assertEquals(3, db.houseDao().getCount());
    }

    @Test
    public void aMemberSignsInStoresUserIdAndTokenThenReachesTheVotingReport() throws Exception {
        Backend.server().reset();
        signIn("907654321V", "Member@123");
        Intent next = awaitNextScreen();
        assertEquals(votingReportActtivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u2", preferences().getString("KEY_USERID", null));
        assertEquals("FellowMember", preferences().getString("KEY_USER_ROLE_FELLOW_MEMBER", null));
        assertTrue(Backend.server().getState().tokens.containsKey(preferences().getString("token", null)));
    }

    @Test
    public void anEmptyPasswordShowsItsFieldErrorAndAWrongOneInvalidCredentials() throws Exception {
        // Only makes sure the server is up; there is no reset because this test reads no server
        // data that a reset would change.
        Backend.server();
        Activity login = signIn("907654321V", "");
        EditText password = login.findViewById(R.id.txt_password);
        assertEquals(login.getString(R.string.err_msg_password), password.getError().toString());
        // The field error alone stops the first attempt, so no dialog may exist yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        password.setText("Wrong@123");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password answer comes back asynchronously, so the test waits for the dialog
        // before reading it.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Credentials", shadowOf(dialog).getTitle().toString());
        assertNull(Backend.nextScreen());
    }
}
