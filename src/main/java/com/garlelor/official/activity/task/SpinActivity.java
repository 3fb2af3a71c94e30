package com.garlelor.official.activity.task;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wheel of intNumber sectors. Each spin stops on a sector that posToAmount maps to points, and a
 * non-zero amount opens the instant dialog. Once doneCount reaches targetCount, the button claims
 * the bonus instead.
 */
public class SpinActivity extends AppCompatActivity implements Animation.AnimationListener {
    int intNumber = 12; // Number of sectors placed around the wheel.
    boolean blnButtonRotation = true; // This is a flag to hold rotation condition
    long lngDegrees = 0; // This hold the degrees at which the moment of current rotation ends
    // If it is running first time it starts from 0 else from the last degrees of previous rotation.
    ImageView imageRoulette; //This views holds the roulette image.
    private LinearLayout btnSpinPLay;
    private TextView tvSpinProgress,tvBtnSpin;
    private StartAppAd startAppAd;
    private CountDownTimer counterTimer;
    protected int doneCount=0;
    protected int targetCount=3;
    protected int bonus_cpc=75;
    int taskToken=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        CallBacks.loginAuth(this);

        // Each extra defaults to 0 when absent. A TARGET of 0 makes the first press go straight to
        // the bonus dialog.
        targetCount=getIntent().getIntExtra("TARGET",0);
        bonus_cpc=getIntent().getIntExtra("BONUS_CPC",0);
        taskToken=getIntent().getIntExtra("TOKEN",0);

        // Spin progress is stored apart from the quiz count, so the two tasks advance
        // independently.
        doneCount= SharedPrefManager.getInstance(this).getSpinPos();


        imageRoulette = findViewById(R.id.spinner_logo);
        btnSpinPLay =findViewById(R.id.btnSpinPLay);
        tvBtnSpin=findViewById(R.id.tvBtnSpin);
        tvSpinProgress=findViewById(R.id.tvSpinProgress);
        updateProgress();

