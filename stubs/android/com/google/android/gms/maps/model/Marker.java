// Stand-in for the Google Maps Android API: a marker on the map. The real client renders only
// through the Google Play services app, which the host lacks; this keeps the members the app calls.
package com.google.android.gms.maps.model;

/**
 * A marker placed by GoogleMap.addMarker. remove() takes it off its map for good; showInfoWindow()
 * opens its info window, closing the one open before.
 */
public final class Marker {

    /**
     * The map that owns the marker. Only GoogleMap implements it.
     */
    public interface Owner {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object tag = null;
    private boolean removed = false;

    /**
     * Made by GoogleMap.addMarker, not by app code.
     */
    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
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

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Removing twice does nothing; a removed marker no longer shows an info window.
     */
    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        owner.removeMarker(this);
    }

    public void showInfoWindow() {
        if (removed) {
            return;
        }
        owner.showInfoWindow(this);
    }
}
