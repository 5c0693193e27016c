// Stand-in for the Google Maps Android API: the part of the map the camera shows. The real client
// renders only through the Google Play services app, which the host lacks; this keeps the members
// the app calls.
package com.google.android.gms.maps.model;

/**
 * The visible part of the map. The camera is never tilted or rotated here, so the region is the
 * rectangle latLngBounds.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
