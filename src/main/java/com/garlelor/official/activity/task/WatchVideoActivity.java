/*
 * Runs a watch-ads-for-points task: tapping play shows a points dialog, and collecting it shows a
 * StartApp ad whose display starts a 20-second countdown and posts an instant claim to the server.
 * When the countdown ends, the watched count goes up by one and is saved in SharedPrefManager, so
 * progress survives restarts; once it reaches the target from the intent, the bonus panel appears.
 * Collecting the bonus dialog shows another ad, and the bonus claim is sent only when that ad is
 * clicked; a successful bonus claim resets the count to zero. taskToken is shared state: each
 * successful instant claim replaces it with the token the server returns, and the next claim sends
 * that token.
 */
package com.garlelor.official.activity.task;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.CallBacks;
import com.garlelor.official.R;
import com.garlelor.official.app.ErrorCustom;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.app.GeoLocationTask;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchVideoActivity extends AppCompatActivity {
    /**
     * Ads counted so far; restored from the saved watch position in onCreate, advanced only by the
     * countdown's onFinish and reset only by a successful bonus claim.
     */
    protected int doneCount = 0;
    /**
     * These starting values are overwritten in onCreate before any use, because targetCount,
     * bonus_cpc and instant_cpc are always read from intent extras that default to 0.
     */
    protected int targetCount = 3;
    protected int bonus_cpc = 75;
    protected int instant_cpc = 100;
    /**
     * Started from the instant ad's adDisplayed callback and cancelled in onDestroy.
     */
    private CountDownTimer counterTimer;
    private LinearLayout btnWatchVideoPlay;
    private TextView tvWatchProgress;
    private TextView tvWatchAdsView;
    private LinearLayout getbonus_layout;
    private StartAppAd startAppAd;
    /**
     * Sent as "hashs" in both claims; it starts from the TOKEN extra and is replaced after each
     * successful instant claim.
     */
    int taskToken = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        CallBacks.loginAuth(this);
        new GeoLocationTask(this);

        // intent extras
        targetCount = getIntent().getIntExtra("TARGET",0);
        // A missing extra becomes 0; a target of 0 makes doneCount >= targetCount true from the
        // start, so the bonus panel shows at once.
        bonus_cpc = getIntent().getIntExtra("BONUS_CPC",0);
        taskToken = getIntent().getIntExtra("TOKEN",0);
        instant_cpc = getIntent().getIntExtra("CPC",0);
        // Saved progress from an earlier session, so leaving and reopening the activity keeps the
        // count.
        doneCount = SharedPrefManager.getInstance(this).getWatchPos();
        btnWatchVideoPlay = findViewById(R.id.btnWatchVideoPlay);
        tvWatchProgress = findViewById(R.id.tvWatchProgress);
        tvWatchAdsView = findViewById(R.id.tvWatchAdsView);
        getbonus_layout = findViewById(R.id.getbonus_layout);
        // Hidden and disabled until updateProgress finds the target reached.
        getbonus_layout.setEnabled(false);
        getbonus_layout.setVisibility(View.GONE);
        //StartApp
        startAppAd = new StartAppAd(this);
        // Shows an ad right away on entry; the same StartAppAd instance is reused by winModal and
        // reloaded after each instant ad is hidden.
        startAppAd.loadAd();
        startAppAd.showAd();


        // 20 second wait between videos
        counterTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
                btnWatchVideoPlay.setEnabled(false);
                tvWatchAdsView.setText("Wait " + millisUntilFinished / 1000);
            }
            public void onFinish() {
                // An ad counts only after the full countdown; the new count is saved before the UI
                // refresh so a restart resumes from it.
                doneCount = doneCount + 1;
                SharedPrefManager.getInstance(WatchVideoActivity.this).updateWatchPos(doneCount);
                btnWatchVideoPlay.setEnabled(true);
                updateProgress();
            }
        };

        btnWatchVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAd();
            }
        });
        // Sets the first progress text and shows the bonus panel if the restored count already
        // meets the target.
        updateProgress();
        getbonus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks below the target do nothing; the bonus dialog is opened with state 2.
                if (doneCount >= targetCount) {
                    winModal(bonus_cpc, 2);
                }
            }
        });

    }

    /**
     * Writes "done/target" and picks the label, e.g. target 3 with count 2 gives "2/3" and "Watch
     * Video", while count 3 gives "3/3", reveals the bonus panel and "Claim Bonus". It only ever
     * reveals the panel; hiding it is done by claimBonus.
     */
    private void updateProgress() {
        tvWatchProgress.setText(doneCount + "/" + targetCount);
        tvWatchAdsView.setText("Watch Video");
        if (doneCount >= targetCount) {
            getbonus_layout.setEnabled(true);
            getbonus_layout.setVisibility(View.VISIBLE);
            tvWatchAdsView.setText("Claim Bonus");
        }
    }

    /**
     * At or past the target this only disables the play button; below it a static StartApp ad is
     * shown and the points dialog opens at once with the instant reward as state 1.
     */
    private void callAd() {
        if (doneCount >= targetCount) {
            btnWatchVideoPlay.setEnabled(false);
        } else {
            Log.d("5656", "Call The Ads");
            StartAppAd.showAd(this);
            winModal(instant_cpc, 1);

        }
    }
    /**
     * Shows a full-screen, non-cancelable dialog that can only be left through its collect button.
     * state 2 means bonus and any other value means instant reward; points is displayed here and,
     * for instant rewards, also sent as "pad".
     */
    public void winModal(final int points, final int state) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogue_for_point);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView coinText = dialog.findViewById(R.id.wincointext);
        coinText.setText("Congratulation You Got " + points + " Points");


        dialog.findViewById(R.id.collectid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the ad is requested, so if no ad appears only the toast
                // remains and the user must start again.
                dialog.dismiss();
                if (state == 2) {
                    // For the bonus, the claim is sent only from adClicked; an ad that is merely
                    // displayed or hidden earns nothing.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {

                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {
                            claimBonus(taskToken);
                            Log.d("adsStartApp", "Call Bonus Ads Clicked");
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            Toast.makeText(WatchVideoActivity.this, "No Ads Found! - Try Again", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.d("adsStartApp", "Call Bonus Ads");
                }else {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            // Reloads so the next showAd has a fresh ad ready.
                            startAppAd.loadAd();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                            // The countdown and the instant claim both begin when the ad appears,
                            // not when it is closed.
                            counterTimer.start();
                            claimInstant(taskToken,points);
                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            Toast.makeText(WatchVideoActivity.this, "No Ads Found! - Try Again", Toast.LENGTH_SHORT).show();

                        }
                    });
                    Log.d("adsStartApp", "Call Second Ads");
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Posts the instant claim with the stored mobile value as "email", the user hash, the current
     * token as "hashs" and the points as "pad". On success only taskToken changes; the count moves
     * on through the countdown, not through this response.
     */
    private void claimInstant(final int token,final int pad) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.WATCH_INSTANT_CLAIM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                // The next instant or bonus claim must send this new token.
                                taskToken = obj.getInt("token");
                            }else {
                                CallBacks.showError(WatchVideoActivity.this, obj.getString("message"),false,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WatchVideoActivity.this, "Exception" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures show a cancelable error dialog that keeps this
                        // activity open.
                        new ErrorCustom(WatchVideoActivity.this,true,false,"Something Went Wrong!" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", SharedPrefManager.getInstance(WatchVideoActivity.this).getMobile());
                params.put("hash", SharedPrefManager.getInstance(WatchVideoActivity.this).getUserHash());
                params.put("hashs", String.valueOf(token));
                params.put("pad", String.valueOf(pad));
                return params;
            }
        };
        RequestHandler.getInstance(WatchVideoActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the bonus claim with the same credentials and token but no points value; only a
     * successful response resets progress.
     */
    private void claimBonus(final int token) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.WATCH_BONUS_CLAIM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {
                                // Saved position and in-memory count are reset together, so both
                                // this session and the next restart from 0/target.
                                SharedPrefManager.getInstance(WatchVideoActivity.this).updateWatchPos(0);
                                doneCount = 0;
                                // updateProgress never hides the panel, so it is hidden here
                                // before the refresh.
                                getbonus_layout.setVisibility(View.GONE);
                                updateProgress();
                            }else {
                                CallBacks.showError(WatchVideoActivity.this, obj.getString("message"),false,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WatchVideoActivity.this, "Exception" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new ErrorCustom(WatchVideoActivity.this,true,false,"Something Went Wrong!" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", SharedPrefManager.getInstance(WatchVideoActivity.this).getMobile());
                params.put("hash", SharedPrefManager.getInstance(WatchVideoActivity.this).getUserHash());
                params.put("hashs", String.valueOf(token));
                return params;
            }
        };
        RequestHandler.getInstance(WatchVideoActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its onFinish cannot bump the count or touch views after the
        // activity is gone.
        counterTimer.cancel();
        super.onDestroy();
    }
}
