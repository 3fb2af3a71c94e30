/*
 * Stand-in for the StartApp ad SDK, which no registry serves: the ad handed to a listener.
 */
package com.startapp.sdk.adsbase;

public class Ad {
}
