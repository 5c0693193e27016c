// Stand-in for the Play services location API: the real fused provider works through the Google
// Play services app, which the host lacks. This one hands on to android.location.LocationManager,
// so a location set on the host reaches the app; only the members the app calls.
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/**
 * One delivery of fixes, oldest first.
 */
public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    /**
     * The newest fix, or null if there is none.
     */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
