/*
 * Checks once, when constructed, that the account stored on this device belongs to it: it fetches
 * the account's "aid" column from the server and compares it with the local value from
 * CallBacks.getImei. On a mismatch, a non-cancelable warning appears and confirming it ends the
 * process. Nothing is stored, and the outcome arrives later on the Volley callback.
 */
package com.garlelor.official.app;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.CallBacks;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDevice {

    public CheckDevice(final Context ctx){

        // The username hash is appended to the base URL, and the column to read is fixed to "aid".
        StringRequest request = new StringRequest(Request.Method.GET,Constants.API_USER_DATA +SharedPrefManager.getInstance(ctx).getUsernameHash()+"&column=aid", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {
                        // Any difference in the string, even in letter case, counts as another
                        // device.
                        if (!CallBacks.getInstance(ctx).getImei().equals(jsonObject.getString("aid"))){
                            SweetAlertDialog pDialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
                            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                            pDialog.setTitleText("Duplicate Account Detect!");
                            pDialog.setContentText("This Account Not For This Device");
                            pDialog.setCancelable(false);
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // System.exit ends the whole process, not just the activity,
                                    // so the user cannot go on into the app.
                                    System.exit(0);
                                }
                            });
                            pDialog.show();
                        }
                    } else {
                        // A server-side error only shows its message; the device comparison is
                        // skipped.
                        Toast.makeText(ctx, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so no dialog appears and the app carries on.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        RequestHandler.getInstance(ctx).addToRequestQueue(request);
    }
}
