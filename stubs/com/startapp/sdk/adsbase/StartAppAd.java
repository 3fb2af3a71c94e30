/*
 * Stand-in for the StartApp ad SDK, which no registry serves. No ad is shown: showAd with a
 * listener reports the ad as displayed, then clicked, then hidden, at once, so every path that
 * waits on an ad goes on. The other calls do nothing.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }

    public static void showAd(Context context) {
    }

    public void showAd(AdDisplayListener listener) {
        listener.adDisplayed(this);
        // Unlike StartApp, which calls adClicked only when the user taps the ad.
        listener.adClicked(this);
        listener.adHidden(this);
    }
}
