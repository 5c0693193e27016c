// Stand-in for the Google Maps Android API: a camera change. The real client renders only through
// the Google Play services app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera, which work out
 * the new target and zoom from the map's size at that moment.
 */
public final class CameraUpdate {
    static final int TARGET = 0;
    static final int TARGET_ZOOM = 1;
    static final int BOUNDS = 2;

    final int kind;
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.kind = kind;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
