/*
 * Builds the home dashboard of a points-earning app and routes the user to tasks, history, wallet
 * and referral screens. Each task button first asks the server for permission through a Volley GET
 * request keyed by the stored username hash, and opens the task screen with the returned numbers
 * only when the JSON reply has error false. callHomeDatas fills the shared fields token,
 * dailyBonus and referCode that the daily-claim button and the referral screen read later.
 * onResume reloads this data on every return to the screen, and dailyCheckup sends its claim
 * request only from an ad-click callback.
 */
package com.garlelor.official.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.CallBacks;
import com.garlelor.official.R;
import com.garlelor.official.activity.task.MatchQuizActivity;
import com.garlelor.official.activity.task.SpinActivity;
import com.garlelor.official.activity.task.WatchVideoActivity;
import com.garlelor.official.app.AccountStatus;
import com.garlelor.official.app.CheckDevice;
import com.garlelor.official.app.CheckUpdate;
import com.garlelor.official.app.ErrorCustom;
import com.garlelor.official.app.GeoLocationTask;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every server reply handled here is parsed as JSON with a boolean "error" key; on false the
 * payload is used, on true the "message" string is shown to the user.
 */
public class HomeActivity extends AppCompatActivity {

    private TextView tvUserBalance, tvUserName, tvUserMail, btnHomeDailyCheckup;
    /**
     * Both stay 0 until callHomeDatas succeeds, so an early tap on refer or claim uses 0.
     */
    private int dailyBonus, referCode;
    /**
     * noticeHome comes from the notice request in onCreate; token comes from callHomeDatas and is
     * sent with the daily claim.
     */
    private String noticeHome, token;
    private ProgressBar proHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad SDK is set up before the layout is inflated, so it is ready before any claim
        // dialog asks for an ad.
        StartAppSDK.init(this, Constants.START_APP_ID);
        StartAppSDK.setTestAdsEnabled(Constants.START_APP_TEST);
        // Records consent as granted under the key shown, stamped with the current time, on every
        // launch.
        StartAppSDK.setUserConsent(this,"pas", System.currentTimeMillis(), true);

        setContentView(R.layout.activity_home);
        CallBacks.loginAuth(this);
        initToolBar();

        tvUserBalance = findViewById(R.id.tvUserBalance);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserMail = findViewById(R.id.tvUserMail);
        btnHomeDailyCheckup = findViewById(R.id.btnHomeDailyCheckup);
        proHome = findViewById(R.id.proHome);
        TextView tvHomeNotice = findViewById(R.id.tvHomeNotice);

