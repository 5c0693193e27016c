// Stand-in for the Google Maps Android API: the description of a marker to add. The real client
// renders only through the Google Play services app, which the host lacks; this keeps the members
// the app calls.
package com.google.android.gms.maps.model;

/**
 * Chained setters; GoogleMap.addMarker reads the values.
 */
public final class MarkerOptions {
    private LatLng position = null;
    private String title = null;
    private String snippet = null;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * The stand-in map draws every marker as the same dot, so the icon is not kept.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
