/*
 * Checks the forgot-password flow against the local server. A helper types the NIC/passport and
 * submits, and each test follows one outcome. A known NIC moves to the verification screen
 * carrying that NIC. An unknown NIC leaves an alert with the server's title and message.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /** Opens the forgot password screen, types the NIC/passport and presses submit. */
    private static void requestReset(String nicPassport) throws Exception {
        // Makes sure the server is running even when this class runs alone, since no @Before
        // starts it.
        Backend.server();
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.txt_nicPassport)).setText(nicPassport);
        // The click only sends the request. Callers must wait with Backend.await until the reply
        // has been handled.
        forgot.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aKnownNicLeadsToPasswordVerificationNamingIt() throws Exception {
        requestReset("907654321V");
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it took. nextScreen removes the intent from
        // the queue, so calling it again would return null.
        Backend.await(() -> (next[0] = Backend.nextScreen()) != null);
        assertEquals(PasswordVerificationActivity.class.getName(), next[0].getComponent().getClassName());

        // Building with the captured intent gives the verification screen the extras the
        // forgot-password screen put into it.
        Activity verification = Robolectric.buildActivity(PasswordVerificationActivity.class, next[0]).setup().get();
        assertEquals("907654321V", ((TextView) verification.findViewById(R.id.lbl_nicPassport)).getText().toString());
    }

    @Test
    public void anUnknownNicShowsTheServerMessage() throws Exception {
        requestReset("111111111V");
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password Reset Failed", shadowOf(dialog).getTitle().toString());
        assertEquals("No member is registered with this NIC/Passport.", shadowOf(dialog).getMessage().toString());
    }
}
