/*
 * Drives the app from launch to its first settled screen under Robolectric. It starts the local
 * server, launches SplashScreenActivity, then keeps advancing the main looper and building each
 * activity the app starts. This stops once two wall-clock seconds pass with no new screen. The
 * last activity built is reported: its visible texts are printed, along with those of a showing
 * dialog, and its decor view is drawn into a PNG.
 */
package unp.com.codezync.unp.unpandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, run by the README's start command and not by the test run: the stand-in server
 * comes up, the launcher starts SplashScreenActivity, the splash time passes, and the screen then
 * shown is printed with its visible texts and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first, so any request the screens send has a server to answer.
        Backend.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashScreenActivity.class);
        // setup() runs create, start, resume and visible, so work the splash screen posts with a
        // delay is queued on the main looper.
        Activity shown = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // Follows each screen the app opens until none opens for two seconds.
        long quietSince = System.currentTimeMillis();
        // The quiet window is measured in real time, while each pass advances the looper's clock
        // by 500 ms. Timed posts such as the splash delay therefore fire within a few passes.
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Taking an intent removes it from the application's queue, so each started screen is
            // built only once.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as a permission request, go to the system.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The previous activity is left as it is, not finished. Only the newest one is
                // reported.
                shown = Robolectric.buildActivity(screen, next).setup().get();
                // Each new screen restarts the two-second window, giving it time to start a
                // further screen.
                quietSince = System.currentTimeMillis();
            }
            // A short real pause lets background threads, such as network callbacks, post their
            // results before the next idle.
            Thread.sleep(50);
        }

        System.out.println("Screen: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());
        // Only the most recent dialog is checked, and only while it is showing, so a dismissed one
        // is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }

        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Drawing onto its canvas renders the
        // whole hierarchy, which native graphics mode turns into real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in a target folder under the working directory.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so returning here skips a
        // hidden subtree entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A non-empty text prints as is, and plain TextViews always print their text. Only an
            // empty EditText falls back to its hint, as the screen shows it; for example, an empty
            // box with hint Password prints Password.
            CharSequence shownText = text.getText().length() > 0 || !(text instanceof EditText) ? text.getText() : text.getHint();
            if (shownText != null && shownText.length() > 0) {
                System.out.println("  " + shownText);
            }
        }
        // Children are visited depth-first in child order, so texts print in layout-tree order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
