// Stand-in for the Google Maps Android API: the map fragment for the platform android.app.Fragment
// manager. The real client renders only through the Google Play services app, which the host
// lacks. Layouts declare it with <fragment android:name="com.google.android.gms.maps.MapFragment">
// and may set map:cameraZoom (declared in res as a float attr).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final MapHost host = new MapHost();

    public MapFragment() {
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        host.inflate(attrs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return host.createView(inflater.getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        host.destroyView();
    }

    /**
     * The callback gets the map on the main looper once the fragment's view exists.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        host.getMapAsync(callback);
    }
}
