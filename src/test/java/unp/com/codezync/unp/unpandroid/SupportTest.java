/*
 * Reaches the support screen through Home's menu as a signed-in member, then checks its two
 * contact actions. The call dialog starts an ACTION_CALL intent with a tel URI only once
 * CALL_PHONE is granted. Email opens a chooser wrapping an ACTION_SEND intent addressed to the
 * support address. openSupport runs before each test and keeps the shadow application, whose queue
 * of started activities the tests read.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Support's call dialog and email chooser, from Home's menu. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private SupportActivity support;
    private ShadowApplication application;

    @Before
    public void openSupport() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE).edit().clear()
                .putString("token", Backend.token("907654321V", "Member@123")).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu is opened before one of its items is clicked.
        home.findViewById(R.id.btn_menu).performClick();
        ListView menu = home.findViewById(R.id.lv_menu);
        // Item 5 is expected to be Support; it is passed as both the position and the id.
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        // Support is built from the intent Home started, so it receives whatever extras Home put
        // in it.
        support = Robolectric.buildActivity(SupportActivity.class, Backend.nextScreen()).setup().get();
        application = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theCallDialogCallsOnlyWithTheCallPhoneGrant() {
        support.findViewById(R.id.btn_callSupport).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.call).performClick();
        // Without the grant, the click starts nothing.
        assertNull(application.getNextStartedActivity());

        // Granting the permission on the shadow application lets the same dialog's call button
        // start the call.
        application.grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.call).performClick();
        Intent call = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
    }

    @Test
    public void emailOpensAChooserForTheSupportAddress() {
        support.findViewById(R.id.btn_emailUs).performClick();
        Intent chooser = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
