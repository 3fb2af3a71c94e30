/*
 * Keeps the signed-in user's session and three per-feature counters in one private
 * SharedPreferences file, reached through a single shared instance. getInstance must run before
 * any other method, since every read and write uses the static context it stores. userLoginAdd
 * writes the id, mobile, hash and LOGIN flag that isLoggedIn and getUsernameHash later read.
 * logout wipes the whole file, counters included, before opening the login screen. The spin, cap
 * and watch counters are saved as Base64 text of their decimal digits and read back as ints, with
 * 0 when nothing has been saved.
 */
package com.garlelor.official.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.garlelor.official.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class SharedPrefManager {

    /**
     * Every key below, the LOGIN flag included, lives in this one file, so the clear() in logout
     * removes all of them.
     */
    private static final String SHARED_PREF_NAME = "loginShared1";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USER_HASH = "userhash";
    /**
     * These three keys hold Base64 strings, not ints; reading them with getInt would throw
     * ClassCastException, so read them only through the matching get*Pos method.
     */
    private static final String KEY_SPIN_VIEW = "dribble001";
    private static final String KEY_CAP_VIEW = "dribble";
    private static final String KEY_WATCH_VIEW = "dribble002";


    /**
     * Static, and set by each getInstance call, so later calls do not use a finished screen.
     */
    private static Context mCtx;

    private static SharedPrefManager mInstance;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so that two threads cannot both create an instance; the latest caller's context
     * is the one used.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        mCtx = context;
        return mInstance;
    }
    /**
     * apply updates the in-memory values at once and writes to disk in the background, so an
     * isLoggedIn call right after already sees the new data; the result is always true.
     */
    public boolean userLoginAdd(int id,String mobile, String key,boolean status ){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_USER_ID, id);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_USER_HASH, key);
        editor.putBoolean("LOGIN",status);
        editor.apply();

        return true;
    }



    //this method will check whether user is already logged in or not
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);
        // Both checks must pass: an id of 0 counts as logged out even with LOGIN true, and a
        // stored id with LOGIN false also counts as logged out.
        if(sharedPreferences.getInt(KEY_USER_ID, 0) != 0 && sharedPreferences.getBoolean("LOGIN",false)){
            return true;
        }
        return false;
    }



    //this method will logout the user
    public boolean logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
        return true;
    }
    public String getMobile(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);
        // Returns null before any login and after logout.
        return sharedPreferences.getString(KEY_MOBILE,null);
    }
    public String getUserHash(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_USER_HASH,null);
    }

    /**
     * Builds a query string: mobile 5550100 and hash ab12 give ?email=5550100&hash=ab12. The
     * stored mobile goes under the email parameter, both values are inserted verbatim, and a
     * missing value appears as the text null.
     */
    public String getUsernameHash(){
        return "?email="+getMobile() +"&hash="+getUserHash();
    }

    //spin view
    public boolean updateSpinPos(int val) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String value = String.valueOf(val);
        byte[] data = new byte[0];
        // StandardCharsets exists only from API 19, so older devices use the charset-name
        // overload; both give the same bytes for the digits and minus sign of an int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            data = value.getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                data = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        // Example: 12 becomes "12", then two UTF-8 bytes, then Base64 text; Base64.DEFAULT adds a
        // trailing newline, which decode accepts.
        editor.putString(KEY_SPIN_VIEW, Base64.encodeToString(data, Base64.DEFAULT));
        editor.apply();
        return true;
    }

    public int getSpinPos(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);

        // A missing key gives 0, so a fresh install or a logged-out user starts this counter at 0.
        if(sharedPreferences.getString(KEY_SPIN_VIEW,null) == null){
            return 0;
        }else{
            byte[] byteData = Base64.decode(sharedPreferences.getString(KEY_SPIN_VIEW,null),Base64.DEFAULT);
            // Uses the platform charset, which reads these ASCII digits the same as UTF-8;
            // parseInt throws NumberFormatException if the stored text is not an int.
            String text = new String(byteData);
            return Integer.parseInt(text);
        }

    }

    //cap view
    public boolean updateCapPos(int val) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String value = String.valueOf(val);
        byte[] data = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            data = value.getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                data = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        // Same encoding as updateSpinPos, stored under the cap key.
        editor.putString(KEY_CAP_VIEW, Base64.encodeToString(data, Base64.DEFAULT));
        editor.apply();
        return true;
    }

    public int getCapPos(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);

        // Same decoding as getSpinPos: 0 when absent, otherwise the stored int.
        if(sharedPreferences.getString(KEY_CAP_VIEW,null) == null){
            return 0;
        }else{
            byte[] byteData = Base64.decode(sharedPreferences.getString(KEY_CAP_VIEW,null),Base64.DEFAULT);
            String text = new String(byteData);
            return Integer.parseInt(text);
        }

    }

    //watch view
    public boolean updateWatchPos(int val) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String value = String.valueOf(val);
        byte[] data = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            data = value.getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                data = value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            }
        }
        // Same encoding as updateSpinPos, stored under the watch key.
        editor.putString(KEY_WATCH_VIEW, Base64.encodeToString(data, Base64.DEFAULT));
        editor.apply();
        return true;
    }

    public int getWatchPos(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, mCtx.MODE_PRIVATE);

        // 0 when absent; otherwise decoded exactly as getSpinPos does.
        if(sharedPreferences.getString(KEY_WATCH_VIEW,null) == null){
            return 0;
        }else{
            byte[] byteData = Base64.decode(sharedPreferences.getString(KEY_WATCH_VIEW,null),Base64.DEFAULT);
            String text = new String(byteData);
            return Integer.parseInt(text);
        }

    }


}