        // 30000 ms in 1000 ms ticks. The button stays disabled until onFinish, which restores the
        // Play label.
        counterTimer=new CountDownTimer(30000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btnSpinPLay.setEnabled(false);
                tvBtnSpin.setText("Wait "+(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                // A spin counts only after this wait finishes. The wait starts only when the
                // instant-reward ad is displayed, so a spin with no displayed ad is never counted.
                doneCount++;
                btnSpinPLay.setEnabled(true);
                tvBtnSpin.setText("Play");
                SharedPrefManager.getInstance(SpinActivity.this).updateSpinPos(doneCount);
                updateProgress();
            }
        };

        btnSpinPLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAd();
            }
        });

        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();

        new GeoLocationTask(this);

    }

    private void updateProgress() {
        tvSpinProgress.setText(doneCount+"/"+targetCount);
        // The Play label comes back only from the timer's onFinish or a successful bonus claim.
        if(doneCount>=targetCount)tvBtnSpin.setText("Claim Bonus");
    }

    private void callAd() {
        // At or past the target every press opens the bonus dialog (state 2). Otherwise a new spin
        // starts.
        if(doneCount>=targetCount)winModal(bonus_cpc,2);
        else onClickButtonRotation();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The flag and the disabled button together block a second spin while the wheel is still
        // turning.
        blnButtonRotation = false;
        btnSpinPLay.setEnabled(false);

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // lngDegrees is already reduced to 0..359, and each sector spans 360/12 = 30 degrees, so
        // the position is always 1..12. For example, 95 degrees gives 12 - floor(95/30) = 12 - 3 =
        // 9, which is 75 points. Anything from 0 to 29 degrees gives 12.
        StartAppAd.showAd(this);
        Log.d("adsStartApp","Call First Ads");
        //This method does, what is to be done once rotation gets complete.

        // Here it calculates the current position of the number on which roulette stands
        // After its a circular moment, when rotation completes some sectors will get left behind the left
        // So we are finding where is that sector currently
        // For calculation we are flooring up the value as we need to get the number where roulette stops.
        double dblCurrentPosition = intNumber-Math.floor(lngDegrees/(360.0/intNumber));
        // Here it passes the acquired sector number as an arguement
        callBackNumber((int) dblCurrentPosition); // see in below code of callback method
        // After all tasks completed it resets the flag to true
        // so that user can click on button to start rotation.
        blnButtonRotation = true;
        btnSpinPLay.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void onClickButtonRotation(){
        // Very first condition where it will check weather the rotation can be started or not
        if(blnButtonRotation){
            // Generating a random number between 1500-1859, as this will be the degrees
            // with which amount of roulette rotation will be calculated
            int intRandomDegrees = (new Random().nextInt(360) + 1500);
            // this will start the roulette rotation from the previous last points it stopped
            //if it is rotating first time then its 0
            RotateAnimation rotate = new RotateAnimation(lngDegrees, lngDegrees+ intRandomDegrees,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            // in below code value of lngDegrees gets updated to random degrees plus lngDegrees
            // This says, in next rotation continue it with this value of degrees
            lngDegrees = (lngDegrees + intRandomDegrees)%360;
            // this sets some details to the animation
            rotate.setDuration(intRandomDegrees);
            // The duration in ms equals the random degrees, 1500..1859 ms. fillAfter keeps the
            // wheel at its end angle. lngDegrees holds that same angle mod 360, so the next spin
            // starts where the wheel visibly stands. For example, 95 + 1700 = 1795 is stored as
            // 355.
            rotate.setFillAfter(true);
            // Decelerates so the wheel slows to a stop rather than halting abruptly.
            rotate.setInterpolator(new DecelerateInterpolator());
            // Notifies this activity when the animation starts and ends
            rotate.setAnimationListener(this);
            // this just files the animation set at the imageview
            imageRoulette.setAnimation(rotate);
            // this will start the animation
            imageRoulette.startAnimation(rotate);
        }
    }

    // After rotation completes this callback is passed with additional arguement

    public void callBackNumber(int number){
        // A sector worth 0 points shows only a toast and opens no dialog, so no ad, claim or wait
        // follows.
        if(posToAmount(number)==0)
            Toast.makeText(SpinActivity.this, ("This Spin Missed"), Toast.LENGTH_SHORT).show();
        else winModal(posToAmount(number),1);

    }
    /**
     * Maps a sector position 1..12 to its points. Any other position gives 0.
     */
    public int posToAmount(int pos){
        int point=0;
        switch (pos){
            case 1 : point=250;break;
            case 2 : point=350;break;
            case 3 : point=500;break;
            case 4 : point=1;break;
            case 5 : point=5;break;
            case 6 : point=10;break;
            case 7 : point=20;break;
            case 8 : point=50;break;
            case 9 : point=75;break;
            case 10 : point=100;break;
            case 11 : point=150;break;
            case 12 : point=200;break;
        }
        return point;
    }
    /**
     * state 2 is the bonus and any other value is the instant reward. In the instant case, the
     * reward request and the wait start only once an ad is displayed. If no ad is shown there is
     * only a toast.
     */
    public void winModal(int points,int state){
        Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.dialogue_for_point);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations=R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView coinText= dialog.findViewById(R.id.wincointext);
        coinText.setText("Congratulation You Got "+points+" Points");
        dialog.findViewById(R.id.collectid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(state==2)
                {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adHidden(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                            // The bonus is requested only from the click callback. An ad that is
                            // displayed but not clicked sends no claim.
                            claimBonus(taskToken);
                            Log.d("adsStartApp","Call Bonus Ads Clicked");
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            Toast.makeText(SpinActivity.this, "No Ads Found! - Try Again", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.d("adsStartApp","Call Bonus Ads");
                }
                else{

                     startAppAd.showAd(new AdDisplayListener() {
                         @Override
                         public void adDisplayed(Ad ad) {

                             // Starting the timer here means the spin counts only after an ad has
                             // been displayed.
                             counterTimer.start();
                             claimInstant(taskToken,points);
                         }

                         @Override
                         public void adHidden(Ad ad) {
                             // Fetches a new ad after this one closes, so the next showAd call has
                             // one ready.
                             startAppAd.loadAd();
                         }

                         @Override
                         public void adClicked(Ad ad) {

                         }

                         @Override
                         public void adNotDisplayed(Ad ad) {
                             Toast.makeText(SpinActivity.this, "No Ads Found! - Try Again", Toast.LENGTH_SHORT).show();

                         }
                     });
                    Log.d("adsStartApp","Call Second Ads");
                }
            }
        });
        // The dialog cannot be cancelled, so it closes only through the collect button, which is
        // what shows the ad.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * token is sent as hashs and pad as the points won. On success the token returned by the
     * server replaces taskToken, so each claim carries the token from the one before it.
     */
    private void claimInstant(final int token,final int pad){
        StringRequest stringRequest=new StringRequest(Request.Method.POST,Constants.SPIN_INSTANT_CLAIM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj=new JSONObject(response);

                            if(obj.getBoolean("error"))
                            {
                                CallBacks.showError(SpinActivity.this,obj.getString("message"),false,true);
                            }
                            else taskToken=obj.getInt("token");
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new ErrorCustom(SpinActivity.this,true,false,"Something Went Wrong!"+error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> parms=new HashMap<>();
                parms.put("email",SharedPrefManager.getInstance(SpinActivity.this).getMobile());
                parms.put("hash", SharedPrefManager.getInstance(SpinActivity.this).getUserHash());
                parms.put("hashs",String.valueOf(token));
                parms.put("pad",String.valueOf(pad));
                return parms;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
    private void claimBonus(final int token){
        StringRequest stringRequest=new StringRequest(Request.Method.POST,Constants.SPIN_BONUS_CLAIM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj=new JSONObject(response);

                            if(obj.getBoolean("error"))
                            {
                                CallBacks.showError(SpinActivity.this,obj.getString("message"),false,true);
                            }
                            else {
                                // Resets both the stored count and doneCount in memory, and the
                                // label returns to Play. This lets a new cycle of spins start
                                // without reopening the screen.
                                SharedPrefManager.getInstance(SpinActivity.this).updateSpinPos(0);
                                doneCount=0;
                                tvBtnSpin.setText("Play");
                                updateProgress();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new ErrorCustom(SpinActivity.this,true,false,"Something Went Wrong!"+error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> parms=new HashMap<>();
                parms.put("email",SharedPrefManager.getInstance(SpinActivity.this).getMobile());
                parms.put("hash", SharedPrefManager.getInstance(SpinActivity.this).getUserHash());
                parms.put("hashs",String.valueOf(token));
                return parms;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
    @Override
    protected void onDestroy() {
        // Cancels the timer so onFinish cannot touch the views or preferences after the activity
        // is gone.
        counterTimer.cancel();
        super.onDestroy();
    }
}
