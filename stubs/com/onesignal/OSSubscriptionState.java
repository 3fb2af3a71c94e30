/*
 * Stand-in for the OneSignal push SDK, which no registry serves: the push subscription of this
 * device.
 */
package com.onesignal;

/**
 * Holds subscription flags, user id and push token fixed at construction, unlike the OneSignal
 * SDK, whose subscription state changes as the device registers.
 */
public class OSSubscriptionState {

    private final boolean subscribed;
    private final boolean userSubscriptionSetting;
    private final String userId;
    private final String pushToken;

    OSSubscriptionState(boolean subscribed, boolean userSubscriptionSetting, String userId, String pushToken) {
        this.subscribed = subscribed;
        this.userSubscriptionSetting = userSubscriptionSetting;
        this.userId = userId;
        this.pushToken = pushToken;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public boolean getUserSubscriptionSetting() {
        return userSubscriptionSetting;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
