package com.garlelor.official;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlelor.official.activity.task.MatchQuizActivity;
import com.garlelor.official.activity.task.SpinActivity;
import com.garlelor.official.activity.task.WatchVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends AppTest {

    /** Starts the task from Home, as the user does, with a target of one play. */
    private <T extends android.app.Activity> T startTask(String task, int button, Class<T> type) throws Exception {
        reload(task + ".target", "1");
        home(MOBILE).findViewById(button).performClick();
        return open(nextStarted(), type);
    }

    /** Collects the points of the dialog that shows, and returns them. */
    private static int collect() throws Exception {
        Dialog dialog = dialogWith(R.id.collectid);
        String text = ((TextView) dialog.findViewById(R.id.wincointext)).getText().toString();
        dialog.findViewById(R.id.collectid).performClick();
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    private void awaitBalance(int expected) throws Exception {
        idleUntil(() -> {
            try {
                return balance() == expected;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void spinCreditsTheWheelThenTheBonus() throws Exception {
        SpinActivity spin = startTask("spin", R.id.btnHomeSpinPLay, SpinActivity.class);
        assertEquals("0/1", text(spin, R.id.tvSpinProgress));
        spin.findViewById(R.id.btnSpinPLay).performClick();
        idleFor(3);
        int points = collect();
        awaitBalance(100 + points);
        idleFor(31);
        assertEquals("1/1", text(spin, R.id.tvSpinProgress));
        assertEquals("Claim Bonus", text(spin, R.id.tvBtnSpin));
        spin.findViewById(R.id.btnSpinPLay).performClick();
        assertEquals(75, collect());
        awaitBalance(100 + points + 75);
        idleUntil(() -> text(spin, R.id.tvSpinProgress).equals("0/1"));
        assertEquals("Play", text(spin, R.id.tvBtnSpin));
    }

    @Test
    public void mathQuizCreditsTheRightSumThenTheBonus() throws Exception {
        MatchQuizActivity quiz = startTask("math", R.id.btnHomeMatchQuiz, MatchQuizActivity.class);
        EditText answer = quiz.findViewById(R.id.etrMatchQuiz);
        View submit = quiz.findViewById(R.id.btnMathQuizSubmit);
        submit.performClick();
        assertEquals("Captcha Is Empty!", ShadowToast.getTextOfLatestToast());
        String[] sum = text(quiz, R.id.tvMatchQuizView).split(" \\+ ");
        int right = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
        answer.setText(String.valueOf(right + 1));
        submit.performClick();
        assertEquals("Captcha Not Matched! -Retry", ShadowToast.getTextOfLatestToast());

        answer.setText(String.valueOf(right));
        submit.performClick();
        assertEquals(10, collect());
        awaitBalance(110);
        idleFor(31);
        assertEquals("1/1", text(quiz, R.id.tvMathProgress));
        submit.performClick();
        assertEquals(75, collect());
        awaitBalance(185);
        idleUntil(() -> text(quiz, R.id.btnMathQuizSubmit).equals("Task Finished"));
    }

    @Test
    public void watchVideoCreditsThePlayThenTheBonus() throws Exception {
        WatchVideoActivity watch = startTask("watch", R.id.btnHomeWatchVideo, WatchVideoActivity.class);
        assertEquals(View.GONE, watch.findViewById(R.id.getbonus_layout).getVisibility());
        watch.findViewById(R.id.btnWatchVideoPlay).performClick();
        assertEquals(20, collect());
        awaitBalance(120);
        idleFor(21);
        assertEquals("1/1", text(watch, R.id.tvWatchProgress));
        watch.findViewById(R.id.getbonus_layout).performClick();
        assertEquals(75, collect());
        awaitBalance(195);
    }
}
