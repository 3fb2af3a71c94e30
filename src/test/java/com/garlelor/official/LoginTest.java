package com.garlelor.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garlelor.official.activity.CreateAccount;
import com.garlelor.official.activity.HomeActivity;
import com.garlelor.official.utils.SharedPrefManager;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void logInReachesHomeAndSendsThePushId() throws Exception {
        logIn(MOBILE, PASSWORD);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharedPrefManager.getInstance(app).isLoggedIn());
        String pushId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        idleUntil(() -> pushId.equals(backend.pushId(MOBILE)));
    }

    @Test
    public void loggedInStartGoesStraightToHome() throws Exception {
        loginAs(MOBILE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpThenLogInWithTheNewAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonRegister).performClick();
        CreateAccount signUp = open(nextStarted(), CreateAccount.class);
        ((EditText) signUp.findViewById(R.id.regName)).setText("New User");
        ((EditText) signUp.findViewById(R.id.regMobile)).setText("5559999");
        ((EditText) signUp.findViewById(R.id.regPassword)).setText(PASSWORD);
        ((EditText) signUp.findViewById(R.id.regRefer)).setText("1001");
        signUp.findViewById(R.id.buttonCreate).performClick();
        dialogShowing(cn.pedant.SweetAlert.R.id.content_text, "Account created. Please login.").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(signUp.isFinishing());

        logIn("5559999", PASSWORD);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreBothMarked() {
        LoginActivity login = logIn("", " ");
        assertEquals("Mobile Number is Empty!", ((EditText) login.findViewById(R.id.loginMobile)).getError().toString());
        assertEquals("Password is Empty!", ((EditText) login.findViewById(R.id.loginPassword)).getError().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn(MOBILE, "wrong");
        dialogShowing(cn.pedant.SweetAlert.R.id.content_text, "Wrong mobile number or password");
        assertFalse(SharedPrefManager.getInstance(app).isLoggedIn());
    }
}
