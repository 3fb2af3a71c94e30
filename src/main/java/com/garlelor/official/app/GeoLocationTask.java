/*
 * Fetches the allowed country from the app endpoint as soon as an instance is built and compares
 * it with the network country reported by the device's TelephonyManager. The object keeps no
 * state.
 */
package com.garlelor.official.app;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location check: the app runs only in the country that the server names, compared with the
 * device's network country. An empty country means everywhere; a mismatch closes the screen.
 */
public class GeoLocationTask {

    public GeoLocationTask(final Context ctx) {
        StringRequest request = new StringRequest(Request.Method.GET, Constants.APP_API + "?mp=[0]&column=country", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getBoolean("error")) {
                    String country = jsonObject.getString("country");
                    TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    // The comparison ignores case, so BD matches bd, while BD against us opens the
                    // error below.
                    if (!country.isEmpty() && !country.equalsIgnoreCase(telephony.getNetworkCountryIso())) {
                        new ErrorCustom(ctx, false, true, "This App Is Not Available In Your Country");
                    }
                } else {
                    // An error reply only shows its message, and the app keeps running.
                    Toast.makeText(ctx, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show());
        RequestHandler.getInstance(ctx).addToRequestQueue(request);
    }
}
