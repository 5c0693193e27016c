// Stand-in for the Google Maps Android API: a marker image. The real client renders only through
// the Google Play services app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.maps.model;

import androidx.annotation.DrawableRes;

/**
 * Names the drawable a marker stands for. Made by BitmapDescriptorFactory. The stand-in map draws
 * every marker as a dot, so the drawable is only recorded.
 */
public final class BitmapDescriptor {
    @DrawableRes
    private final int resourceId;

    BitmapDescriptor(@DrawableRes int resourceId) {
        this.resourceId = resourceId;
    }
}
