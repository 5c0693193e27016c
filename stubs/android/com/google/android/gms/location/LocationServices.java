// Stand-in for the Play services location API: the real fused provider works through the Google
// Play services app, which the host lacks. This one hands on to android.location.LocationManager,
// so a location set on the host reaches the app; only the members the app calls.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
