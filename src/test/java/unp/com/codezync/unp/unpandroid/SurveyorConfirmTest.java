/*
 * Checks the one-time-code screen shown after sign-in. The code arrives either through an
 * intercepted SMS broadcast or by typing. A correct code leads to Manage Surveys, with the user
 * id, NIC and profile name stored in shared preferences. signIn resets the server so it holds a
 * fresh code for the NIC, grants the SMS permissions and opens the screen with token and phone
 * extras. smsPdu builds the raw PDU the broadcast carries, and assertOpensManageSurveys also
 * checks that no second screen follows.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

@RunWith(RobolectricTestRunner.class)
public class SurveyorConfirmTest {

    private Application app;
    private SurveyorConfirm screen;
    private EditText txtOtp;

    /** The surveyor has signed in, so the server holds a code for the SMS; login opens this screen. */
    @Before
    public void signIn() throws Exception {
        Backend.server().reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        Intent intent = new Intent(app, SurveyorConfirm.class);
        intent.putExtra("token", Backend.token("851234567V", "Survey@123"));
        intent.putExtra("phone", "0771234567");
        screen = Robolectric.buildActivity(SurveyorConfirm.class, intent).setup().get();
        txtOtp = screen.findViewById(R.id.txt_otp);
    }

    @Test
    public void theCodeArrivingBySmsOpensManageSurveys() throws Exception {
        String code = Backend.server().getOtp("851234567V");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new byte[][]{smsPdu("Your UNP code is " + code)});
        sms.putExtra("format", "3gpp");
        // The receiver runs on the main looper, so the looper is idled before the field is read.
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, txtOtp.getText().toString());

        assertOpensManageSurveys();
    }

    @Test
    public void aTypedCodePassesOnlyWhenRight() throws Exception {
        String code = Backend.server().getOtp("851234567V");
        // Chooses a six-digit code other than the real one: 111111, or 222222 when the server's
        // code happens to be 111111.
        type(code.equals("111111") ? "222222" : "111111");
        Backend.await(() -> txtOtp.getError() != null);
        assertEquals("Invalid Pin", txtOtp.getError().toString());
        assertNull(Backend.nextScreen());

        // The field is cleared so the right code is not appended after the wrong one.
        txtOtp.setText("");
        type(code);
        assertOpensManageSurveys();
    }

    /**
     * Appends one character at a time so each digit arrives as its own edit, as it would from a
     * keyboard.
     */
    private void type(String text) {
        for (char digit : text.toCharArray()) {
            txtOtp.append(String.valueOf(digit));
        }
    }

    /**
     * The user id and then the profile are fetched and stored, and Manage Surveys opens, once: the
     * code was sent once.
     */
    private void assertOpensManageSurveys() throws Exception {
        // A one-element array lets the lambda keep the intent it polls for, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = Backend.nextScreen()) != null);
        assertEquals(ManageSurveyActivity.class.getName(), next[0].getComponent().getClassName());
        SharedPreferenceReader preferences = new SharedPreferenceReader(app);
        assertEquals("u1", preferences.getConfiguration("KEY_USERID"));
        // The NIC is awaited separately because the profile is stored after the user id; the name
        // is checked only once the NIC is there.
        Backend.await(() -> "851234567V".equals(preferences.getConfiguration("KEY_NICPASSPORT")));
        assertEquals("Nimal Perera", preferences.getConfiguration("KEY_USERNAME"));
        // Idles the main looper for about half a second, in 20 ms steps. A duplicate verification,
        // had one been sent, would then have time to start another screen before the final null
        // check.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(Backend.nextScreen());
    }

    /**
     * An SMS-DELIVER PDU (3GPP TS 23.040) from +94771234567 with the text in the GSM 7-bit
     * alphabet, where letters, digits and spaces have their ASCII codes.
     */
    private static byte[] smsPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // No SMSC; SMS-DELIVER; 11-digit international sender in swapped semi-octets; protocol 0;
        // 7-bit coding; timestamp.
        byte[] header = {0x00, 0x04, 0x0B, (byte) 0x91, 0x49, 0x77, 0x21, 0x43, 0x65, (byte) 0xF7, 0x00, 0x00,
                0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00};
        pdu.write(header, 0, header.length);
        // The user-data length counts septets rather than bytes, so it equals the number of
        // characters.
        pdu.write(text.length());
        int bits = 0;
        int value = 0;
        for (char c : text.toCharArray()) {
            // Each character adds seven bits above any bits left over, and write keeps only the
            // low eight bits of value, so the higher bits stay for the next byte. Two characters
            // make 14 bits: one byte is written, six bits remain, and the final write flushes
            // them, two bytes in all. Eight characters fill exactly seven bytes and leave nothing
            // to flush.
            value |= c << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(value);
                value >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(value);
        }
        return pdu.toByteArray();
    }
}
