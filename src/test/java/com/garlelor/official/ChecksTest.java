/*
 * Drives the start-up and session checks end to end. Each test changes the backend data or the
 * device settings, opens a screen, and waits for the dialog its check shows. It then asserts
 * whether that dialog can be cancelled and what its buttons do.
 */
package com.garlelor.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.garlelor.official.activity.HomeActivity;
import com.garlelor.official.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChecksTest extends AppTest {

    /**
     * The SweetAlert library's content view, used to find its dialogs by their message text.
     */
    private static final int CONTENT = cn.pedant.SweetAlert.R.id.content_text;

    @Test
    public void maintenanceHoldsTheApp() throws Exception {
        // reload keeps the data file and overrides only the given keys.
        reload("maintenance", "1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Matched by prefix in the platform dialog's message view.
        Dialog dialog = dialogShowing(android.R.id.message, "App Under Maintenance");
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void optionalUpdateCanWaitAndForcedUpdateOpensTheLink() throws Exception {
        reload("version", "3.0");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Dialog optional = dialogShowing(R.id.tvText, "New Version Available 3.0");
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.later).performClick();
        assertFalse(optional.isShowing());

        reload("version", "3.0", "force_update", "1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        // getShownDialogs still holds the dismissed optional dialog, so a count of two means the
        // second login screen's dialog has appeared.
        idleUntil(() -> dialogsWithUpdate() == 2);
        Dialog forced = dialogShowing(R.id.tvText, "New Version Available 3.0");
        assertFalse(shadowOf(forced).isCancelable());
        // With force_update set, the later button is hidden and the dialog cannot be cancelled, so
        // update is the only way on.
        assertEquals(View.GONE, forced.findViewById(R.id.later).getVisibility());
        forced.findViewById(R.id.update).performClick();
        // Pressing update starts an intent whose data is the link the backend data gives.
        assertEquals("https://example.org/rewards.apk", nextStarted().getDataString());
    }

    private static long dialogsWithUpdate() {
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.update) != null).count();
    }

    @Test
    public void anotherDeviceIsTold() throws Exception {
        // The base class sets one device id before each test; a different one here makes Home
        // refuse the account.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other-device");
        home(MOBILE);
        assertFalse(shadowOf(dialogShowing(CONTENT, "This Account Not For This Device")).isCancelable());
    }

    @Test
    public void blockedAccountIsLoggedOut() throws Exception {
        HomeActivity home = home("5550002");
        Dialog blocked = dialogShowing(CONTENT, "Your Account Has Been Blocked");
        assertFalse(shadowOf(blocked).isCancelable());
        blocked.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(SharedPrefManager.getInstance(app).isLoggedIn());
        assertTrue(home.isFinishing());
        // After the confirm press, the session is gone, Home is finishing and the login screen is
        // started next.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherCountryClosesTheScreen() throws Exception {
        reload("country", "BD");
        // Server country BD against network country us is a mismatch.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        HomeActivity home = home(MOBILE);
        dialogShowing(R.id.tvErrorText, "This App Is Not Available In Your Country")
                .findViewById(R.id.error_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backendDownShowsTheErrorDialog() throws Exception {
        // Nulling the field lets the next test's setup build a fresh backend on the same port.
        // Until then, login gets a connection error and shows the ErrorCustom text.
        backend.stop();
        backend = null;
        logIn(MOBILE, PASSWORD);
        dialogShowing(R.id.tvErrorText, "Something Went Wrong!");
    }
}