        TextView developerLicense = findViewById(R.id.developerLicense);
        developerLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dev-studio.example/")));
            }
        });

        // Fetches the notice text once per creation; the reply must carry "error" and, on success,
        // "notice", which is stored and shown at once.
        StringRequest latestApp = new StringRequest(Request.Method.GET, Constants.APP_API + "?mp=[0]&column=notice", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    noticeHome = jsonObject.getString("notice");
                    CallBacks.showNotice(HomeActivity.this, noticeHome);

                } else Toast.makeText(HomeActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                // A malformed reply is only logged, leaving noticeHome null.
                e.printStackTrace();
            }
        }, error -> new ErrorCustom(HomeActivity.this, false, true, "Something Went Wrong!" + error));
        RequestHandler.getInstance(HomeActivity.this).addToRequestQueue(latestApp);

        // Shows whatever notice is stored; this is null if the notice request has not finished or
        // has failed.
        findViewById(R.id.btnNoticeView).setOnClickListener(v -> CallBacks.showNotice(HomeActivity.this, noticeHome));

        findViewById(R.id.btnHomeSpinPLay).setOnClickListener(v -> startSpin());

        findViewById(R.id.btnHomeMatchQuiz).setOnClickListener(v -> startCaptcha());

        findViewById(R.id.btnHomeWatchVideo).setOnClickListener(v -> startWatchVideo());

        findViewById(R.id.btnPaymentHistory).setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, PaymentHistory.class)));
        // Passes referCode as an int extra; it holds the value from the most recent successful
        // callHomeDatas.
        findViewById(R.id.btnHomeRefer).setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, ReferActivity.class).putExtra("REFER", referCode)));
        findViewById(R.id.btnGroup).setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.TELEGRAM_CHANNEL))));

        findViewById(R.id.btnNavWallet).setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, WithdrawReward.class)));
        findViewById(R.id.btnNavIncome).setOnClickListener(view -> startActivity(new Intent(HomeActivity.this, WorkHistory.class)));
        findViewById(R.id.btnNavRate).setOnClickListener(view -> CallBacks.getInstance(HomeActivity.this).rateUs());

        // Stays disabled until callHomeDatas sees daily_status 1, which also guarantees that token
        // has been loaded before a claim.
        btnHomeDailyCheckup.setEnabled(false);
        // token is read when the button is tapped, not when the listener is set, so it reflects
        // the latest dashboard refresh.
        btnHomeDailyCheckup.setOnClickListener(view -> dailyCheckup(token));
    }

    /**
     * Asks the server whether a spin may start. On success it forwards bonus_cpc, target and token
     * as int extras; unlike the quiz and video flows, no CPC is sent.
     */
    private void startSpin() {
        proHome.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.SPIN_START + SharedPrefManager.getInstance(this).getUsernameHash(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    startActivity(new Intent(HomeActivity.this, SpinActivity.class)
                            .putExtra("BONUS_CPC", jsonObject.getInt("bonus_cpc"))
                            .putExtra("TARGET", jsonObject.getInt("target"))
                            .putExtra("TOKEN", jsonObject.getInt("token")));

                }  else {
                    // A refusal from the server is shown as a dismissible warning dialog that
                    // carries the server's message.
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText(" ");
                    pDialog.setContentText(jsonObject.getString("message"));
                    pDialog.setCancelable(true);
                    pDialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                    pDialog.show();

                }
            } catch (JSONException e) {
                // Also reached when a required key such as "target" is missing or is not an int,
                // so a partial reply opens no screen.
                e.printStackTrace();
                String exception = "Exception" + e.getMessage();
                Toast.makeText(HomeActivity.this, exception, Toast.LENGTH_LONG).show();
            }
            // Runs after the success branch, the refusal branch and the catch, so the spinner is
            // hidden whatever the reply.
            proHome.setVisibility(View.GONE);
        }, error -> {
            new ErrorCustom(HomeActivity.this, true, false, "Error-" + error);
            proHome.setVisibility(View.GONE);
        });
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Same flow as startSpin against the MATH_START endpoint, with "cpc" added as a fourth extra
     * for the quiz screen.
     */
    private void startCaptcha() {
        proHome.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.MATH_START + SharedPrefManager.getInstance(this).getUsernameHash(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    startActivity(new Intent(HomeActivity.this, MatchQuizActivity.class)
                            .putExtra("BONUS_CPC", jsonObject.getInt("bonus_cpc"))
                            .putExtra("TARGET", jsonObject.getInt("target"))
                            .putExtra("TOKEN", jsonObject.getInt("token"))
                            .putExtra("CPC", jsonObject.getInt("cpc")));

                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText(" ");
                    pDialog.setContentText(jsonObject.getString("message"));
                    pDialog.setCancelable(true);
                    pDialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                    pDialog.show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                String exception = "Exception" + e.getMessage();
                Toast.makeText(HomeActivity.this, exception, Toast.LENGTH_LONG).show();
            }
            proHome.setVisibility(View.GONE);
        }, error -> {
            new ErrorCustom(HomeActivity.this, true, false, "Error-" + error);
            proHome.setVisibility(View.GONE);
        });
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Same flow as startCaptcha against the WATCH_VIDEO_START endpoint, opening the video task
     * with four int extras.
     */
    private void startWatchVideo() {
        proHome.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.WATCH_VIDEO_START + SharedPrefManager.getInstance(this).getUsernameHash(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    startActivity(new Intent(HomeActivity.this, WatchVideoActivity.class)
                            .putExtra("BONUS_CPC", jsonObject.getInt("bonus_cpc"))
                            .putExtra("TARGET", jsonObject.getInt("target"))
                            .putExtra("TOKEN", jsonObject.getInt("token"))
                            .putExtra("CPC", jsonObject.getInt("cpc"))
                    );
                } else {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    pDialog.setTitleText(" ");
                    pDialog.setContentText(jsonObject.getString("message"));
                    pDialog.setCancelable(true);
                    pDialog.setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
                    pDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                String exception = "Exception" + e.getMessage();
                Toast.makeText(HomeActivity.this, exception, Toast.LENGTH_LONG).show();
            }
            proHome.setVisibility(View.GONE);
        }, error -> {
            new ErrorCustom(HomeActivity.this, true, false, "Error-" + error);
            proHome.setVisibility(View.GONE);
        });
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds the claim request but does not queue it; it first shows a full-screen reward dialog.
     * Tapping collect closes the dialog and shows an interstitial ad, and the claim is sent only
     * if the user clicks that ad.
     */
    private void dailyCheckup(String userHashToken)
    {

        proHome.setVisibility(View.VISIBLE);
        final StartAppAd startAppAd = new StartAppAd(this);
        // The URL joins the username hash with "&hashs=" and the token loaded by callHomeDatas.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.DAILY_CHECKUP + SharedPrefManager.getInstance(getApplicationContext()).getUsernameHash() + "&hashs=" + userHashToken, response -> {
            try {final JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // A successful claim reloads the dashboard so the new balance appears and the
                    // button switches to its disabled "CLAIM" state.
                    dataUpdateDash();
                } else CallBacks.showError(this, jsonObject.getString("message"),true,false);
            }catch (JSONException e){
                e.printStackTrace();
                String exception = "Exception"+ e.getMessage();
                Toast.makeText(getApplicationContext(), exception, Toast.LENGTH_LONG).show();
                Log.d("VollyError",e.getMessage());
            }


        }, error -> Toast.makeText(getApplicationContext(), "Bonus-Invalid- Error"+ error, Toast.LENGTH_LONG).show());

        // The dialog fills the screen with a transparent background and the Don_to_up animation
        // style.
        final Dialog dialog=new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.dialogue_for_point);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations= R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView coinText=dialog.findViewById(R.id.wincointext);
        // Uses dailyBonus from the last refresh; for example daily_ckp_point 5 gives
        // "Congratulation You Got 5 Points".
        coinText.setText("Congratulation You Got "+ dailyBonus+" Points");

        // The dialog is dismissed before the ad is requested, so it does not return if no ad is
        // shown.
        dialog.findViewById(R.id.collectid).setOnClickListener(v -> {
            dialog.dismiss();

        startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                }

                @Override
                public void adDisplayed(Ad ad) { }

                @Override
                public void adClicked(Ad ad) {
                    // The only place the claim request is queued; hiding the ad without clicking
                    // it sends nothing.
                    RequestHandler.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
                    Log.d("adsStartApp","Call Bonus Ads Clicked");
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // With no ad to show, no claim is sent and the user has to tap the daily
                    // button again.
                    Toast.makeText(HomeActivity.this, "No Ads Found! - Try Again", Toast.LENGTH_SHORT).show();
                }
            });

        });
        // Not cancelable, so the collect button is the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        // Hidden straight away because nothing is in flight yet; the claim request starts only
        // later, from the ad callback.
        proHome.setVisibility(View.GONE);
    }

    /**
     * Loads the user's profile and fills the header views and the shared fields. Only the first
     * object of the "datas" array is read.
     */
    private void callHomeDatas() {
        proHome.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.API_USER_DATA + SharedPrefManager.getInstance(this).getUsernameHash(), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    // An empty "datas" array throws JSONException, which is only logged; the
                    // spinner is still hidden afterwards.
                    JSONObject jsonData = jsonObject.getJSONArray("datas").getJSONObject(0);

                    tvUserName.setText(jsonData.getString("fname"));
                    tvUserBalance.setText(jsonData.getString("point"));
                    token = jsonData.getString("token");
                    dailyBonus = jsonData.getInt("daily_ckp_point");
                    referCode = jsonData.getInt("refer_code");
                    // The mail view shows the locally stored mobile value, not a field from this
                    // reply.
                    tvUserMail.setText(SharedPrefManager.getInstance(this).getMobile());

                    // daily_status 1 enables the button and shows the bonus, for example "+5"; any
                    // other value disables it and shows "CLAIM".
                    if (jsonData.getInt("daily_status") == 1) {
                        btnHomeDailyCheckup.setEnabled(true);
                        btnHomeDailyCheckup.setText("+" + dailyBonus);
                    }else {
                        btnHomeDailyCheckup.setEnabled(false);
                        btnHomeDailyCheckup.setText("CLAIM");
                    }

                } else Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            proHome.setVisibility(View.GONE);
        }, error -> {
            new ErrorCustom(HomeActivity.this, true, false, "Something Went Wrong!" + error);
            proHome.setVisibility(View.GONE);
        });
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Shared refresh entry used by onResume and by a successful daily claim.
     */
    private void dataUpdateDash(){

        callHomeDatas();

      }

    /**
     * Installs the toolbar as the action bar with its title hidden and wires the navigation
     * drawer. The drawer items open the same screens as the dashboard buttons.
     */
    void initToolBar()
    {
        Toolbar mToolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);

        // Returns true for every item, including ids with no case, and closes the drawer after
        // each selection.
        navigationView.setNavigationItemSelectedListener(menuItem -> {

            switch (menuItem.getItemId())
            {
                case R.id.nav_withdraw:
                    startActivity(new Intent(this, WithdrawReward.class));
                    break;

                case R.id.nav_play_history:
                    startActivity(new Intent(this, WorkHistory.class));
                    break;

                case R.id.nav_withdraw_history:
                    startActivity(new Intent(this, PaymentHistory.class));
                    break;

                case R.id.nav_telegram:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.TELEGRAM_CHANNEL)));
                    break;

                case R.id.nav_rate:
                    CallBacks.getInstance(this).rateUs();
                    break;

                case R.id.nav_privacy_policy:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api-host.example/index.php/privacy-policy/")));
                    break;
            }

            mDrawerLayout.closeDrawers();

            return true;
        });
        // The overrides only delegate to the superclass.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state.
        mDrawerToggle.syncState();
    }

    /**
     * Refreshes the dashboard and runs the account and device checks only for a logged-in user, on
     * every return to this screen. The update and geolocation tasks run regardless of login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPrefManager.getInstance(this).isLoggedIn()) {
            dataUpdateDash(); //Collect User Datas
            new AccountStatus(this);
            new CheckDevice(this);
        }
        new CheckUpdate(this);
        new GeoLocationTask(this);
    }
}
