/*
 * Holds app-wide helpers used from activities: static methods build dialogs and redirect screens,
 * while a singleton keeps the latest Context in a static field for its instance methods. getFCMPID
 * reads the OneSignal subscription user id, and updateFCMPID sends that id to the vendor API
 * through the shared Volley queue, showing a toast only when the server reports an error. Device
 * id, app version and store links are read through the stored Context, so getInstance must be
 * called with a live Activity before any instance method.
 */
package com.garlelor.official;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garlelor.official.constant.Constants;
import com.garlelor.official.utils.RequestHandler;
import com.garlelor.official.utils.SharedPrefManager;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBacks {

    /**
     * Lazily created single instance; its instance methods read only the static context below.
     */
    private static CallBacks mInstance;
    /**
     * Static and overwritten by the constructor and by every getInstance call, so all instance
     * methods act on whichever Context was passed last.
     */
    private static Context mCtx;


    private CallBacks(Context context) {
        mCtx = context;
    }

    /**
     * The context of the latest call is kept, so a finished screen is not used by later calls.
     * getImei casts it to Activity, so the caller should be an Activity.
     */
    public static synchronized CallBacks getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CallBacks(context);
        }
        mCtx = context;
        return mInstance;
    }


    public String getFCMPID(){

        String userId;
        boolean subscribed;

        // Each getSubscriptionStatus call below reads the same snapshot; the logs only trace it,
        // and the user id is the value returned.
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        subscribed = status.getSubscriptionStatus().getSubscribed();
        Log.d("us", "getSubscribed "+subscribed);
        Log.d("us", "getSubSetting "+status.getSubscriptionStatus().getUserSubscriptionSetting());
        Log.d("us", "getUserId "+status.getSubscriptionStatus().getUserId());
        Log.d("us", "pushToken "+status.getSubscriptionStatus().getPushToken());
        userId = status.getSubscriptionStatus().getUserId();
        return userId;
    }

    /**
     * Context must be an Activity because of the cast; when no login is stored, the current screen
     * is finished before LoginActivity is opened, and nothing happens when a login exists.
     */
    public static void loginAuth(Context context) {
        if (!SharedPrefManager.getInstance(context).isLoggedIn()) {
            ((Activity) context).finish();
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public static void showNotice(Context context, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        // The Activity's own inflater is used, so the context must be an Activity; the layout is
        // inflated with no parent because the dialog takes it as its view.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_notice, null);

        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // The transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView notice = dialogView.findViewById(R.id.tvHomeNotice);
        // The message is parsed as HTML, so tags in msg are rendered and plain text passes through
        // as is.
        Spanned st = Html.fromHtml(msg);
        notice.setText(st);

    }

    public String appVersionName(){
        PackageInfo packageInfo = null;

        try {
            packageInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }


    public String getImei() {
        String imei = null;

        // From Android 10 (Q) on, the Settings ANDROID_ID is returned instead of a telephony id.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = Settings.Secure.getString(mCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(mCtx, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The permission request is asynchronous: this call returns null, and the result
                // goes to the Activity's permission callback with request code 1, so the id is
                // only read on a later call once granted.
                ActivityCompat.requestPermissions((Activity)mCtx, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
            }else{
                imei = mTelephony.getDeviceId();
            }
        }

        return imei;
    }

    public void updateFCMPID(String fcm, String userHash){
        String url = Constants.VENDOR_API + "update-user-fcm.php"+userHash+"&pid="+fcm;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A success reply is silent; a reply without an "error" field throws
                            // JSONException and is only logged.
                            if(jsonObject.getBoolean("error")) {
                                Toast.makeText(mCtx, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        Toast.makeText(mCtx, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        RequestHandler.getInstance(mCtx).addToRequestQueue(stringRequest);

    }

    public static void showError(Context context, String text, boolean cancelable, boolean finish){
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        // Only the progress bar colour is changed; the error icon style comes from ERROR_TYPE.
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(" ");
        pDialog.setContentText(text);
        pDialog.setCancelable(cancelable);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // With finish set, confirming the dialog also closes the Activity that showed it,
                // so context must be an Activity in that case.
                if(finish) {
                    //finish the current context
                    ((Activity) context).finish();
                }
            }
        });
        pDialog.show();
    }

    public void rateUs(){
        // The market scheme opens the installed store app; when no app handles it, the catch below
        // retries with the web store address.
        String url = "market://details?id="+mCtx.getPackageName();
        try{
            mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (android.content.ActivityNotFoundException anfe){
            mCtx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+mCtx.getPackageName())));
        }
    }

}
