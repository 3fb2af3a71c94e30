/*
 * Shows the login form and signs the user in against the vendor login endpoint. Users already
 * logged in are sent straight to HomeActivity before any view is wired. A click validates both
 * fields, then userLogin posts them with Volley while a progress dialog is shown. On success the
 * push id is sent through CallBacks, the login is saved through SharedPrefManager, and the task is
 * replaced by HomeActivity; server errors are shown in a SweetAlert dialog and network failures
 * through ErrorCustom.
 */
package com.garlelor.official;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.activity.CreateAccount;
import com.garlelor.official.activity.HomeActivity;
import com.garlelor.official.app.CheckUpdate;
import com.garlelor.official.app.ErrorCustom;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText loginMobile;
    private TextView btnLogin;
    private EditText etlPassword;
    /**
     * Built once in onCreate and reused for every attempt; both response listeners dismiss it
     * before doing anything else.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);

        // The redirect returns before CheckUpdate and the view wiring, so none of the fields below
        // are set on this path.
        if(SharedPrefManager.getInstance(this).isLoggedIn()){
            finish();
            startActivity(new Intent(this, HomeActivity.class));
            return;
        }

        // Reached only when no login is stored, because the branch above returns.
        new CheckUpdate(this);

        loginMobile = findViewById(R.id.loginMobile);
        etlPassword = findViewById(R.id.loginPassword);
        btnLogin = findViewById(R.id.buttonLogin);
        TextView btnReg = findViewById(R.id.buttonRegister);

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CreateAccount.class));
            }
        });

        btnLogin.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Login wait...");

    }
    /**
     * The view moves between 0 and 10 pixels on the x axis; CycleInterpolator(7) repeats that
     * swing seven times within the 500 ms.
     */
    public static TranslateAnimation shakeError() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }

    private void userLogin() {

        // The field is called mobile but its value is posted as "email"; trimming matches the
        // validators, so whitespace-only input never gets here.
        final String email = loginMobile.getText().toString().trim();

        final String password = etlPassword.getText().toString().trim();

        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        try {

                            JSONObject obj = new JSONObject(response);
                            if(!obj.getBoolean("error")) {
                                // Starts with "?" because updateFCMPID appends it directly after
                                // the script name.
                                String userHash = "?email=" + obj.getString("email") + "&hash=" + obj.getString("hash");

                                // This CallBacks call stores LoginActivity as its context, and the
                                // push id update is queued before the login is saved and whether
                                // or not saving succeeds.
                                CallBacks.getInstance(LoginActivity.this).updateFCMPID(CallBacks.getInstance(LoginActivity.this).getFCMPID(), userHash);

                                // Home opens only when userLoginAdd returns true; when it returns
                                // false the dialog is already dismissed and no message is shown.
                                if (SharedPrefManager.getInstance(getApplicationContext())
                                        .userLoginAdd(obj.getInt("id"), obj.getString("email"), obj.getString("hash"),obj.getBoolean("login"))
                                ) {
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                    // finishAffinity closes this screen and any below it in the
                                    // task, so Back from home does not return to the login form.
                                    finishAffinity();
                                }
                            }else{
                                showError(obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            // On malformed JSON the dialog is already gone, so the error is shown.
                            e.printStackTrace();
                            showError("Exception" + e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        new ErrorCustom(LoginActivity.this,true, false, "Something Went Wrong!" + error);
                    }
                }) {
            // Volley calls this when building the POST body and form-encodes the map; the values
            // are the trimmed texts captured when the request was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }


        };

        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            // The single & evaluates both validators, so when both fields are empty both shake and
            // both get an error, instead of stopping after the first.
            if (validateMobile() & validatePassword()) {
                userLogin();
            }
        }
    }

    private boolean validateMobile() {
        String email = loginMobile.getText().toString().trim();

        if (email.isEmpty()) {
            loginMobile.startAnimation(shakeError());
            loginMobile.setError("Mobile Number is Empty!");
            return false;
        } else {
            loginMobile.setError(null);
        }
        return true;
    }

    private boolean validatePassword() {
        if (etlPassword.getText().toString().trim().isEmpty()) {
            etlPassword.startAnimation(shakeError());
            etlPassword.setError("Password is Empty!");
            return false;
        } else {
            etlPassword.setError(null);
        }
        return true;
    }

    /**
     * Unlike CallBacks.showError, this dialog has no confirm listener and never finishes the
     * activity, so the user stays on the form to retry.
     */
    public void showError(String text) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(" ");
        pDialog.setContentText(text);
        pDialog.show();

    }

}
