/*
 * Exercises member registration against the server reached through Backend. It covers the form,
 * the district, division and ward lists that load in turn, local field checks, server refusals,
 * and the role stored from a sign-in token. fillForm resets the server, waits for the districts,
 * types the shared values through type and picks Colombo. Tests then read the server State and the
 * CODEZYNC preferences to see what was sent and stored. A sign-up tapped before the districts
 * arrive must send nothing.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.State;
import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.AgeGroup;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Opens the register screen, waits for the districts, fills the form and picks Colombo. */
    private static Activity fillForm(String nicPassport, String phoneNumber) throws Exception {
        // The reset comes first so that a NIC registered by an earlier test cannot make this one
        // fail.
        Backend.server().reset();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spinner districts = register.findViewById(R.id.spinner_district);
        // Four entries: the prompt row at 0 plus the districts, with Colombo at 1 and Kandy at 3,
        // as the first test checks.
        Backend.await(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 4);
        type(register, nicPassport, phoneNumber);
        // Position 1 is Colombo; position 0 is only the prompt.
        districts.setSelection(1);
        // Idling lets the selection listener run, which starts loading that district's divisions.
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    private static void type(Activity register, String nicPassport, String phoneNumber) {
        ((EditText) register.findViewById(R.id.txt_userName)).setText("Sunil Fernando");
        ((EditText) register.findViewById(R.id.txt_email)).setText("sunil.fernando@example.com");
        ((EditText) register.findViewById(R.id.txt_password)).setText("Sunil@123");
        ((EditText) register.findViewById(R.id.txt_nicPassport)).setText(nicPassport);
        ((EditText) register.findViewById(R.id.txt_mobileNumber)).setText(phoneNumber);
    }

    @Test
    public void aFilledFormRegistersSignsInAndLeadsToThePaymentChoice() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // This age group is stored before the form loads, so the test can show that loading
        // districts leaves other stored data alone.
        db.addAgeGroup(new AgeGroup(1, "A1", "18-30"));
        Activity register = fillForm("881112223V", "0771112223");
        Spinner districts = register.findViewById(R.id.spinner_district);
        // The district list replaced the stored districts, not the age groups.
        assertEquals("A1", db.getAgeGroupCode("18-30"));
        assertEquals("Select your District", districts.getItemAtPosition(0));
        assertEquals("Colombo", districts.getItemAtPosition(1));
        assertEquals("Kandy", districts.getItemAtPosition(3));

        // The ward list follows the chosen division.
        Spinner divisions = register.findViewById(R.id.spinner_electoralDivision);
        Spinner wards = register.findViewById(R.id.spinner_electoralWard);
        // Three entries are the prompt plus the two Colombo divisions.
        Backend.await(() -> divisions.getCount() == 3);
        Backend.choose(divisions, "Colombo Central");
        Backend.await(() -> wards.getCount() == 3 && "Dematagoda".equals(wards.getItemAtPosition(1)));
        // Switching divisions must replace the ward list, so the ward at position 1 changes from
        // Dematagoda to Mattakkuliya.
        Backend.choose(divisions, "Colombo North");
        Backend.await(() -> "Mattakkuliya".equals(wards.getItemAtPosition(1)));
        // The codes asserted below are the ones the server holds for Colombo, the chosen division
        // and this ward.
        Backend.choose(wards, "Modara");

        register.findViewById(R.id.btn_signUp).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registered Successfully.", shadowOf(dialog).getMessage().toString());

        State.User user = Backend.server().getState().findByNic("881112223V");
        assertEquals("CMB", user.districtCode);
        assertEquals("CMB01", user.divisionCode);
        assertEquals("CMB01W2", user.wardCode);
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE);
        // Registering also signs in: the stored user id and the stored token must both map to the
        // new user on the server.
        assertEquals(user.id, preferences.getString("KEY_USERID", null));
        assertEquals(user.id, Backend.server().getState().tokens.get(preferences.getString("token", null)));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the success dialog leads to the payment choice.
        assertEquals(DialogPaymentActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aShortPhoneShowsItsFieldErrorAndARegisteredNicTheServerMessages() throws Exception {
        // A six-digit phone is too short, so the local check stops the request.
        Activity register = fillForm("851234567V", "077111");
        EditText phone = register.findViewById(R.id.txt_mobileNumber);
        register.findViewById(R.id.btn_signUp).performClick();
        assertEquals(register.getString(R.string.err_msg_phone_number), phone.getError().toString());
        // No dialog appears because no request was sent for the short phone.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        phone.setText("0771112223");
        register.findViewById(R.id.btn_signUp).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Register Failed", shadowOf(dialog).getTitle().toString());
        // The reset server already holds this NIC, so the refusal carries the server's own
        // message.
        assertEquals("NIC/Passport 851234567V is already registered.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aBadEmailShowsItsFieldErrorAndASignUpBeforeTheDistrictsArriveSendsNothing() throws Exception {
        Activity register = fillForm("881112223V", "0771112223");
        EditText email = register.findViewById(R.id.txt_email);
        // An address with nothing after the @ fails the email check.
        email.setText("sunil.fernando@");
        register.findViewById(R.id.btn_signUp).performClick();
        assertEquals(register.getString(R.string.err_msg_email), email.getError().toString());

        // Created and shown, but the district list's answer not yet handled.
        Activity early = Robolectric.buildActivity(RegisterActivity.class).create().start().resume().get();
        type(early, "881112223V", "0771112223");
        early.findViewById(R.id.btn_signUp).performClick();
        // Waiting until the district answer arrives gives any request the early click queued time
        // to show a dialog or register the NIC.
        Backend.await(() -> ((Spinner) early.findViewById(R.id.spinner_district)).getAdapter() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The server holds no user for this NIC, so the early click sent nothing.
        assertNull(Backend.server().getState().findByNic("881112223V"));
    }

    @Test
    public void aTokenListingFellowMemberBeforeAnotherRoleKeepsTheFellowMemberRole() throws Exception {
        Backend.server().reset();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This member's token lists "FellowMember,DistrictLevelAuth".
        type(register, "907654321V", "0719876543");
        ((EditText) register.findViewById(R.id.txt_password)).setText("Member@123");
        // The sign-in request is called directly, without a sign-up, so only the token handling is
        // exercised.
        register.sendTokenRequest();
        // Any dialog is taken as the sign that the token answer has been handled.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE);
        // The fellow member role must be stored even though another role follows it in the token.
        assertEquals("FellowMember", preferences.getString("KEY_USER_ROLE_FELLOW_MEMBER", null));
    }
}
