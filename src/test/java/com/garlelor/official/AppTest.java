package com.garlelor.official;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import backend.RewardsBackend;

import com.garlelor.official.activity.HomeActivity;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against the stand-in backend on a loopback port, started once per run from the
 * data file in stubs/ and reset before each test; ROOT_URL points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * An account in the data file, bound to device "test-device". The withdrawals in HistoryTest
     * show that it starts with 100 points.
     */
    static final String MOBILE = "5550001";
    static final String PASSWORD = "secret";
    /**
     * Static, so one server serves every test class in the run.
     */
    static RewardsBackend backend;
    static int port;
    Application app;

    @Before
    public void startBackend() throws Exception {
        if (port == 0) {
            // Binding port 0 yields a free port. The socket is closed so the backend can bind that
            // port.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            // Set only once, since the port stays the same for the whole run.
            System.setProperty("rewards.root_url", "http://127.0.0.1:" + port + "/api/");
        }
        // This is null after backendDownShowsTheErrorDialog stops the server; a new one then
        // starts on the same port.
        if (backend == null) {
            backend = new RewardsBackend(port, data());
        }
        // Loads the file anew before each test, undoing reload calls and balance changes left by
        // the last test.
        backend.load(data());
        app = RuntimeEnvironment.getApplication();
        // Runs before any activity, so requests go to a queue of this test's application.
        newProcess();
        // The device id the accounts are bound to; anotherDeviceIsTold overrides it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    /** RequestHandler keeps the queue of the process's first application; each test has a new one. */
    static void newProcess() throws Exception {
        java.lang.reflect.Field instance = RequestHandler.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Properties data() throws Exception {
        return RewardsBackend.read(Path.of("stubs/backend/backend.properties"));
    }

    static void reload(String... keysAndValues) throws Exception {
        Properties data = data();
        // Arguments come in key and value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException. Starting from the file means only the keys given here
        // differ.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        backend.load(data);
    }

    /** Logs in through the backend's login endpoint and stores the session as the app does. */
    JSONObject loginAs(String mobile) throws Exception {
        // Form values are sent unencoded, so the mobile and the password must hold no & or =.
        JSONObject user = post("v1/userLogin.php", "email=" + mobile + "&password=" + PASSWORD);
        // This is the same store the app reads, so screens opened afterwards see the user as
        // logged in.
        SharedPrefManager.getInstance(app).userLoginAdd(user.getInt("id"), user.getString("email"),
                user.getString("hash"), user.getBoolean("login"));
        return user;
    }

    /** Opens Home as the given user, logged in before the app starts. */
    HomeActivity home(String mobile) throws Exception {
        loginAs(mobile);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Types into the login screen and presses LOGIN, as the user does. */
    static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    /** Asks the backend directly as the logged-in user, with more query values after the user's. */
    JSONObject get(String path, String more) throws Exception {
        // more is appended right after the hash, and callers start it with &.
        return answer((HttpURLConnection) new URL(System.getProperty("rewards.root_url") + path
                + SharedPrefManager.getInstance(app).getUsernameHash() + more).openConnection());
    }

    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("rewards.root_url") + path).openConnection();
        // setDoOutput turns the request into a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return answer(connection);
    }

    private static JSONObject answer(HttpURLConnection connection) throws Exception {
        // An HTTP error status makes getInputStream throw, which fails the test.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    int balance() throws Exception {
        return get("v1/user_data.php", "").getJSONArray("datas").getJSONObject(0).getInt("point");
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 10000 ms is the ten-second limit.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the Volley callbacks delivered to the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Volley works on its own threads, and the pause gives them time before the next idle.
            Thread.sleep(20);
        }
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for a dialog on screen that holds the given view, and returns the newest such. */
    static Dialog dialogWith(int viewId) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                    // There is no break, so the last match in shown order wins.
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a dialog on screen whose view shows the given text, and returns it. */
    static Dialog dialogShowing(int viewId, String text) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        // The assignment in the last term only records the match; it is never null, so it does not
        // change the result.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(viewId) instanceof TextView
                && ((TextView) dialog.findViewById(viewId)).getText().toString().startsWith(text)
                && (found[0] = dialog) != null));
        return found[0];
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /**
     * Peek waits without taking the start and get then takes it, so each call returns a different
     * start.
     */
    Intent nextStarted() throws InterruptedException {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        // setup runs create, start and resume, so any requests started there are already queued.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
