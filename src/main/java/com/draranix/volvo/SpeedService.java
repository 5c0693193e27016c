/*
 * Tracks the device location with the fused location provider, estimates speed from each pair of
 * consecutive fixes, and broadcasts every estimate as a speed alert. onCreate starts
 * WaitPermissionGranted, which spins on the static permissionGranted flag until other code sets
 * it. Its onPostExecute then creates the clients, callback, request and settings request on the
 * main thread and starts updates. The callback keeps the previous fix and its wall-clock time in
 * fields, and onDestroy removes updates only if the client exists. SetMockLocation can replay a
 * fixed list of points through the "gps" test provider.
 */
package com.draranix.volvo;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.draranix.volvo.Custom.BroadCastData;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

public class SpeedService extends Service {
    private FusedLocationProviderClient fusedLocationProviderClient = null;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private LocationSettingsRequest locationSettingsRequest;
    private SettingsClient settingsClient;
    private Boolean requestingLocationUpdates;
    /**
     * Previous fix; it is null until the first callback, so the first result reports distance 0.
     */
    protected Location location;
    /**
     * Wall-clock milliseconds of the previous callback; while it is 0 no speed is computed, so the
     * first broadcast carries speed 0.
     */
    private long lastUpdateTime;
    /**
     * createLocationRequest resets this to 0 before branching, so the request always ends up high
     * accuracy.
     */
    private int priority = 0;
    public static volatile boolean permissionGranted; // read by WaitPermissionGranted's wait on a background thread

    public SpeedService() {
    }

    // region "Override methods"
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        L.d();

        // Runs on the thread pool so the busy wait neither blocks the main thread nor holds up
        // AsyncTasks queued on the serial executor.
        new WaitPermissionGranted().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        L.d();

