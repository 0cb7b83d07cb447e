/*
 * Drives the Introduce Team flow under Robolectric against the server reached through Backend.
 * openInvite resets that server, signs a member in, steps from Home to the team screen and on to
 * the invite screen, and returns the screen once its electorate spinner is filled. The first test
 * looks a member up by NIC and submits them with an electorate and a polling booth. It then checks
 * the body the server received and the count shown back on the team screen. The second test checks
 * the empty-NIC alert, and that a refused submit keeps the user on the screen with the electorates
 * loaded again.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.AgeGroup;

@RunWith(RobolectricTestRunner.class)
public class IntroduceTeamTest {

    /**
     * The member, a district-level user in Kandy, opens Introduce Team from Home and taps Invite;
     * answers the invite screen once Kandy's electorates have arrived.
     */
    private IntroduceTeamMemberActivity openInvite() throws Exception {
        // Resetting first makes the server's intros list start empty, which the get(0) and isEmpty
        // checks in the tests depend on.
        Backend.server().reset();
        Backend.signIn("907654321V", "Member@123");
        IntroduceTeamMainActivity main = Robolectric.buildActivity(IntroduceTeamMainActivity.class,
                Backend.openFromHome("Introduce Team")).setup().get();
        main.findViewById(R.id.btn_invite).performClick();
        IntroduceTeamMemberActivity invite = Robolectric.buildActivity(IntroduceTeamMemberActivity.class,
                Backend.nextScreen()).setup().get();
        Spinner electorates = invite.findViewById(R.id.spinner_electoralDivision);
        // The spinner fills asynchronously. Waiting for two entries before returning stops callers
        // from selecting position 1 before it exists.
        Backend.await(() -> electorates.getCount() == 2);
        assertEquals("Kandy City", electorates.getItemAtPosition(1));
        return invite;
    }

    @Test
    public void anIntroducedTeamMemberRaisesMyIntroCount() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The age group is stored before the screen opens, so the later lookup shows that loading
        // districts left this table untouched.
        db.addAgeGroup(new AgeGroup(1, "A1", "18-30"));
        IntroduceTeamMemberActivity invite = openInvite();
        // The district list replaced the stored districts, not the age groups.
        Backend.await(() -> ((Spinner) invite.findViewById(R.id.spinner_district)).getCount() == 4);
        assertEquals("A1", db.getAgeGroupCode("18-30"));
        ((EditText) invite.findViewById(R.id.txt_nic)).setText("851234567V");
        invite.findViewById(R.id.btn_view).performClick();
        TextView name = invite.findViewById(R.id.txt_userName);
        // The name comes back from an asynchronous lookup, so waiting for non-empty text keeps the
        // assertion from reading an unfilled field.
        Backend.await(() -> name.getText().length() > 0);
        assertEquals("Nimal Perera", name.getText().toString());
        assertEquals("0771234567", ((TextView) invite.findViewById(R.id.txt_mobileNumber)).getText().toString());

        ((Spinner) invite.findViewById(R.id.spinner_electoralDivision)).setSelection(1);
        ((EditText) invite.findViewById(R.id.txt_polling)).setText("PB-2");
        // Position 1 is the Kandy City entry checked in openInvite. The server body below records
        // it as ElectorateId 31, with DistrictId 3.
        invite.findViewById(R.id.btn_next).performClick();
        // The screen finishes only after the intro is accepted, so the server state is read after
        // this wait.
        Backend.await(invite::isFinishing);

        JsonObject intro = Backend.server().getState().intros.get(0).body;
        assertEquals("851234567V", intro.get("NicPassport").getAsString());
        assertEquals(3, intro.get("DistrictId").getAsInt());
        assertEquals(31, intro.get("ElectorateId").getAsInt());
        assertEquals("PB-2", intro.get("PollingBooth").getAsString());
        assertEquals("Successfully added a member", ShadowToast.getTextOfLatestToast());

        // The finished invite screen started the team screen. Building that intent into a fresh
        // activity lets the test read the count it fetches.
        Intent next = Backend.nextScreen();
        assertEquals(IntroduceTeamMainActivity.class.getName(), next.getComponent().getClassName());
        TextView count = Robolectric.buildActivity(IntroduceTeamMainActivity.class, next).setup().get()
                .findViewById(R.id.noIntrMembers);
        // The count arrives by request after setup, so "1" appears only once that answer lands.
        Backend.await(() -> count.getText().toString().equals("1"));
    }

    @Test
    public void anEmptyNicIsNeitherLookedUpNorIntroducedAndTheElectoratesStay() throws Exception {
        IntroduceTeamMemberActivity invite = openInvite();
        // The NIC field was never filled, so View must raise an alert instead of sending a lookup.
        invite.findViewById(R.id.btn_view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("NIC cannot be empty", shadowOf(dialog).getMessage().toString());

        // Submitting with no member looked up: the server refuses and the user stays to retry,
        // with the electorates of their own district listed again.
        Spinner electorates = invite.findViewById(R.id.spinner_electoralDivision);
        // The current adapter is kept so the wait below can detect a replacement, which marks the
        // electorates being reloaded.
        SpinnerAdapter shown = electorates.getAdapter();
        electorates.setSelection(1);
        ((EditText) invite.findViewById(R.id.txt_polling)).setText("PB-2");
        invite.findViewById(R.id.btn_next).performClick();
        // Both conditions are needed. The toast shows the refusal and the adapter swap shows the
        // reload, and waiting on only one could read the spinner while it is still changing.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && electorates.getAdapter() != shown);

        assertEquals("Bad Request", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        // An empty intros list confirms that the refused submit recorded nothing on the server.
        assertTrue(Backend.server().getState().intros.isEmpty());
        assertEquals(2, electorates.getCount());
        assertEquals("Kandy City", electorates.getItemAtPosition(1));
    }
}
