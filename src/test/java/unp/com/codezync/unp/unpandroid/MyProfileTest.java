/*
 * Signs a member in and opens MyProfileActivty, waiting until both the division and ward spinners
 * have adapters. It checks the name and NIC shown, and that the member's own division and ward are
 * preselected. It then checks that choosing another division reloads the wards.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Test
    public void theProfileShowsTheMembersDivisionsAndWards() throws Exception {
        Backend.server().reset();
        Backend.signIn("907654321V", "Member@123");
        MyProfileActivty profile = Robolectric.buildActivity(MyProfileActivty.class).setup().get();
        final Spinner divisions = profile.findViewById(R.id.spinner_electoralDivision);
        final Spinner wards = profile.findViewById(R.id.spinner_electoralWard);
        // Both adapters are set by asynchronous requests; until then getAdapter returns null.
        Backend.await(() -> divisions.getAdapter() != null && wards.getAdapter() != null);

        assertEquals("Kamala Silva", ((TextView) profile.findViewById(R.id.lbl_userName)).getText().toString());
        assertEquals("907654321V", ((TextView) profile.findViewById(R.id.lbl_nicPassport)).getText().toString());
        // The divisions of Kandy with the member's own selected; the wards of that division.
        assertEquals(2, divisions.getAdapter().getCount());
        assertEquals("Kandy City", divisions.getSelectedItem());
        assertEquals(1, wards.getAdapter().getCount());
        assertEquals("Bogambara", wards.getSelectedItem());

        // Another division brings its own wards.
        Backend.choose(divisions, "Senkadagala");
        Backend.await(() -> "Peradeniya".equals(wards.getSelectedItem()));
        assertEquals(1, wards.getAdapter().getCount());
    }
}
