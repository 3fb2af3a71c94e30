/*
 * Checks the payout and income screens against the backend: withdrawals through the wallet screen,
 * then what the payment history's three lists and the work history show. Each list is read by
 * waiting on the adapter's item count, then laying the RecyclerView out by hand to read the texts
 * of its rows.
 */
package com.garlelor.official;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelor.official.activity.PaymentHistory;
import com.garlelor.official.activity.WithdrawReward;
import com.garlelor.official.activity.WorkHistory;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTest {

    /**
     * Each call builds a fresh wallet screen, fills in a fixed number and method, presses the
     * button and waits for a SweetAlert content text starting with the answer. A refusal must
     * therefore also appear in such a dialog.
     */
    private static void withdraw(String points, String answer) throws Exception {
        WithdrawReward wallet = Robolectric.buildActivity(WithdrawReward.class).setup().get();
        ((EditText) wallet.findViewById(R.id.withdrawNumber)).setText("01700000002");
        ((EditText) wallet.findViewById(R.id.withdrawMethod)).setText("Nagad");
        ((EditText) wallet.findViewById(R.id.withdrawPoint)).setText(points);
        wallet.findViewById(R.id.buttonWithdraw).performClick();
        dialogShowing(cn.pedant.SweetAlert.R.id.content_text, answer);
    }

    /** The rows that the list shows once laid out, each as the texts of its views. */
    private static String[] rows(RecyclerView list, int... textIds) {
        // Measuring and laying out at 1000 by 2000 makes the list create and bind its visible
        // rows, which getChildCount then counts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            StringBuilder row = new StringBuilder();
            for (int id : textIds) {
                row.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(' ');
            }
            // Texts are joined by single spaces and trimmed, so views showing A and 40 give "A
            // 40".
            rows[i] = row.toString().trim();
        }
        return rows;
    }

    @Test
    public void withdrawWithinTheBalanceThenShowsAsPending() throws Exception {
        loginAs(MOBILE);
        // 101 is refused and 60 accepted, after which the balance must read 40.
        withdraw("101", "Not enough points");
        withdraw("60", "Withdraw request submitted");
        assertEquals(40, balance());

        PaymentHistory history = Robolectric.buildActivity(PaymentHistory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerHistory);
        // All holds the payout already in the data plus the new one; Pending then holds only the
        // new request, listed as number, points and method.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        history.findViewById(R.id.btnHistoryPending).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("01700000002 60 Nagad", rows(list, R.id.txt_number, R.id.txt_point, R.id.txt_method)[0]);
    }

    @Test
    public void paymentHistoryListsAllPendingAndPaid() throws Exception {
        // Adds a second payout for the user, which the pending list later shows.
        reload("payout.2", MOBILE + "|01700000003|Rocket|30|0|2026-12-05");
        loginAs(MOBILE);
        PaymentHistory history = Robolectric.buildActivity(PaymentHistory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerHistory);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        history.findViewById(R.id.btnHistoryPaid).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("bKash 40", rows(list, R.id.txt_method, R.id.txt_point)[0]);
        View paid = list.getChildAt(0);
        // A paid row shows its points in green with only the green avatar visible.
        assertEquals(Color.GREEN, ((TextView) paid.findViewById(R.id.txt_point)).getCurrentTextColor());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.imgAvatarGreen).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.imgAvatarRed).getVisibility());

        history.findViewById(R.id.btnHistoryPending).performClick();
        // The count stays at 1 when going from Paid to Pending, so the wait is on the method text
        // instead.
        idleUntil(() -> "Rocket".equals(rows(list, R.id.txt_method)[0]));
        assertEquals(Color.RED, ((TextView) list.getChildAt(0).findViewById(R.id.txt_point)).getCurrentTextColor());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void workHistoryListsTheIncomeWithTypeLabels() throws Exception {
        // Earns two records before opening the screen: the daily_checkup call with the token from
        // user_data, then a spin started and claimed at once with pad 250.
        String hash = loginAs(MOBILE).getString("hash");
        String token = get("v1/user_data.php", "").getJSONArray("datas").getJSONObject(0).getString("token");
        get("v1/daily_checkup.php", "&hashs=" + token);
        int spinToken = get("v1/spin_start.php", "").getInt("token");
        post("v1/spin_instant_claim.php", "email=" + MOBILE + "&hash=" + hash + "&hashs=" + spinToken + "&pad=250");

        WorkHistory work = Robolectric.buildActivity(WorkHistory.class).setup().get();
        RecyclerView list = work.findViewById(R.id.recyclerIncome);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        String[] rows = rows(list, R.id.txt_record_cpc, R.id.txt_record_type);
        // The 250 claim comes first, then the daily_checkup record of 50 with its type label.
        assertEquals("250 point", rows[0]);
        assertEquals("50 life - point", rows[1]);
    }
}