        BroadCastData broadCastData = new BroadCastData();
        broadCastData.messageType = VVReceiver.TYPE_CHECK_SPEED_PERMISSION;
        // Broadcast on every start command, including repeated starts of an already running
        // service.
        T.sendBroadcast(broadCastData);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null until WaitPermissionGranted has set up the location client.
        if (this.fusedLocationProviderClient != null) {
            this.fusedLocationProviderClient.removeLocationUpdates(this.locationCallback);
        }
    }

    // endregion "Override methods"

    // region "Location Setting"

    private void initLocationSetting() {
        // Order matters: buildLocationSettingsRequest reads locationRequest, and
        // startLocationUpdates needs all three objects in place.
        this.createLocationCallback();
        this.createLocationRequest();
        this.buildLocationSettingsRequest();
    }

    private void createLocationCallback() {
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                L.d();

                Double distance = 0.0;

                float speed = 0.0f;

                if (location != null) {
                    // distance returns metres, so dividing by 1000 gives kilometres; for example,
                    // 25 m becomes 0.025 km.
                    distance = distance(location, locationResult.getLastLocation()) / 1000;
                }

                if (lastUpdateTime != 0) {
                    long timePass = System.currentTimeMillis() - lastUpdateTime;
                    // Milliseconds are converted to hours, so the speed is in km/h: 0.025 km over
                    // 1000 ms (1/3600 h) gives 90 km/h.
                    speed = (float) (distance.doubleValue() / (timePass / 1000.0 / 60.0 / 60.0));
                }

                // Must come after the distance step, which still needs the previous fix.
                location = locationResult.getLastLocation();

                L.d(String.format("current location: %f, %f distance: %f time passed: %f speed: %f",
                        location.getLatitude(), location.getLongitude(),
                        distance.floatValue(), (System.currentTimeMillis() - lastUpdateTime) / 1000.0 / 60.0 / 60.0,
                        speed));

                // Stamped after logging, so the next interval is measured between callback runs,
                // not between the fixes' own timestamps.
                lastUpdateTime = System.currentTimeMillis();

                BroadCastData broadCastData = new BroadCastData();
                broadCastData.messageType = VVReceiver.TYPE_SPEED_ALERT;
                broadCastData.speed = speed;
                // Every callback broadcasts, including the first one with speed 0.
                T.sendBroadcast(broadCastData);
            }
        };
    }

    private void createLocationRequest() {

        this.locationRequest = new LocationRequest();

        // The priority field is overwritten here, so only the first branch below is ever taken.
        this.priority = 0;

        if (priority == 0) {
            this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else if (priority == 1) {
            this.locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        } else if (priority == 2) {
            this.locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        } else {
            this.locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
        }

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        this.locationRequest.setInterval(1000);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        this.locationRequest.setFastestInterval(500);
    }

    /**
     * Wraps the single request so the settings check can test whether device settings meet it.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(this.locationRequest);

        this.locationSettingsRequest = builder.build();
    }

    protected void startLocationUpdates() {

        // The check is asynchronous: updates start only in the success listener, while the failure
        // listener may start a resolution dialog instead.
        this.settingsClient
                .checkLocationSettings(this.locationSettingsRequest)
                .addOnSuccessListener(D.c, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        L.d("All location settings are satisfied.");

                        // Returns without requesting updates only when both fine and coarse
                        // permission are missing; either one is enough to continue.
                        if (ActivityCompat.checkSelfPermission(D.c, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(D.c, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        // Location results are delivered on the looper of the thread running this
                        // success listener.
                        SpeedService.this.fusedLocationProviderClient.requestLocationUpdates(SpeedService.this.locationRequest, SpeedService.this.locationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(D.c, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                L.d("Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(D.c, C.REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    L.e(sie);
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                L.d("Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.");
                                // Status codes other than these two are only ignored, and
                                // requestingLocationUpdates keeps the value set below.
                                requestingLocationUpdates = false;
                        }
                    }
                });

        // Set synchronously before either listener runs, so the failure path's false later
        // overwrites this true.
        requestingLocationUpdates = true;
    }

    /**
     * Haversine great-circle distance in metres on a sphere of mean radius 6371 km; for example, a
     * latitude change of 0.001° at the same longitude gives about 111 m.
     */
    private static Double distance(Location startPoint, Location endPoint) {
        // 地球平均半徑
        final double EARTH_RADIUS = 6371000;

        // 兩點間鴿子距離
        Double latDiff = toRad(endPoint.getLatitude() - startPoint.getLatitude());
        Double lonDiff = toRad(endPoint.getLongitude() - startPoint.getLongitude());
        Double lat1 = toRad(startPoint.getLatitude());
        Double lat2 = toRad(endPoint.getLatitude());
        Double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) +
                Math.sin(lonDiff / 2) * Math.sin(lonDiff / 2) * Math.cos(lat1) * Math.cos(lat2);
        // The atan2 form stays accurate for both very small and near-antipodal separations.
        Double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return EARTH_RADIUS * c;
    }

    private static double toRad(Double value) {
        // Degrees to radians; 180 becomes π.
        return value * Math.PI / 180;
    }
    // endregion "Location Setting"

    private class WaitPermissionGranted extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {

            L.d();

            // Busy-wait until the location permission has been granted
            while (!permissionGranted) {

            }

            // Returning lets onPostExecute run on the main thread once the flag is set.
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            L.d();

            // Clients are created only after permission is granted, so fusedLocationProviderClient
            // stays null until then, and onDestroy checks for that.
            SpeedService.this.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(D.c);
            SpeedService.this.settingsClient = LocationServices.getSettingsClient(D.c);

            SpeedService.this.initLocationSetting();
            // Requires the clients set just above and the objects built by initLocationSetting.
            SpeedService.this.startLocationUpdates();
        }
    }

    private class SetMockLocation extends AsyncTask<Void, Void, Void> {

        /**
         * Points are replayed in insertion order, one every five seconds.
         */
        private ArrayList<LatLng> mocks = new ArrayList<LatLng>();
        private static final String PROVIDER = "gps";

        @Override
        protected Void doInBackground(Void... voids) {

            mocks.add(new LatLng(25.0527513, 121.5198715));
            mocks.add(new LatLng(25.0559445, 121.5228328));
            mocks.add(new LatLng(25.0608090, 121.5221049));
            mocks.add(new LatLng(25.0616121, 121.5299597));
            mocks.add(new LatLng(25.0682610, 121.5311740));
            mocks.add(new LatLng(25.0750927, 121.5198980));
            mocks.add(new LatLng(25.0777456, 121.5085469));


            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The arguments declare no need for network, satellite, cell or payment, support for
            // altitude, speed and bearing, power requirement 0 and accuracy 5.
            locationManager.addTestProvider(PROVIDER, false, false, false,
                    false, true, true, true, 0, 5);

            for (int i = 0; i < mocks.size(); i++) {
                LatLng mock = mocks.get(i);
                // Re-enabled on every iteration before a location is pushed.
                locationManager.setTestProviderEnabled(PROVIDER, true);

                // Each mock fix reports 50 m accuracy.
                Location mockLocation = createLocation(mock.latitude, mock.longitude, 50);
                mockLocation.setTime(System.currentTimeMillis());   // time in Epoch time
                if (Build.VERSION.SDK_INT >= 17) {
                    // On API 17 and later a test location must also carry elapsed-realtime
                    // nanoseconds to be accepted.
                    mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // time in nanoseconds since boot
                }
                locationManager.setTestProviderLocation(PROVIDER, mockLocation);
                L.d();

                try {
                    // The five-second pause spaces the seven points over about 35 seconds of
                    // simulated movement.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Sets only position and accuracy; the caller adds the time fields before pushing the
         * location.
         */
        public Location createLocation(double lat, double lon, float accuracy) {
            Location mockLocation = new Location(PROVIDER);
            mockLocation.setLatitude(lat);
            mockLocation.setLongitude(lon);
            mockLocation.setAccuracy(accuracy);
            return mockLocation;
        }
    }
}
