/*
 * Base for the Robolectric tests: before each test it empties the shared external storage folder
 * and makes sure a server answers at the host and port of config_url, starting one as a separate
 * Java process when none does. Its static helpers drive MainActivity, wait on the main looper for
 * asynchronous results, build the screens that get started, and read back the latest snackbar
 * message.
 */
package com.braderia.saphalam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gc.materialdesign.widgets.SnackBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in result server the way the README does, and drives the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * FileProvider keeps the roots that it resolved first for the whole process, so every test
     * keeps this one external storage folder, emptied.
     */
    @Before
    public void keepOneExternalStorage() throws IOException {
        // Relative to the working directory of the test run, so the folder lives under target.
        File storage = new File("target/external-storage").getAbsoluteFile();
        File[] saved = new File(storage, "Saphalam").listFiles();
        // listFiles returns null when the folder does not exist yet, as before the first test that
        // writes to it, so the loop then runs over nothing.
        for (File file : saved == null ? new File[0] : saved) {
            Files.delete(file.toPath());
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    @Before
    public void startResultServer() throws Exception {
        // Once a server answers, later tests reuse it instead of starting another.
        if (serverAnswers()) {
            return;
        }
        // Runs the single-file source with the same JDK that runs the tests; its output goes to a
        // log file so a full pipe cannot block the process.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/ResultServer.java").redirectErrorStream(true)
                .redirectOutput(new File("target/result-server.log")).start();
        // The server outlives each test class and is stopped only when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms for up to 300 tries, about 30 seconds; if it never answers, the
        // method returns without failing.
        for (int i = 0; i < 300 && !serverAnswers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean serverAnswers() {
        Uri config = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.config_url));
        // Only a TCP connection is opened; no request is sent.
        try (Socket ignored = new Socket(config.getHost(), config.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The config document that the stand-in server serves. */
    static JSONObject config() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/config.json"))));
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 20 ms make the 20-second limit; idling runs the callbacks that Volley
        // posts to the main thread.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The main screen after its config has loaded. */
    static MainActivity launchMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !main.pg.isShowing());
        return main;
    }

    /** Looks a result up from the main screen and returns the intent that it starts. */
    static Intent lookUp(MainActivity main, int courseId, String regNo, String dob) throws InterruptedException {
        main.<android.widget.RadioButton>findViewById(courseId).setChecked(true);
        main.<TextView>findViewById(R.id.text_regnum).setText(regNo);
        main.<TextView>findViewById(R.id.text_dob).setText(dob);
        main.findViewById(R.id.btn_submit).performClick();
        return nextStarted(main);
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only looks, while get removes the intent, so a later call sees the one started
        // after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the latest message that Utils.showMessage showed. */
    static String shownMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SnackBar) {
                return shown.get(i).<TextView>findViewById(android.R.id.message).getText().toString();
            }
        }
        return null;
    }
}
