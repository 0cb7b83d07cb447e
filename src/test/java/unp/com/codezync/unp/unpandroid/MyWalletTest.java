/*
 * Tests My Wallet and the screens it leads to, mostly as a member signed in and reaching the
 * wallet through Home. One test seeds the server with an introduction and two payments, then
 * checks the balance and the counts. Another fills IntroduceMember through linked district,
 * division and ward spinners, then checks the stored user and the payment screen that opens. A
 * third pays for an existing member through the card_ez_cash option and sees the wallet's paid
 * count rise. The rest cover refusals and leaving the wallet while its requests are held. Holding
 * the server state's lock is how tests delay the server's answers.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;
import standin.server.StandInServer;
import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.AgeGroup;

@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    /** The member signs in and opens My Wallet from Home. */
    private MyWalletActivity openWallet() throws Exception {
        // Signing in first gives Home, and the wallet opened from it, a token for their requests.
        Backend.signIn("907654321V", "Member@123");
        return Robolectric.buildActivity(MyWalletActivity.class, Backend.openFromHome("My Wallet")).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(MyWalletActivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsBalanceAndMemberCountsAndLeadsToInviteAndPay() throws Exception {
        StandInServer server = Backend.server();
        server.reset();
        // The member introduced the surveyor and paid for two existing members.
        State state = server.getState();
        // Making u2 the introducer of u1 yields the introduced count of 1; u2 is the user id the
        // member's login stores.
        state.findUser("u1").introducedBy = "u2";
        for (int i = 0; i < 2; i++) {
            State.Payment payment = new State.Payment();
            payment.payerId = "u2";
            // With i = 0 and 1 this builds "800000000V" and "810000000V", two distinct member NICs
            // paid for by u2.
            payment.member = "8" + i + "0000000V";
            payment.existingMember = true;
            state.payments.add(payment);
        }

        MyWalletActivity wallet = openWallet();
        // The three labels fill from separate answers, so all three are awaited together before
        // the buttons are tried.
        Backend.await(() -> text(wallet, R.id.lbl_currentValue).equals("Rs.500")
                && text(wallet, R.id.noOfIntrMembers).equals("1") && text(wallet, R.id.noOfPaidMembers).equals("2"));

        wallet.findViewById(R.id.btn_invite).performClick();
        assertEquals(IntroduceMember.class.getName(), Backend.nextScreen().getComponent().getClassName());
        wallet.findViewById(R.id.btn_pay).performClick();
        assertEquals(ExistingMemberActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
    }

    @Test
    public void anInvitedMemberIsRegisteredInTheirWardThenOfferedPayment() throws Exception {
        Backend.server().reset();
        openWallet().findViewById(R.id.btn_invite).performClick();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The age group is stored before the form loads districts, so the later lookup shows that
        // table was left alone.
        db.addAgeGroup(new AgeGroup(1, "A1", "18-30"));
        IntroduceMember form = Robolectric.buildActivity(IntroduceMember.class, Backend.nextScreen()).setup().get();
        type(form, R.id.txt_userName, "Sunil Fernando");
        type(form, R.id.txt_email, "sunil.fernando@example.com");
        type(form, R.id.txt_password, "Sunil@123");
        type(form, R.id.txt_nicPassport, "881112223V");
        type(form, R.id.txt_mobileNumber, "076555444");

        Spinner districts = form.findViewById(R.id.spinner_district);
        Spinner divisions = form.findViewById(R.id.spinner_electoralDivision);
        Spinner wards = form.findViewById(R.id.spinner_electoralWard);
        // Each spinner fills only after the one above it is chosen. Districts load first, choosing
        // Colombo loads divisions, and choosing Colombo North shows the ward row and then loads
        // wards.
        Backend.await(() -> districts.getCount() > 1);
        Backend.choose(districts, "Colombo");
        Backend.await(() -> divisions.getCount() > 1);
        Backend.choose(divisions, "Colombo North");
        Backend.await(() -> form.findViewById(R.id.ll_electoralWard).getVisibility() == View.VISIBLE);
        Backend.await(() -> wards.getCount() > 1);
        Backend.choose(wards, "Modara");
        // The districts replaced the stored districts, not the age groups.
        assertEquals("A1", db.getAgeGroupCode("18-30"));
        // A nine-digit phone is refused on its field before anything is sent.
        form.findViewById(R.id.btn_next).performClick();
        // The nine-digit number gets the phone error on its field, and the server has no user with
        // the new NIC.
        assertEquals(form.getString(R.string.err_msg_phone_number),
                ((EditText) form.findViewById(R.id.txt_mobileNumber)).getError());
        assertNull(Backend.server().getState().findByNic("881112223V"));

        // Ten digits pass the field check, so this submit is sent.
        type(form, R.id.txt_mobileNumber, "0765554443");
        form.findViewById(R.id.btn_next).performClick();
        Backend.await(form::isFinishing);

        // The server stored the codes for the chosen district, division and ward, the "Intro"
        // channel, and u2 as introducer.
        State.User member = Backend.server().getState().findByNic("881112223V");
        assertEquals("CMB", member.districtCode);
        assertEquals("CMB01", member.divisionCode);
        assertEquals("CMB01W2", member.wardCode);
        assertEquals("Intro", member.memberChannel);
        assertEquals("u2", member.introducedBy);
        Intent payment = Backend.nextScreen();
        assertEquals(DialogPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen is handed the new member's NIC.
        assertEquals("881112223V", payment.getStringExtra("KEY_MEMBER_NIC"));

        // Next tapped before the district list has come does nothing (the test holds the server).
        synchronized (Backend.server().getState()) {
            IntroduceMember early = Robolectric.buildActivity(IntroduceMember.class).setup().get();
            early.findViewById(R.id.btn_next).performClick();
            // Checked inside the block, before the lock is released and the district request can
            // be answered.
            assertFalse(early.isFinishing());
        }
    }

    @Test
    public void anUnpaidExistingMemberIsCheckedPaidForAndCountedInTheWallet() throws Exception {
        StandInServer server = Backend.server();
        server.reset();
        // Pay opens ExistingMemberActivity. The NIC typed next is the surveyor's, which is unpaid
        // after the reset.
        openWallet().findViewById(R.id.btn_pay).performClick();
        ExistingMemberActivity check = Robolectric.buildActivity(ExistingMemberActivity.class, Backend.nextScreen())
                .setup().get();
        type(check, R.id.txt_nicPassport, "851234567V");
        check.findViewById(R.id.btn_submit).performClick();
        Backend.await(check::isFinishing);

        Intent choice = Backend.nextScreen();
        assertEquals(DialogPaymentActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("851234567V", choice.getStringExtra("KEY_MEMBER_NIC"));
        Robolectric.buildActivity(DialogPaymentActivity.class, choice).setup().get()
                .findViewById(R.id.card_ez_cash).performClick();
        EZCashPaymentActivity ezCash = Robolectric.buildActivity(EZCashPaymentActivity.class, Backend.nextScreen())
                .setup().get();
        // The payment screen fills the NIC field from its own load; the test waits for that before
        // ticking the box and submitting.
        Backend.await(() -> ((EditText) ezCash.findViewById(R.id.txt_nicPassport)).getText().length() > 0);
        ((CheckBox) ezCash.findViewById(R.id.checkBox)).setChecked(true);
        // Marks the request "EZ1001" as paid on the server before submit, so the payment
        // completes.
        server.markRequestPaid("EZ1001");
        ezCash.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> server.getState().paidMembers.contains("851234567V"));
        // The payment came through the Pay path, so it is recorded as for an existing member.
        assertTrue(server.getState().payments.get(0).existingMember);

        // Built directly rather than from Home; the count of 1 is the payment just made.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Backend.await(() -> text(wallet, R.id.noOfPaidMembers).equals("1"));
    }

    @Test
    public void anAlreadyPaidMemberAndAnEmptyNicAreRefused() throws Exception {
        StandInServer server = Backend.server();
        server.reset();
        server.markMemberPaid("851234567V");
        Backend.signIn("907654321V", "Member@123");
        // As the wallet's Pay opens it.
        ExistingMemberActivity check = Robolectric.buildActivity(ExistingMemberActivity.class).setup().get();

        type(check, R.id.txt_nicPassport, "851234567V");
        check.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alreadyPaid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Already Paid Member", shadowOf(alreadyPaid).getTitle().toString());

        type(check, R.id.txt_nicPassport, "");
        check.findViewById(R.id.btn_submit).performClick();
        // The wait is for a dialog object other than the first, which shows that the empty NIC
        // raised its own alert.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != alreadyPaid);
        assertEquals("Already Paid Member", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        assertFalse(check.isFinishing());
        // Neither attempt finished the screen or started another one.
        assertNull(Backend.nextScreen());
    }

    @Test
    public void leavingTheWalletBeforeItsRequestsFailShowsNoDialog() throws Exception {
        // Makes sure the server is running, without a reset.
        Backend.server();
        // A stored sign-in the server no longer accepts, so both wallet requests fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        // Declared outside the block so the wait after it can still read the dialog.
        Dialog loading;
        // The server answers only once the user has left: the test holds its state till then.
        synchronized (Backend.server().getState()) {
            ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
            // Right after setup the newest dialog is the loading one the wallet shows while its
            // requests run.
            loading = ShadowDialog.getLatestDialog();
            wallet.get().onBackPressed();
            // The activity is destroyed while the lock is still held, so it is gone before any
            // answer arrives.
            wallet.pause().stop().destroy();
        }
        // The loading dialog closes once the failures come back; no alert may appear for the
        // destroyed activity.
        Backend.await(() -> !loading.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
