/*
 * Checks the account's status with a GET as soon as an instance is built; the constructor does all
 * the work and the object keeps no state. The context must be an Activity, since the confirm
 * button casts it to close the screen.
 */
package com.garlelor.official.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether the account is still active. A blocked account (status 0) gets a
 * dialog that only its button closes: it logs out and closes the screen.
 */
public class AccountStatus {

    public AccountStatus(final Context ctx) {
        // The status column is asked for by appending &column=status after the user's hash.
        StringRequest request = new StringRequest(Request.Method.GET, Constants.API_USER_DATA + SharedPrefManager.getInstance(ctx).getUsernameHash() + "&column=status", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    // Only 0 reacts; any other status leaves the screen as it is.
                    if (jsonObject.getInt("status") == 0) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE);
                        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                        pDialog.setTitleText("Account Blocked!");
                        pDialog.setContentText("Your Account Has Been Blocked");
                        // Not cancelable, so neither back nor a touch outside closes it.
                        pDialog.setCancelable(false);
                        pDialog.setConfirmClickListener(sDialog -> {
                            sDialog.dismissWithAnimation();
                            SharedPrefManager.getInstance(ctx).logout();
                            ((Activity) ctx).finish();
                        });
                        pDialog.show();
                    }
                } else {
                    // An error reply only shows its message; the screen stays open.
                    Toast.makeText(ctx, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show());
        RequestHandler.getInstance(ctx).addToRequestQueue(request);
    }
}
