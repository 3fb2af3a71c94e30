/*
 * Collects name, mobile, password and an optional refer code, requires the first three, and posts
 * them with the device id from CallBacks to the register endpoint. A progress dialog covers the
 * wait, and both callbacks dismiss it first. On a reply with error false, a success dialog shows
 * the server's message and its confirm button finishes the screen. An error reply goes to
 * CallBacks.showError, and a network failure opens ErrorCustom.
 */
package com.garlelor.official.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.CallBacks;
import com.garlelor.official.LoginActivity;
import com.garlelor.official.R;
import com.garlelor.official.app.ErrorCustom;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen opened from the login screen's Register. The account is bound to this device
 * through the id that CallBacks.getImei gives.
 */
public class CreateAccount extends AppCompatActivity {

    private EditText regName, regMobile, regPassword, regRefer;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        regName = findViewById(R.id.regName);
        regMobile = findViewById(R.id.regMobile);
        regPassword = findViewById(R.id.regPassword);
        regRefer = findViewById(R.id.regRefer);

        // Built once per screen and reused by each register call, which shows it and dismisses it
        // in both callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        // The non-short-circuit & marks every empty field at once, as on the login screen.
        findViewById(R.id.buttonCreate).setOnClickListener(v -> {
            // The refer field is never checked, so register can run with it empty.
            if (validate(regName, "Name is Empty!") & validate(regMobile, "Mobile Number is Empty!")
                    & validate(regPassword, "Password is Empty!")) {
                register();
            }
        });
    }

    /** Marks an empty field, trimmed as on the login screen; WithdrawReward checks its fields so too. */
    static boolean validate(EditText field, String error) {
        // A field holding only spaces trims to "" and counts as empty.
        if (field.getText().toString().trim().isEmpty()) {
            field.startAnimation(LoginActivity.shakeError());
            field.setError(error);
            return false;
        }
        // Clears the mark an earlier failed press left once the field is filled.
        field.setError(null);
        return true;
    }

    private void register() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.REGISTER_API, response -> {
            // Dismissed before parsing, so it is gone even when the body fails to parse and only
            // the stack trace is printed.
            progressDialog.dismiss();
            try {
                JSONObject obj = new JSONObject(response);
                // The reply must carry a boolean error and a string message; a missing key throws
                // JSONException into the catch below.
                if (!obj.getBoolean("error")) {
                    // Back to the login screen once the message is confirmed.
                    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(" ")
                            .setContentText(obj.getString("message"))
                            .setConfirmClickListener(dialog -> {
                                dialog.dismissWithAnimation();
                                finish();
                            })
                            .show();
                } else CallBacks.showError(this, obj.getString("message"), true, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            // The VolleyError's text is appended to the message.
            new ErrorCustom(this, true, false, "Something Went Wrong!" + error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so the field texts are read
                // at send time. The mobile number goes under the key email, and an empty refer
                // goes as "".
                Map<String, String> params = new HashMap<>();
                params.put("fname", regName.getText().toString().trim());
                params.put("email", regMobile.getText().toString().trim());
                params.put("password", regPassword.getText().toString().trim());
                params.put("refer", regRefer.getText().toString().trim());
                // CreateAccount.this is needed because inside the anonymous request, this refers
                // to the request.
                params.put("aid", CallBacks.getInstance(CreateAccount.this).getImei());
                return params;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
}
