/*
 * Stand-in for the StartApp ad SDK, which no registry serves. No ads: setup calls do nothing.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId) {
    }

    public static void setTestAdsEnabled(boolean enabled) {
    }

    public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
    }
}
