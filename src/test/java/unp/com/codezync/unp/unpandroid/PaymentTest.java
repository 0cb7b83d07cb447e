/*
 * Drives the EZ Cash and bill payment screens for a signed-in member against the server reached
 * through Backend. It checks that a payment is refused while its request is unpaid and goes
 * through once the server marks the request paid. signIn runs before each test: it resets the
 * server and stores a fresh token, so the paidMembers and payRequests checks see only what that
 * test did. pay opens the payment choice and follows the chosen screen, awaitDialog waits for a
 * dialog with a given title, and okLeadsHome checks the success path through to Home.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The payment choice, EZ Cash and bill payment against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Both payment tests compare the failure dialog against this text when the server refuses an
     * unpaid request.
     */
    private static final String REFUSED = "The payment was not approved by the billing service.";

    @Before
    public void signIn() throws Exception {
        // The reset comes before Backend.token, so the token is issued against fresh server state
        // and the member starts with no paid record.
        Backend.server().reset();
        // clear() drops keys left by earlier tests, so only the new token is stored. commit writes
        // at once, before any activity under test reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE).edit().clear()
                .putString("token", Backend.token("907654321V", "Member@123")).commit();
    }

    /** Chooses a way to pay, then submits the profile's phone with the agreement ticked. */
    private <T extends android.app.Activity> T pay(int choice, Class<T> screen) throws Exception {
        // setup() takes the activity through create, start and resume, so its click handlers are
        // live.
        DialogPaymentActivity payment = Robolectric.buildActivity(DialogPaymentActivity.class).setup().get();
        // The click is expected to start the chosen payment screen. That screen is then built from
        // the intent Backend.nextScreen returns.
        payment.findViewById(choice).performClick();
        T activity = Robolectric.buildActivity(screen, Backend.nextScreen()).setup().get();
        EditText number = activity.findViewById(R.id.txt_nicPassport);
        // The number field is filled from the member's profile after the screen opens. Submitting
        // before it holds the profile phone would send a different value.
        Backend.await(() -> number.getText().toString().equals("0719876543"));
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        // The caller reads the dialog this submit produces.
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    /**
     * Waiting for a matching title, rather than any dialog, matters because an earlier dialog such
     * as Payment Failed can still be the latest one while the next request is in flight.
     */
    private static AlertDialog awaitDialog(String title) throws InterruptedException {
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Checks the message, then that OK opens Home, then that the server records the member as
     * paid.
     */
    private static void okLeadsHome(AlertDialog success) throws Exception {
        assertEquals("Your payment is successful", shadowOf(success).getMessage());
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the OK click, so the Home intent exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
        assertTrue(Backend.server().getState().paidMembers.contains("907654321V"));
    }

    @Test
    public void ezCashIsRefusedUnpaidAndRecordsTheMemberOnceTheRequestIsMarkedPaid() throws Exception {
        EZCashPaymentActivity ezCash = pay(R.id.card_ez_cash, EZCashPaymentActivity.class);
        assertEquals(REFUSED, shadowOf(awaitDialog("Payment Failed")).getMessage());
        assertTrue(Backend.server().getState().paidMembers.isEmpty());

        // The test relies on EZ1001 being the request the first submit created. Marking it paid
        // lets the same screen's second submit succeed without rebuilding the screen.
        Backend.server().markRequestPaid("EZ1001");
        ezCash.findViewById(R.id.btn_submit).performClick();
        okLeadsHome(awaitDialog("Payment"));
    }

    @Test
    public void billPaymentIsRefusedUnpaidAndRecordsTheMemberOnceTheRequestIsMarkedPaid() throws Exception {
        BillPaymentActivity bill = pay(R.id.pay_by_bill, BillPaymentActivity.class);
        assertEquals(REFUSED, shadowOf(awaitDialog("Payment Failed")).getMessage());
        assertTrue(Backend.server().getState().paidMembers.isEmpty());

        Backend.server().markRequestPaid("PIN1001");
        bill.findViewById(R.id.btn_submit).performClick();
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals.
        Intent[] pinScreen = new Intent[1];
        Backend.await(() -> (pinScreen[0] = Backend.nextScreen()) != null);
        // The PIN screen must receive the paid request's id under KEY_SERVERID.
        assertEquals("PIN1001", pinScreen[0].getStringExtra("KEY_SERVERID"));
        // Six digits are typed next; the wrong-length test shows that five are refused.
        DialogVerificationActivity pin = Robolectric.buildActivity(DialogVerificationActivity.class, pinScreen[0]).setup().get();
        ((EditText) pin.findViewById(R.id.txt_digits)).setText("123456");
        pin.findViewById(R.id.btn_submit).performClick();
        okLeadsHome(awaitDialog("Payment"));
    }

    @Test
    public void aWrongLengthNumberOrPinShowsItsError() throws Exception {
        // Built without an intent and without passing through the payment choice.
        EZCashPaymentActivity ezCash = Robolectric.buildActivity(EZCashPaymentActivity.class).setup().get();
        EditText number = ezCash.findViewById(R.id.txt_nicPassport);
        // Waiting for the profile fill keeps it from overwriting the setText below.
        Backend.await(() -> number.getText().length() > 0);
        // Nine digits, one short of the ten-digit number used elsewhere, so the local length check
        // must fire.
        number.setText("071987654");
        ezCash.findViewById(R.id.btn_submit).performClick();
        assertEquals(ezCash.getString(R.string.err_msg_phone_number),
                ((TextInputLayout) ezCash.findViewById(R.id.input_layout_number)).getError());

        // Built without an intent, so the length check is reached with no request id present.
        DialogVerificationActivity pin = Robolectric.buildActivity(DialogVerificationActivity.class).setup().get();
        ((EditText) pin.findViewById(R.id.txt_digits)).setText("12345");
        pin.findViewById(R.id.btn_submit).performClick();
        assertEquals(pin.getString(R.string.err_msg_pin_number),
                ((TextInputLayout) pin.findViewById(R.id.input_layout_pin)).getError());
        // Neither rejected input may reach the server as a pay request.
        assertTrue(Backend.server().getState().payRequests.isEmpty());
    }

    @Test
    public void aPaymentRequestRefusedWithAnotherStatusShowsTheServersMessage() throws Exception {
        // A stored sign-in the server no longer accepts: it answers 401, not 400.
        RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        // Both payment screens share this failure path, so each is checked with the same refused
        // token.
        for (Class<? extends Activity> screen : Arrays.asList(BillPaymentActivity.class, EZCashPaymentActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // With the refused token the profile load ends in a Server Error dialog instead of
            // filling the number, so the number is typed by hand below.
            awaitDialog("Server Error");
            ((EditText) activity.findViewById(R.id.txt_nicPassport)).setText("0719876543");
            ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
            activity.findViewById(R.id.btn_submit).performClick();
            // The server's own 401 message must be shown, not REFUSED, for a status other than
            // 400.
            assertEquals("Authorization has been denied for this request.",
                    shadowOf(awaitDialog("Payment Failed")).getMessage());
        }
    }
}
