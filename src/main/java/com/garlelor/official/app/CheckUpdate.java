/*
 * Fetches the app's status record once on construction and acts on the first entry of its "datas"
 * array. When the maintenance flag is 1, the user can only close the app; otherwise a server
 * version string that differs from the installed version name opens an update dialog built from
 * lyt_update. The forcem flag decides whether that dialog can be dismissed, and the update button
 * opens the server's download link with whatever app handles it.
 */
package com.garlelor.official.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.CallBacks;
import com.garlelor.official.R;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {
    public CheckUpdate(final Context ctx){
        // Fixed query string; the reply must carry "error" and, on success, a non-empty "datas"
        // array.
        StringRequest request = new StringRequest(Request.Method.GET,Constants.APP_API + "?mp=[0]", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {
                        JSONArray datas = jsonObject.getJSONArray("datas");
                        // An empty array throws JSONException here, which the catch only logs, so
                        // neither dialog appears.
                        JSONObject data = datas.getJSONObject(0);

                        int maintenance = data.getInt("maintance");
                        int forcem = data.getInt("forcem");
                        String version = data.getString("version");
                        final String dlink = data.getString("dlink");

                        // maintenance mode closes the app, otherwise compare versions
                        if (maintenance == 1) {
                            // Any value other than 1 counts as not under maintenance; the only
                            // button here ends the process.
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    ctx).create();
                            alertDialog.setTitle(" ");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("App Under Maintenance. We will be back soon");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "CLOSE", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            });
                            alertDialog.show();

                        } else {

                            // Plain string inequality, so a lower server version also triggers the
                            // dialog, e.g. server "1.2" against installed "1.3".
                            if (!version.equals(CallBacks.getInstance(ctx).appVersionName())) {

                                final AlertDialog.Builder builderDialog = new AlertDialog.Builder(ctx);
                                // force update
                                if (forcem == 1) {
                                    // Forced updates cannot be dismissed with back or an outside
                                    // touch, and the later button below is left as the layout
                                    // defines it.
                                    builderDialog.setCancelable(false);

                                }
                                // set xml
                                View view = ((Activity) ctx).getLayoutInflater().inflate(R.layout.lyt_update, null);
                                // Inflating the layout casts ctx to Activity, so any other Context
                                // throws ClassCastException before the dialog is built.
                                builderDialog.setView(view);
                                final AlertDialog updateDialog = builderDialog.create();
                                updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                updateDialog.show();
                                TextView tvAppName = view.findViewById(R.id.tvText);
                                tvAppName.setText("New Version Available "+version);

                                // "later" button only when the update is optional
                                Button exit = view.findViewById(R.id.later);
                                // Only optional updates get a visible later button, and it just
                                // dismisses the dialog.
                                if (forcem != 1) {
                                    exit.setVisibility(View.VISIBLE);
                                    exit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            updateDialog.dismiss();
                                        }
                                    });
                                }
                                Button update = view.findViewById(R.id.update);
                                update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog stays open after the link opens, so with a
                                        // forced update the user comes back to it.
                                        Uri uri = Uri.parse(dlink);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        ctx.startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        Toast.makeText(ctx, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show a cancelable error dialog that leaves the current screen
                // in place.
                new ErrorCustom(ctx,true,false,"" + error);
            }
        });
        RequestHandler.getInstance(ctx).addToRequestQueue(request);
    }
}
