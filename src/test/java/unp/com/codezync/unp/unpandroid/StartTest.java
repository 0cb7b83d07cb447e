/*
 * Checks where the splash screen leads. Without a token it goes to login. With a token the server
 * accepts, it goes to the voting report or to Home depending on the stored role. A refused token
 * brings an Invalid Token dialog, and a stored surveyor who is offline goes to the voting report.
 * Each test runs the splash, advances the main looper three seconds so its delayed work runs, and
 * then reads the next started screen through Backend. One test instead starts BackgroundService
 * directly and waits for it to stop itself.
 */
package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CODEZYNC", Context.MODE_PRIVATE);
    }

    /** Launches the splash, lets its time pass and answers the screen it then opens. */
    private static String screenAfterSplash() throws InterruptedException {
        // setup() alone does not run delayed work posted by the splash; idleFor advances the
        // looper clock past it.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent[] next = new Intent[1];
        // The next screen can depend on a server answer, so the test polls for it.
        Backend.await(() -> (next[0] = Backend.nextScreen()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void withNoStoredTokenTheSplashLeadsToLogin() {
        // Robolectric gives each test fresh preferences, so no token is stored and the next screen
        // is read without a wait.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
    }

    @Test
    public void anAcceptedTokenLeadsASurveyorToTheVotingReportAndAnyoneElseHome() throws Exception {
        // The SURVEYOR key is what sends an accepted token to the voting report.
        preferences().edit().putString("token", Backend.token("851234567V", "Survey@123"))
                .putString("SURVEYOR", "Surveyor").commit();
        assertEquals(votingReportActtivity.class.getName(), screenAfterSplash());

        // clear() removes the SURVEYOR key first, so the same splash logic now leads Home.
        preferences().edit().clear().putString("token", Backend.token("907654321V", "Member@123"))
                .putString("KEY_USER_ROLE_FELLOW_MEMBER", "FellowMember").commit();
        assertEquals(HomeActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void aRefusedTokenShowsInvalidTokenAndOkLeadsToLogin() throws Exception {
        // The return value is ignored; the call is made only for its effect before the splash
        // sends its token.
        Backend.server();
        // The server never issued this token, so it refuses the check.
        preferences().edit().putString("token", "not-a-token-the-server-issued").commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Token", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), Backend.nextScreen().getComponent().getClassName());
    }

    @Test
    public void theRegisteredBackgroundServiceStartsAndHandlesItsIntent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundService.class);
        // startCommand(0, 1) passes no flags and start id 1.
        BackgroundService service = Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1).get();
        // The service must stop itself once it has handled its intent.
        Backend.await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void offlineAStoredSurveyorGoesToTheVotingReport() throws Exception {
        preferences().edit().putString("token", "stored-token").putString("SURVEYOR", "Surveyor").commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network puts the splash on its offline path, which decides from
        // the stored role alone.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(votingReportActtivity.class.getName(), screenAfterSplash());
    }
}
