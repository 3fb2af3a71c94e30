/*
 * Takes a payout number, method and points, requires all three, and posts them with the stored
 * mobile and user hash to withdraw.php under the top-up prefix. A reply with error false shows the
 * server's message in a success dialog and empties the points field. An error reply goes to
 * CallBacks.showError, and a network failure opens ErrorCustom.
 */
package com.garlelor.official.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.CallBacks;
import com.garlelor.official.R;
import com.garlelor.official.app.ErrorCustom;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a payout: the account number, the method and the points, posted to the top-up
 * endpoint. The server checks the points against the balance.
 */
public class WithdrawReward extends AppCompatActivity {

    private EditText withdrawNumber, withdrawMethod, withdrawPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_reward);
        CallBacks.loginAuth(this);

        withdrawNumber = findViewById(R.id.withdrawNumber);
        withdrawMethod = findViewById(R.id.withdrawMethod);
        withdrawPoint = findViewById(R.id.withdrawPoint);

        findViewById(R.id.buttonWithdraw).setOnClickListener(v -> {
            // Reuses the sign-up validator, so each blank field is shaken and marked in the same
            // press.
            if (CreateAccount.validate(withdrawNumber, "Number is Empty!") & CreateAccount.validate(withdrawMethod, "Method is Empty!")
                    & CreateAccount.validate(withdrawPoint, "Points is Empty!")) {
                withdraw();
            }
        });
    }

    private void withdraw() {
        // The file name is appended to TOP_UP_API, which serves here as a directory prefix.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.TOP_UP_API + "withdraw.php", response -> {
            try {
                JSONObject obj = new JSONObject(response);
                if (!obj.getBoolean("error")) {
                    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(" ")
                            .setContentText(obj.getString("message"))
                            .show();
                    // Only the points field is emptied, so the number and method stay filled for
                    // the next request.
                    withdrawPoint.setText("");
                } else CallBacks.showError(this, obj.getString("message"), true, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> new ErrorCustom(this, true, false, "Something Went Wrong!" + error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user is identified by the mobile saved at login, sent under the key email,
                // together with the stored user hash. Both are read when Volley builds the body.
                params.put("email", SharedPrefManager.getInstance(WithdrawReward.this).getMobile());
                params.put("hash", SharedPrefManager.getInstance(WithdrawReward.this).getUserHash());
                params.put("number", withdrawNumber.getText().toString().trim());
                params.put("method", withdrawMethod.getText().toString().trim());
                // Points are not parsed on the device, so any non-blank text is sent as typed,
                // after trimming.
                params.put("point", withdrawPoint.getText().toString().trim());
                return params;
            }
        };
        RequestHandler.getInstance(this).addToRequestQueue(stringRequest);
    }
}
