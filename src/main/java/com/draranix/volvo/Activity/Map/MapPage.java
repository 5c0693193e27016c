/*
 * Shows a Google map of sites of type Type and keeps one marker per site that has coordinates, in
 * step with the datas list. onCreate finds the views and then sets up a Handler. Its message 1
 * loads the map asynchronously and starts location updates, and its message 2 asks datasFetcher
 * for data. After new data is stored, a subclass runs UpdateMarkerWorker, which waits off the UI
 * thread until onMapReady has set map. Back on the UI thread it drops stale markers, adds new ones
 * and jumps to the nearest site. Each marker's tag is the Site it shows, and the code casts tags
 * back to Site on that basis.
 */
package com.draranix.volvo.Activity.Map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.GasStationWindowAdapter;
import com.draranix.volvo.Custom.DoubleBtnDialog;
import com.draranix.volvo.Entity.Site;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapPage<Type extends Site> extends BaseActivity implements OnMapReadyCallback {

    private LinearLayout nearestBtn = null;
    protected TextView nearbyBtn = null;

    protected volatile GoogleMap map = null; // read by UpdateMarkerWorker's wait on a background thread
    /**
     * Sites currently shown. Subclasses replace the whole list rather than editing it here. While
     * it is null, the worker and the nearest search do nothing.
     */
    protected ArrayList<Type> datas = null;
    /**
     * Markers now on the map, at most one per site id, because both places that add markers first
     * check hasGasStationId.
     */
    private ArrayList<Marker> gasStationMarkers = new ArrayList<>();
    private GasStationWindowAdapter gasStationWindowAdapter = null;
    /**
     * Icon given to every new marker; subclasses set it in initial().
     */
    protected BitmapDescriptor markerIcon = null;

    /**
     * Southwest and northeast corners of the box the camera first fits in onMapReady.
     */
    private LatLngBounds TAIWAN = new LatLngBounds(new LatLng(21.9010391, 119.8515622), new LatLng(25.2985592, 121.9866586));
    /**
     * Set by subclasses and called on handler message 2 to load data; the call is skipped while it
     * is null.
     */
    public DatasFetcher datasFetcher = null;

    private DoubleBtnDialog doubleBtnDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_map_page);
        findViews();
        // initial() runs after findViews and before setListeners, so subclasses can use views in
        // initial() and replace base listeners in setListeners.
        initial();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void findViews() {
        super.findViews();
        nearestBtn = findViewById(R.id.nearestBtn);
        nearbyBtn = findViewById(R.id.nearbyBtn);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        // A message sent through this handler is handled later on the main thread, not during the
        // send. Because of that, fields a subclass sets after super.initial(), such as
        // datasFetcher, are in place when case 2 runs.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // 1: set up the map and start location updates
                    case 1:
                        initMap();
                        startLocationUpdates();
                        break;

                    // 2: fetch the site data
                    case 2:
                        if (datasFetcher != null) datasFetcher.fetchDatas();
                        break;
                }
            }
        };
        checkPermission();
    }

    private void initMap() {
        // The fragment comes from global_map_page by id map; getMapAsync later calls onMapReady on
        // the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        nearestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findNearestMarker();
            }
        });
        nearbyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole datas list to ListPage under GAS_STATIONS; subclasses replace
                // this listener with their own page and key.
                Intent intent = new Intent(activity, ListPage.class);
                intent.putExtra("GAS_STATIONS", datas);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        L.d();
        map = gMap;
        // Fits the camera to the TAIWAN box with 10 dp of padding converted to pixels.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(TAIWAN,
                (int)T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10)));
        gasStationWindowAdapter = new GasStationWindowAdapter(activity);
        map.setInfoWindowAdapter(gasStationWindowAdapter);
    }

    /**
     * Moves to the site closest to the current location, adds its marker if it has none, zooms to
     * level 16 and opens its info window. It does nothing if there is no location, no data, no map
     * yet, or no site with coordinates; UpdateMarkerWorker calls it again once the map is ready.
     */
    private void findNearestMarker() {
        // nearest is only compared once nearestSite is set, so the first site with coordinates
        // always becomes the first candidate.
        float nearest = -1;
        Site nearestSite = null;
        if (location == null) return;
        if (datas == null) return;
        if (map == null) return;
        for (int i = 0; i < datas.size(); i++) {
            Site site = datas.get(i);
            if (site.coordinate == null) continue;
            // This local shadows the field; this.location is the current position.
            Location location = new Location("");
            location.setLatitude(site.coordinate.latitude);
            location.setLongitude(site.coordinate.longitude);
            // Distances are in metres. With sites at 800 m, 300 m and 500 m, the candidate becomes
            // 800, then 300, and 500 does not replace it. On a tie the earlier site is kept.
            if (nearestSite == null || this.location.distanceTo(location) < nearest) {
                nearest = this.location.distanceTo(location);
                nearestSite = site;
            }
        }
        if (nearestSite == null) return;
        // A marker is added only if none carries this id, so repeated taps never stack duplicates.
        if (!hasGasStationId(gasStationMarkers, nearestSite.id)) {
            MarkerOptions markerOptions = new MarkerOptions().position(nearestSite.coordinate).title(nearestSite.name)
                    .snippet(nearestSite.address);
            markerOptions.icon(markerIcon);
            Marker marker = map.addMarker(markerOptions);
            marker.setTag(nearestSite);
            gasStationMarkers.add(marker);
        }
        Marker showMarker = null;
        // The marker is looked up by id because a matching marker may already have existed, in
        // which case none was just added.
        for (int i = 0; i < gasStationMarkers.size(); i++) {
            Marker marker = gasStationMarkers.get(i);
            if (((Site)marker.getTag()).id.equals(nearestSite.id)) {
                showMarker = marker;
                break;
            }
        }
        if (showMarker != null) {
            // Zooms to level 16 on the site's coordinates.
            if (map != null) map.animateCamera(CameraUpdateFactory.newLatLngZoom(((Site)showMarker.getTag()).coordinate, 16));
            showMarker.showInfoWindow();
        }
    }

    /**
     * Accepts a list of Sites or a list of Markers tagged with Sites, so one helper serves both
     * the datas check and the marker check. Elements of other types are skipped, and a null list
     * or id gives false.
     */
    private boolean hasGasStationId(ArrayList<?> datas, String id) {
        if (datas == null) return false;
        if (id == null) return false;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof Site) {
                if (id.equals(((Site) datas.get(i)).id)) return true;
            } else if (datas.get(i) instanceof Marker) {
                if (id.equals(((Site)((Marker) datas.get(i)).getTag()).id)) return true;
            }
        }
        return false;
    }

    /**
     * Hook through which a subclass starts loading data; MapPage calls it only from handler
     * message 2.
     */
    public interface DatasFetcher { void fetchDatas(); }

    public class MarkerTag {
        public int position = -1;
        public String id = null;

        public MarkerTag(int position, String id) {
            this.position = position;
            this.id = id;
        }
    }

    /**
     * AsyncTask must be executed on the main thread. The background step only waits, and all map
     * work happens in onPostExecute on the main thread.
     */
    public class UpdateMarkerWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // wait until the map is ready
            while(map == null) {}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (datas == null) return;
            // The index advances only when a marker is kept, since remove(i) shifts the next
            // marker into slot i. For example, with markers A, B, C and datas holding A and C: A
            // is kept, B is removed, and C moves to index 1 and is checked next.
            for (int i = 0; i < gasStationMarkers.size();) {
                Marker marker = gasStationMarkers.get(i);
                Site site = (Site) marker.getTag();
                if (!hasGasStationId(datas, site.id)) {
                    marker.remove();
                    gasStationMarkers.remove(i);
                } else {
                    i++;
                }
            }
            // Adds markers for sites with coordinates and no marker yet; with markers A, C and
            // datas A, C, D, only D gets a new marker.
            for (int i = 0; i < datas.size(); i++) {
                Site site = datas.get(i);
                if (site.coordinate == null) continue;
                if (!hasGasStationId(gasStationMarkers, site.id)) {
                    MarkerOptions markerOptions = new MarkerOptions().position(site.coordinate).title(site.name)
                            .snippet(site.address);
                    markerOptions.icon(markerIcon);
                    Marker marker = map.addMarker(markerOptions);
                    marker.setTag(site);
                    gasStationMarkers.add(marker);
                }
            }

            // Set on every run; tapping any info window opens the navigation prompt for that
            // marker's Site.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    Site site = (Site)marker.getTag();
                    showNotification(site);
                }
            });
            // Ends by moving to the nearest site, now that both map and markers exist.
            findNearestMarker();
        }

        /**
         * Returns the first of up to five geocoder matches. An empty result or any geocoder
         * failure throws inside the try, and then null is returned.
         */
        private LatLng getLocationFromAddress(Context context, String strAddress) {
            Geocoder coder = new Geocoder(context);
            List<Address> address;
            LatLng p1 = null;
            try {
                address = coder.getFromLocationName(strAddress, 5);
                if (address == null) return null;
                Address location = address.get(0);
                location.getLatitude();
                location.getLongitude();
                p1 = new LatLng(location.getLatitude(), location.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return p1;
        }
    }

    /**
     * Confirm dismisses the dialog and opens the site in Google Maps; cancel only dismisses.
     */
    private void showNotification(final Site site) {
        doubleBtnDialog = new DoubleBtnDialog.Builder(activity)
                .title("貼心提醒")
                .message("您將開啟Google地圖導航")
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking isShowing makes a tap after dismissal do nothing.
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                            // %f prints six decimals and each value appears twice. For example,
                            // 25.0478 and 121.5319 give
                            // geo:25.047800,121.531900?q=25.047800,121.531900, which centres on
                            // and pins the same point.
                            String myLocation = String.format("geo:%1$f,%2$f?q=%1$f,%2$f", site.coordinate.latitude, site.coordinate.longitude);
                            Uri mUri = Uri.parse(myLocation);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mUri);
                            // setPackage limits the intent to Google Maps. If no app resolves it,
                            // the toast is shown instead of calling startActivity, which would
                            // throw ActivityNotFoundException.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mapIntent);
                            } else {
                                Toast.makeText(activity,
                                        "Google Maps is not installed or is disabled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (doubleBtnDialog != null && doubleBtnDialog.isShowing()) {
                            doubleBtnDialog.dismiss();
                        }
                    }
                }).build();
        doubleBtnDialog.show();
    }
}
