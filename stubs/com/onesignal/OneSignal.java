/*
 * Stand-in for the OneSignal push SDK, which no registry serves. There is no push service: the
 * user id is a random id made once per run, the user is subscribed, and there is no
 * push token.
 */
package com.onesignal;

import java.util.UUID;

public class OneSignal {

    /**
     * Changes every run, unlike OneSignal, whose user id lasts across launches.
     */
    private static final String USER_ID = UUID.randomUUID().toString();

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(true, true, USER_ID, null));
    }
}
