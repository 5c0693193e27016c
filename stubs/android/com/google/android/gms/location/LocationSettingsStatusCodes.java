// Stand-in for the Play services location API: the real fused provider works through the Google
// Play services app, which the host lacks. This one hands on to android.location.LocationManager,
// so a location set on the host reaches the app; only the members the app calls.
package com.google.android.gms.location;

/**
 * Status codes of a failed settings check (ApiException.getStatusCode()).
 */
public final class LocationSettingsStatusCodes {
    /** The user can change the settings through a ResolvableApiException. */
    public static final int RESOLUTION_REQUIRED = 6;
    /** The settings cannot be changed from the app. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
