/*
 * Tests MyCardActivity opened through Home's menu, with PrintManager shadowed so print calls only
 * record their job names. Before each test the server is reset, the preferences hold nothing but a
 * fresh member token, and the recorded jobs are cleared. An unpaid member gets a "Payment
 * Required" dialog whose positive button leads to DialogPaymentActivity. A member marked paid sees
 * the server's card image with no dialog and can print it.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** The membership card from Home's menu, unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCardTest.PrintManagerProbe.class)
public class MyCardTest {

    /** The platform's print service is not there under Robolectric: this keeps the jobs handed to it. */
    @Implements(PrintManager.class)
    public static class PrintManagerProbe {
        /**
         * Static so the tests can read it without reaching the shadow instance. signIn clears it
         * so jobs from one test do not leak into the next.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobs.add(printJobName);
            // No job object is built; only the name is kept for the assertions.
            return null;
        }
    }

    @Before
    public void signIn() throws Exception {
        Backend.server().reset();
        // clear() drops keys left by earlier tests before the token is put in. commit writes
        // synchronously, so the screens built next read the token at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE).edit().clear()
                .putString("token", Backend.token("907654321V", "Member@123")).commit();
        PrintManagerProbe.jobs.clear();
    }

    private static MyCardActivity openMyCard() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_menu).performClick();
        ListView menu = home.findViewById(R.id.lv_menu);
        // Index 3 of the menu is the entry that leads to My Card. The child view at that index is
        // passed as the clicked view.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        return Robolectric.buildActivity(MyCardActivity.class, Backend.nextScreen()).setup().get();
    }

    @Test
    public void unpaidTheCardAsksForPaymentAndLeadsToThePaymentChoice() throws Exception {
        openMyCard();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment Required", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click queued, so the payment screen's intent is
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogPaymentActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
    }

    @Test
    public void paidTheCardShowsTheServersImageAndPrintsIt() throws Exception {
        // Marking the member paid before the card opens makes the card request return the image
        // instead of the payment prompt.
        Backend.server().markMemberPaid("907654321V");
        MyCardActivity card = openMyCard();
        ImageView image = card.findViewById(R.id.app_logo_image);
        // The server's card is 600 x 380; the layout's placeholder is square.
        Backend.await(() -> image.getDrawable() instanceof BitmapDrawable
                && image.getDrawable().getIntrinsicWidth() > image.getDrawable().getIntrinsicHeight());
        // A paid member must get no payment dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        card.findViewById(R.id.img_print).performClick();
        Backend.await(() -> !PrintManagerProbe.jobs.isEmpty());
        assertEquals("john.jpg - membership_card", PrintManagerProbe.jobs.get(0));
    }
}
