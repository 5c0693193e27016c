// Stand-in for the Google Maps Android API: makes marker images. The real client renders only
// through the Google Play services app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.maps.model;

import androidx.annotation.DrawableRes;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * The stand-in map draws every marker as a dot, so the drawable is not looked up.
     */
    public static BitmapDescriptor fromResource(@DrawableRes int resourceId) {
        return new BitmapDescriptor();
    }
}
