// Stand-in for the Play services location API: the real fused provider works through the Google
// Play services app, which the host lacks. This one hands on to android.location.LocationManager,
// so a location set on the host reaches the app; only the members the app calls.
package com.google.android.gms.location;

/**
 * What the caller asks of the updates. The stand-in client delivers every fix the providers
 * report, so the settings are taken and not kept.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
