/*
 * Shows dealers as markers on a Google Map framed on the TAIWAN bounds, with a city spinner that
 * filters them, a list of the filtered dealers and a button that jumps to the dealer nearest the
 * user. points comes from updateDealers or a subclass override, and subclasses supply the pin icon
 * and pointClickListener. Every redraw goes through UpdateMarkerWorker, which waits for onMapReady
 * and then syncs dealerMarkers with the filtered dealers. Cities are read from the local database
 * into the spinner, and FetchCityReceiver stays registered while the page lives.
 */
package com.draranix.volvo.Activity.Dealers;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.DealerListAdapter;
import com.draranix.volvo.Adapter.DealerWindowAdapter;
import com.draranix.volvo.Api.Dealer.FetchCities;
import com.draranix.volvo.Custom.CitySpinner;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Decoration.BaseDecoration;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchCityReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapPage extends BaseActivity implements OnMapReadyCallback {
    private LinearLayout nearestBtn = null;
    private CitySpinner spinner = null;
    private volatile GoogleMap map = null; // read by UpdateMarkerWorker's wait on a background thread
    private FrameLayout listFrame = null;
    protected RecyclerView list = null;
    private ImageView cancel = null;

    /**
     * points is the unfiltered dealer list; dealerMarkers holds at most one marker per dealer id,
     * each tagged with its Dealer so it can be matched back and passed on when tapped.
     */
    protected ArrayList<Dealer> points = null;
    private ArrayList<Marker> dealerMarkers = new ArrayList<>();

    private DealerWindowAdapter dealerWindowAdapter = null;
    private LinearLayoutManager linearLayoutManager = null;
    protected DealerListAdapter dealerListAdapter = null;
    protected BitmapDescriptor markerIcon = null;

    private FetchCityReceiver fetchCityReceiver = null;

    /**
     * Southwest and northeast corners of the first camera frame.
     */
    private LatLngBounds TAIWAN = new LatLngBounds(new LatLng(21.9010391D, 119.8515622D), new LatLng(25.2985592D, 121.9866586D));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_page);

        findViews();
        initial();
        setListeners();

        // The receiver is registered after initial(), so the spinner and map are set up before it
        // can reach this page.
        fetchCityReceiver = new FetchCityReceiver();
        fetchCityReceiver.mapPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchCityReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (fetchCityReceiver != null) {
                fetchCityReceiver.mapPage = null;
                unregisterReceiver(fetchCityReceiver);
                fetchCityReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        nearestBtn = findViewById(R.id.nearestBtn);
        spinner = findViewById(R.id.spinner);
        listFrame = findViewById(R.id.listFrame);
        list = findViewById(R.id.list);
        cancel = findViewById(R.id.cancel);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();

        // Only a message whose what is 2 leads to the nearest-dealer search; that search is
        // started from nowhere else.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 2) {
                    findNearestDealer();
                }
            }
        };
        // Not on message 1: the map needs no location permission, and UpdateMarkerWorker waits for
        // it on AsyncTask's serial executor, which would hold up every later fetch without it.
        initMap();
        checkPermission();

        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new BaseDecoration(activity, 2.0F));

        dealerListAdapter = new DealerListAdapter(activity);
        list.setAdapter(dealerListAdapter);

        // Stored cities fill the spinner at once, before FetchCities is started.
        updateCities();
        new FetchCities().execute();
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        nearestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nearest dealer is not looked up here; the search runs only when handler
                // receives what 2.
                startLocationUpdates();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection starts a new worker, and the filter reads the spinner position
                // when that worker finishes, not when it was started.
                new UpdateMarkerWorker().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                Dealer dealer = dealerListAdapter.getDealer(position);
                if (pointClickListener != null) {
                    pointClickListener.onClick(dealer);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 means no city filter, so this selection also redraws all dealers.
                spinner.setSelection(0);
                listFrame.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        L.d();
        map = googleMap;
        // The bounds are padded by 10dp converted to pixels; map is assigned before this call,
        // which is what lets a waiting UpdateMarkerWorker finish.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(TAIWAN, (int) com.draranix.volvo.Global.T.applyDimension(activity, TypedValue.COMPLEX_UNIT_DIP, 10.0F)));
        dealerWindowAdapter = new DealerWindowAdapter(activity);
        map.setInfoWindowAdapter(dealerWindowAdapter);
    }

    private void findNearestDealer() {
        // Each guard returns quietly: no location fix yet, no dealers loaded, or the map not
        // ready.
        if (location == null) {
            return;
        }
        if (points == null) {
            return;
        }
        if (map == null) {
            return;
        }
        Dealer nearestDealer = null;
        // d is read only once nearestDealer is set, so -1 is never compared. With a dealer 500 m
        // away followed by one 200 m away, the first is taken because nearestDealer is null (d =
        // 500), then replaced because 200 < 500; equal distances keep the earlier dealer, and
        // dealers without a coordinate are skipped.
        float d = -1;
        for (int i = 0; i < points.size(); i++) {
            Dealer dealer = points.get(i);
            if (dealer.coordinate == null) {
                continue;
            }
            Location location = new Location("");
            location.setLatitude(dealer.coordinate.latitude);
            location.setLongitude(dealer.coordinate.longitude);
            if (nearestDealer == null || this.location.distanceTo(location) < d) {
                nearestDealer = dealer;
                d = this.location.distanceTo(location);
            }
        }
        if (nearestDealer == null) {
            return;
        }

        // The nearest dealer has no marker when the city filter hides it, so one is added to make
        // it visible; the next redraw removes it again if it is still filtered out.
        if (!hasDealerId(dealerMarkers, nearestDealer.id)) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(nearestDealer.coordinate)
                    .title(nearestDealer.name)
                    .snippet(nearestDealer.address);
            markerOptions.icon(markerIcon);
            Marker marker = map.addMarker(markerOptions);
            marker.setTag(nearestDealer);
            dealerMarkers.add(marker);
        }
        // The marker is found again by id because it may have existed already or been added just
        // above.
        Marker nearestDealerMarker = null;
        for (int i = 0; i < dealerMarkers.size(); i++) {
            Marker marker = dealerMarkers.get(i);
            Dealer dealer = (Dealer)marker.getTag();
            if (dealer.id.equals(nearestDealer.id)) {
                nearestDealerMarker = marker;
                break;
            }
        }
        if (nearestDealerMarker != null) {
            if (map != null) {
                // Zoom 16 centres closely on the dealer before its info window opens.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(((Dealer)nearestDealerMarker.getTag()).coordinate, 16));
            }
            nearestDealerMarker.showInfoWindow();
        }
    }

    /**
     * Accepts a mix of Dealer objects and markers tagged with a Dealer, matching by id; other
     * element types are passed over, and a null list or null id gives false.
     */
    private boolean hasDealerId(ArrayList objects, String dealerId) {
        if (objects == null) {
            return false;
        }
        if (dealerId == null) {
            return false;
        }
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) instanceof Dealer) {
                if (dealerId.equals(((Dealer)objects.get(i)).id)) {
                    return true;
                }
            } else if (objects.get(i) instanceof Marker) {
                if (dealerId.equals(((Dealer)((Marker)objects.get(i)).getTag()).id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateCities() {
        List result = ((DaoApplication) D.c.getApplication()).getDaoSession().getCityDao().loadAll();
        ArrayList cities = new ArrayList(result);
        spinner.setDatas(cities);
    }

    public void updateDealers() {
        List result = ((DaoApplication) D.c.getApplication()).getDaoSession().getDealerDao().loadAll();
        // Unlike the DealersPage override, only points is replaced; the worker then redraws.
        points = new ArrayList(result);
        new UpdateMarkerWorker().execute();
    }

    public void setPin(@DrawableRes int resourceId) {
        // Existing markers carry the old icon, so all are removed; taking index 0 until empty
        // clears both the map and the list, and the next worker adds them back with markerIcon.
        markerIcon = BitmapDescriptorFactory.fromResource(resourceId);
        while (!dealerMarkers.isEmpty()) {
            dealerMarkers.get(0).remove();
            dealerMarkers.remove(0);
        }
    }

    /**
     * The wait runs off the main thread, and the marker sync in onPostExecute runs on the main
     * thread once map is set.
     */
    public class UpdateMarkerWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Wait until the map is ready
            while (map == null) {}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (points == null) {
                return;
            }
            // A position of 0 or less, including -1 for no selection, keeps every dealer;
            // otherwise only dealers with an address whose cityId equals the selected city's id
            // are kept.
            int p = spinner.getSelectedItemPosition();
            ArrayList<Dealer> dealers = new ArrayList();
            if (p <= 0) {
                dealers.addAll(points);
            } else {
                for (int i = 0; i < points.size(); i++) {
                    Dealer dealer = points.get(i);
                    if (dealer.address != null && dealer.cityId == spinner.getItem(p).id.intValue()) {
                        dealers.add(dealer);
                    }
                }
            }

            // i advances only when a marker is kept, because remove(i) shifts the next marker into
            // index i. With markers for A and B and filtered dealers B and C, A's marker is
            // removed, B's stays, and C gets a new marker below if it has a coordinate.
            int i = 0;
            while (i < dealerMarkers.size()) {
                Marker marker = dealerMarkers.get(i);
                Dealer dealer = (Dealer)marker.getTag();
                if (!hasDealerId(dealers, dealer.id)) {
                    marker.remove();
                    dealerMarkers.remove(i);
                } else {
                    i++;
                }
            }

            for (i = 0; i < dealers.size(); i++) {
                Dealer dealer = dealers.get(i);
                // Dealers without a coordinate stay in the list below the map but get no marker.
                if (dealer.coordinate == null) {
                    continue;
                }
                if (hasDealerId(dealerMarkers, dealer.id)) {
                    continue;
                }

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(dealer.coordinate)
                        .title(dealer.name)
                        .snippet(dealer.address);
                markerOptions.icon(markerIcon);
                Marker marker = map.addMarker(markerOptions);
                marker.setTag(dealer);
                dealerMarkers.add(marker);
            }

            // The listener is set again on each run; it passes the tapped marker's Dealer to
            // pointClickListener when one is set.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Dealer dealer = (Dealer)marker.getTag();

                    if (pointClickListener != null) {
                        pointClickListener.onClick(dealer);
                    }
                }
            });

            // The list appears only for a chosen city with at least one matching dealer.
            if (p <= 0) {
                listFrame.setVisibility(View.GONE);
            } else {
                dealerListAdapter.setDatas(dealers);
                dealerListAdapter.notifyDataSetChanged();
                listFrame.setVisibility(dealers.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Returns the first of up to five geocoder matches as a LatLng, or null when the lookup
         * returns null, returns an empty list or throws, since the exception from get(0) is caught
         * as well.
         */
        private LatLng getLocationFromAddress(Context context, String address) {
            LatLng latLng = null;
            Geocoder coder = new Geocoder(context);
            List<Address> addressList;

            try {
                addressList = coder.getFromLocationName(address, 5);
                if (addressList == null) {
                    return latLng;
                }
                Address location = addressList.get(0);
                location.getLatitude();
                location.getLongitude();

                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return latLng;
        }
    }

    /**
     * Set by subclasses; while it is null, taps on list rows and info windows do nothing.
     */
    public PointClickListener pointClickListener = null;
    public interface PointClickListener {
        void onClick(Dealer dealer);
    }

    public class MarkerTag {
        public int position = -1;
        public String id = null;

        public MarkerTag(int position, String id) {
            this.position = position;
            this.id = id;
        }
    }
}
