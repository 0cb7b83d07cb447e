package unp.com.codezync.unp.unpandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

/**
 * The stand-in server on the port the app's serviceUri names, started once for all tests, and a
 * wait that runs the main looper until the app has handled the server's answers.
 */
public final class Backend {

    /**
     * One server serves the whole JVM. Tests reset its state between cases rather than restart it.
     */
    private static StandInServer server;

    private Backend() {
    }

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            // The port must match the app's serviceUri, or the app's requests reach nothing.
            server = new StandInServer(8090);
            server.start();
        }
        return server;
    }

    /** Signs in on the server as the login screen does and answers the access token. */
    public static String token(String nicPassport, String password) throws Exception {
        // This is a password grant posted as a form body. The answer is JSON carrying
        // access_token.
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getBaseUrl() + "token").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("grant_type=password&username=" + nicPassport + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes next() return the whole body as one token.
        try (InputStream in = connection.getInputStream(); Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(body.next()).getString("access_token");
        }
    }

    /**
     * Signs a member (not a surveyor) in on the login screen as a user would; returns once the token
     * and the member's region are stored, with the screen login opened taken off the queue.
     */
    public static void signIn(String nicPassport, String password) throws Exception {
        server();
        Application application = RuntimeEnvironment.getApplication();
        SurveyDataBase surveyDataBase = SurveyDataBase.getInstance(application);
        // Clearing the poll rows first means the wait below sees rows from this sign-in, not from
        // an earlier test.
        surveyDataBase.electionPollDao().deleteAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_username)).setText(nicPassport);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        SharedPreferenceReader preferences = new SharedPreferenceReader(application);
        // The wait needs both the token and the region's poll rows. Waiting on the token alone
        // could return before the region is stored.
        await(() -> preferences.getConfiguration("token") != null
                && !surveyDataBase.electionPollDao().getElectionPollList().isEmpty());
        // This takes the screen login started off the queue, so the caller's next nextScreen()
        // sees only later screens.
        nextScreen();
    }

    /** Opens Home, taps its menu entry with this label and answers the screen that entry started. */
    public static Intent openFromHome(String entry) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_menu).performClick();
        ListView menu = home.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            // Every matching entry is clicked. A label not in the menu clicks nothing, and
            // nextScreen() then returns null.
            if (entry.equals(menu.getItemAtPosition(i))) shadowOf(menu).performItemClick(i);
        }
        return nextScreen();
    }

    /** The next screen the app started, skipping system intents such as permission requests. */
    public static Intent nextScreen() {
        Intent next;
        do {
            // getNextStartedActivity removes the intent it returns. Null means the queue is empty.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Picks the spinner's item with this text, as a tap on it would. */
    public static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // The last match is the one selected. A text not in the spinner leaves the selection
            // unchanged.
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        // A frame's time passes, so the spinner lays out and tells its listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Idles the main looper between checks so posted callbacks and server answers are handled.
     * Fails the test after 15 s instead of hanging.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
