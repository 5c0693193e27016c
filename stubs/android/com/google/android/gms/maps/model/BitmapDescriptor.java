// Stand-in for the Google Maps Android API: a marker image. The real client renders only through
// the Google Play services app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.maps.model;

/**
 * A marker image, made by BitmapDescriptorFactory. The stand-in map draws every marker as a dot,
 * so it names no drawable.
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
