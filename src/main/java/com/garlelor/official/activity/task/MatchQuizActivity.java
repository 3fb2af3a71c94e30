package com.garlelor.official.activity.task;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
 * Shows a sum of two random numbers. Each correct answer leads to an ad, then an instant reward
 * request and a 30 second wait. Once doneCount reaches targetCount, the button claims the bonus
 * instead.
 */
public class MatchQuizActivity extends AppCompatActivity {

    private TextView tvMatchQuizView,tvMathProgress;
    private EditText etrMatchQuiz;
    private int expectedAnswer;
    private Random random;
    private StartAppAd startAppAd;
    private Button btnMathQuizSubmit;
    private CountDownTimer counterTimer;
    protected int doneCount=0;
    protected int targetCount=3;
    protected int bonus_cpc=75;
    protected int instant_cpc=100;
    int taskToken=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_math_quiz);

        CallBacks.loginAuth(this);

        // Each extra defaults to 0 when absent. A TARGET of 0 makes doneCount>=targetCount true at
        // once, so the first press goes straight to the bonus dialog.
        targetCount=getIntent().getIntExtra("TARGET",0);
        bonus_cpc=getIntent().getIntExtra("BONUS_CPC",0);
        taskToken=getIntent().getIntExtra("TOKEN",0);
        instant_cpc=getIntent().getIntExtra("CPC",0);

        // Progress comes from shared preferences, so it survives leaving and reopening the screen.
        // It returns to 0 only after a successful bonus claim.
        doneCount= SharedPrefManager.getInstance(this).getCapPos();


        etrMatchQuiz=findViewById(R.id.etrMatchQuiz);
        btnMathQuizSubmit=findViewById(R.id.btnMathQuizSubmit);
        tvMathProgress=findViewById(R.id.tvMathProgress);
        tvMatchQuizView=findViewById(R.id.tvMatchQuizView);

        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();

        // 30000 ms in 1000 ms ticks. The label shows whole seconds left, floored, so 29999 ms
        // reads Wait 29.
        counterTimer=new CountDownTimer(30000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The button stays disabled on every tick so no answer can be submitted during the
                // wait. loadCaptcha enables it again.
                btnMathQuizSubmit.setEnabled(false);
                btnMathQuizSubmit.setText("Wait "+(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                // A finished wait counts as one done round. The count is stored before the next
                // sum appears.
                doneCount++;
                SharedPrefManager.getInstance(MatchQuizActivity.this).updateCapPos(doneCount);
                loadCaptcha();
                // This must run after loadCaptcha, which resets the label to Submit. Otherwise
                // Claim Bonus would be overwritten when the target is reached.
                updateProgress();
            }
        };

        random = new Random();

        btnMathQuizSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAd();
            }
        });

        StartAppAd.showAd(this);

        loadCaptcha();

        updateProgress();

        new GeoLocationTask(this);
    }

    private void updateProgress() {
        // Reads as done/target, for example 2/3.
        tvMathProgress.setText(doneCount+"/"+targetCount);
        if(doneCount>=targetCount){
            btnMathQuizSubmit.setText("Claim Bonus");

        }
    }

    private void callAd() {
        // At or past the target every press opens the bonus dialog (state 2). Otherwise the typed
        // answer is checked, and a match opens the instant dialog (state 1).
        if(doneCount>=targetCount)winModal(bonus_cpc,2);
        else{
            String answerText=etrMatchQuiz.getText().toString().trim();
            if(!answerText.isEmpty())
            {
                int answer=Integer.parseInt(answerText);
                if(answer==expectedAnswer){
                    Log.d("5656","Call The Ads");
                    StartAppAd.showAd(this);
                    winModal(instant_cpc,1);
                }
                else{
                    setError("Captcha Not Matched! -Retry");
                    btnMathQuizSubmit.setEnabled(true);
                }
            }
            else setError("Captcha Is Empty!");
        }
    }



    private void loadCaptcha() {
         // Each operand is 0..19, so the expected answer is 0..38, for example 7 + 12 = 19.
         int randomNum = random.nextInt(20);
         int randomNum2 = random.nextInt(20);

         expectedAnswer = randomNum+randomNum2;
        Log.d("00000000000000",""+expectedAnswer);

         tvMatchQuizView.setText(""+randomNum+" + "+randomNum2);
         // Clears the previous answer so each new sum starts from an empty field.
         etrMatchQuiz.setText("");
         btnMathQuizSubmit.setEnabled(true);
         btnMathQuizSubmit.setText("Submit");


    }


    void setError(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * state 2 is the bonus and any other value is the instant reward. In the instant case, the
     * reward request and the wait start only once an ad is displayed. If no ad is shown there is
     * only a toast and the round is not counted.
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
                            Toast.makeText(MatchQuizActivity.this, "No Ads Found! - Try Again", Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.d("adsStartApp","Call Bonus Ads");
                }
                else{

                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adDisplayed(Ad ad) {

                            // Starting the timer here means the round counts only after an ad has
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
                            Toast.makeText(MatchQuizActivity.this, "No Ads Found! - Try Again", Toast.LENGTH_SHORT).show();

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
     * token is sent as hashs and pad as the point amount. On success the token returned by the
     * server replaces taskToken, so each claim carries the token from the one before it.
     */
    private void claimInstant(final int token,final int pad){
        StringRequest stringRequest=new StringRequest(Request.Method.POST,Constants.MATH_INSTANT_CLAIM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj=new JSONObject(response);

                            if(obj.getBoolean("error"))
                            {
                                CallBacks.showError(MatchQuizActivity.this,obj.getString("message"),false,true);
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
                new ErrorCustom(MatchQuizActivity.this,true,false,"Something Went Wrong!"+error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> parms=new HashMap<>();
                parms.put("email",SharedPrefManager.getInstance(MatchQuizActivity.this).getMobile());
                parms.put("hash", SharedPrefManager.getInstance(MatchQuizActivity.this).getUserHash());
                parms.put("hashs",String.valueOf(token));
                parms.put("pad",String.valueOf(pad));
                return parms;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
    private void claimBonus(final int token){
        StringRequest stringRequest=new StringRequest(Request.Method.POST,Constants.MATH_BONUS_CLAIM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj=new JSONObject(response);

                            if(obj.getBoolean("error"))
                            {
                                CallBacks.showError(MatchQuizActivity.this,obj.getString("message"),false,true);
                            }
                            else
                            {
                                // The button is disabled and labelled Task Finished, so this
                                // screen takes no further presses. Only the stored count returns
                                // to 0; doneCount in memory keeps its value.
                                btnMathQuizSubmit.setEnabled(false);
                                btnMathQuizSubmit.setText("Task Finished");
                                SharedPrefManager.getInstance(MatchQuizActivity.this).updateCapPos(0);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new ErrorCustom(MatchQuizActivity.this,true,false,"Something Went Wrong!"+error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> parms=new HashMap<>();
                parms.put("email",SharedPrefManager.getInstance(MatchQuizActivity.this).getMobile());
                parms.put("hash", SharedPrefManager.getInstance(MatchQuizActivity.this).getUserHash());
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
