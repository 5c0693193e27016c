// Stand-in for the Google Maps Android API: the map fragment for androidx FragmentActivity. The
// real client renders only through the Google Play services app, which the host lacks. Layouts
// declare it with <fragment android:name="com.google.android.gms.maps.SupportMapFragment"> and may
// set map:cameraZoom (declared in res as a float attr).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final MapHost host = new MapHost();

    public SupportMapFragment() {
    }

    @Override
    public void onInflate(@NonNull Context context, @NonNull AttributeSet attrs, @Nullable Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        host.inflate(attrs);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
