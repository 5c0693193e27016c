// Stand-in for the Google Maps Android API: the callback that receives the map. The real client
// renders only through the Google Play services app, which the host lacks; this keeps the members
// the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
