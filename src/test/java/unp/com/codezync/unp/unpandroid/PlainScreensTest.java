/*
 * Opens each screen that needs no server data and checks that its title view is shown with a
 * loaded custom typeface rather than the default one.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void eachPlainScreenOpensWithItsLayoutAndFonts() {
        // Every listed screen must have a view with id lbl_title. Otherwise findViewById returns
        // null and the loop fails with a NullPointerException.
        Class<?>[] screens = {StartUpActivity.class, NewMemberActivity.class, IntroduceMember2Activity.class,
                ConfirmPaymentActivity.class, AboutUsActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            TextView title = activity.findViewById(R.id.lbl_title);
            // The screen's class name is the assertion message, so a failure names the screen.
            assertTrue(screen.getSimpleName(), title.isShown());
            assertNotNull(screen.getSimpleName(), title.getTypeface());
            assertNotEquals(screen.getSimpleName(), Typeface.DEFAULT, title.getTypeface());
        }
    }
}
