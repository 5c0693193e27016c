// Stand-in for the Play services location API: the real fused provider works through the Google
// Play services app, which the host lacks. This one hands on to android.location.LocationManager,
// so a location set on the host reaches the app; only the members the app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fuses the GPS and network providers of LocationManager: each callback gets every fix either
 * provider reports, on the looper it was registered with. Like a fused provider with a recent fix
 * in hand, it first delivers the newest last-known fix of those providers, if there is one.
 */
public final class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final HashMap<LocationCallback, List<LocationListener>> registrations = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Registering a callback again replaces its earlier registration. A null looper means the
     * calling thread's. Fails with a SecurityException without the location permission.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        removeListeners(callback);
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        final ArrayList<LocationListener> listeners = new ArrayList<>();
        try {
            List<String> available = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (!available.contains(provider)) {
                    continue;
                }
                LocationListener listener = new Forwarder(callback);
                locationManager.requestLocationUpdates(provider, 0L, 0F, listener, looper);
                listeners.add(listener);
            }
        } catch (SecurityException exception) {
            for (LocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
            source.setException(exception);
            return source.getTask();
        }
        registrations.put(callback, listeners);

        final Location last = lastKnownLocation();
        if (last != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    if (registrations.get(callback) == listeners) {
                        callback.onLocationResult(new LocationResult(Collections.singletonList(last)));
                    }
                }
            });
        }
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        removeListeners(callback);
        source.setResult(null);
        return source.getTask();
    }

    private void removeListeners(LocationCallback callback) {
        List<LocationListener> listeners = registrations.remove(callback);
        if (listeners != null) {
            for (LocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
        }
    }

    /**
     * The newest of the providers' last-known fixes, or null.
     */
    private Location lastKnownLocation() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException exception) {
                continue;
            }
            if (location != null && (newest == null || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                newest = location;
            }
        }
        return newest;
    }

    private static final class Forwarder implements LocationListener {
        private final LocationCallback callback;

        Forwarder(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
