package com.garlelor.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garlelor.official.activity.HomeActivity;
import com.garlelor.official.activity.PaymentHistory;
import com.garlelor.official.activity.ReferActivity;
import com.garlelor.official.activity.WithdrawReward;
import com.garlelor.official.activity.WorkHistory;
import com.garlelor.official.constant.Constants;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class HomeTest extends AppTest {

    private HomeActivity homeWithData() throws Exception {
        HomeActivity home = home(MOBILE);
        idleUntil(() -> text(home, R.id.tvUserName).equals("Test User"));
        return home;
    }

    @Test
    public void showsUserDataNoticeAndOpensEveryScreen() throws Exception {
        HomeActivity home = homeWithData();
        assertEquals("100", text(home, R.id.tvUserBalance));
        assertEquals(MOBILE, text(home, R.id.tvUserMail));
        assertEquals("+50", text(home, R.id.btnHomeDailyCheckup));
        assertTrue(home.findViewById(R.id.btnHomeDailyCheckup).isEnabled());
        Dialog notice = dialogWith(R.id.tvHomeNotice);
        assertEquals("Welcome! Collect your daily bonus every day.",
                ((TextView) notice.findViewById(R.id.tvHomeNotice)).getText().toString());

        NavigationView navigation = home.findViewById(R.id.navigation_view);
        int[] items = {R.id.nav_withdraw, R.id.nav_play_history, R.id.nav_withdraw_history, R.id.nav_telegram, R.id.nav_privacy_policy};
        String[] opened = {WithdrawReward.class.getName(), WorkHistory.class.getName(), PaymentHistory.class.getName(),
                Constants.TELEGRAM_CHANNEL, "https://api-host.example/index.php/privacy-policy/"};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(opened[i], describe(nextStarted()));
        }
        int[] buttons = {R.id.btnNavWallet, R.id.btnNavIncome, R.id.btnPaymentHistory, R.id.btnGroup, R.id.btnNavRate};
        String[] shown = {WithdrawReward.class.getName(), WorkHistory.class.getName(), PaymentHistory.class.getName(),
                Constants.TELEGRAM_CHANNEL, "market://details?id=com.garlelor.official"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(shown[i], describe(nextStarted()));
        }
    }

    private static String describe(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void dailyBonusIsPaidOnceADay() throws Exception {
        HomeActivity home = homeWithData();
        home.findViewById(R.id.btnHomeDailyCheckup).performClick();
        dialogWith(R.id.collectid).findViewById(R.id.collectid).performClick();
        idleUntil(() -> text(home, R.id.tvUserBalance).equals("150"));
        assertFalse(home.findViewById(R.id.btnHomeDailyCheckup).isEnabled());

        home.findViewById(R.id.btnHomeDailyCheckup).performClick();
        dialogWith(R.id.collectid).findViewById(R.id.collectid).performClick();
        dialogShowing(cn.pedant.SweetAlert.R.id.content_text, "Daily bonus already collected today");
        assertEquals(150, balance());
    }

    @Test
    public void referShowsAndSharesTheCode() throws Exception {
        HomeActivity home = homeWithData();
        home.findViewById(R.id.btnHomeRefer).performClick();
        ReferActivity refer = open(nextStarted(), ReferActivity.class);
        assertEquals("1001", text(refer, R.id.tvReferCode));
        refer.findViewById(R.id.btnShareRefer).performClick();
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("1001"));
    }
}
