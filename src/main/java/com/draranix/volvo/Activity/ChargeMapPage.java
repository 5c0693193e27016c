/*
 * Shows charging stations on a Google map, with a keyword search list and a sliding panel of
 * details for the chosen station. Message 1 on the handler builds the map and starts location
 * updates. getMapAsync then leads to onMapReady, and each idle camera fetches the stations inside
 * the visible bounds. Three broadcast receivers hold a reference to this page, and its public
 * update methods turn fetched data into markers, the keyword list, the panel and the travel
 * estimate. Choosing a station by marker tap or search result starts FetchChargeStationLatch,
 * which waits for a location before fetching details and an estimate.
 */
package com.draranix.volvo.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Adapter.ChargeItemAdapter;
import com.draranix.volvo.Adapter.ChargeWindowAdapter;
import com.draranix.volvo.Adapter.KeywordItemAdapter;
import com.draranix.volvo.Adapter.PoisItemAdapter;
import com.draranix.volvo.Api.FetchChargeStation;
import com.draranix.volvo.Api.FetchChargeStations;
import com.draranix.volvo.Api.FetchEstimate;
import com.draranix.volvo.Custom.ChargeRank;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.ChargeStation;
import com.draranix.volvo.Entity.Charger;
import com.draranix.volvo.Entity.Estimate;
import com.draranix.volvo.Entity.NearByPois;
import com.draranix.volvo.Global.L;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchChargeStationReceiver;
import com.draranix.volvo.Receiver.FetchChargeStationsReceiver;
import com.draranix.volvo.Receiver.FetchEstimateReceiver;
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
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ChargeMapPage extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener
{

    private SlidingUpPanelLayout slidingLayout = null;
    private EditText keyword = null;
    private GoogleMap map = null;
    private RecyclerView keywordList = null;
    private TextView connectorType = null;
    private TextView chargerSpec = null;
    private TextView name = null;
    private TextView distance = null;
    private TextView duration = null;
    private ChargeRank rank = null;
    private ImageView navIcon = null;
    private ImageView img = null;
    private RecyclerView list = null;
    private TextView address = null;
    private TextView tel = null;
    private TextView price = null;
    private TextView time = null;
    private RecyclerView poisList = null;
    private LinearLayoutManager linearLayoutManager = null;
    private ChargeItemAdapter chargeItemAdapter = null;
    private LinearLayoutManager poisLinearLayoutManager = null;
    private PoisItemAdapter poisItemAdapter = null;
    private LinearLayoutManager keywordLinearLayoutManager = null;
    private KeywordItemAdapter keywordItemAdapter = null;

    private FetchChargeStationsReceiver fetchChargeStationsReceiver = null;
    private FetchChargeStationReceiver fetchChargeStationReceiver = null;
    private FetchEstimateReceiver fetchEstimateReceiver = null;

    /**
     * eIconL is the icon of the chosen station, whose info window is shown; eIconS is the icon of
     * every other station marker.
     */
    protected BitmapDescriptor eIconS = null;
    protected BitmapDescriptor eIconL = null;
    private LatLngBounds TAIWAN = new LatLngBounds(new LatLng(21.9010391, 119.8515622), new LatLng(25.2985592, 121.9866586));
    /**
     * Holds the markers this page adds to the map, each tagged with its ChargeStation. checkExist,
     * getExistMarker and updateIcon search it by station id to find a station's marker.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Stays true until updateMap first gets a non-null list, so only that first list is used to
     * pick and show the nearest station.
     */
    private boolean fisrtTimeRefresh = true;
    /**
     * Latest keyword results passed to updateList; it is set to null when the search text is
     * cleared.
     */
    private ArrayList<ChargeStation> keywordStations = null;
    /**
     * Coordinates of the station last shown by updatePanel, read by the navigation click when it
     * is tapped. Both start at 0, and a station with a null latitude or longitude leaves the
     * previous value in place.
     */
    double latitudeValue = 0;
    double longitudeValue = 0;
    /**
     * Only the most recent latch is kept, so message 2 releases just that one; a new one cancels
     * the one it replaces.
     */
    private FetchChargeStationLatch fetchChargeStationLatch = null;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_map_page);
        findViews();
        initial();
        setListeners();

        // All three receivers listen for the same action, VVReceiver.NAME_FILTER, and each is
        // given this page. onDestroy undoes both steps for each receiver.
        fetchChargeStationsReceiver = new FetchChargeStationsReceiver();
        fetchChargeStationsReceiver.chargeMapPage = this;
        IntentFilter fetchChargeStationsFilter = new IntentFilter();
        fetchChargeStationsFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchChargeStationsReceiver , fetchChargeStationsFilter);

        fetchChargeStationReceiver = new FetchChargeStationReceiver();
        fetchChargeStationReceiver.chargeMapPage = this;
        IntentFilter fetchChargeStationFilter = new IntentFilter();
        fetchChargeStationFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchChargeStationReceiver , fetchChargeStationFilter);

        fetchEstimateReceiver = new FetchEstimateReceiver();
        fetchEstimateReceiver.chargeMapPage = this;
        IntentFilter fetchEstimateFilter = new IntentFilter();
        fetchEstimateFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchEstimateReceiver , fetchEstimateFilter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try
        {
            // Each receiver is released in its own try block, so a failure with one does not skip
            // the others. The page reference is cleared before unregistering, so the receiver no
            // longer reaches this activity.
            if(fetchChargeStationsReceiver != null)
            {
                fetchChargeStationsReceiver.chargeMapPage = null;
                unregisterReceiver(fetchChargeStationsReceiver);
                fetchChargeStationsReceiver = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if(fetchChargeStationReceiver != null)
            {
                fetchChargeStationReceiver.chargeMapPage = null;
                unregisterReceiver(fetchChargeStationReceiver);
                fetchChargeStationReceiver = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if(fetchEstimateReceiver != null)
            {
                fetchEstimateReceiver.chargeMapPage = null;
                unregisterReceiver(fetchEstimateReceiver);
                fetchEstimateReceiver = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void findViews()
    {
        super.findViews();
        slidingLayout = (SlidingUpPanelLayout)findViewById(R.id.sliding_layout);
        keyword = (EditText)findViewById(R.id.keyword);
        keywordList = (RecyclerView)findViewById(R.id.keywordList);
        connectorType = (TextView)findViewById(R.id.connectorType);
        chargerSpec = (TextView)findViewById(R.id.chargerSpec);
        name = (TextView)findViewById(R.id.name);
        distance = (TextView)findViewById(R.id.distance);
        duration = (TextView)findViewById(R.id.duration);
        rank = (ChargeRank)findViewById(R.id.rank);
        navIcon = (ImageView)findViewById(R.id.navIcon);
        img = (ImageView)findViewById(R.id.img);
        list = (RecyclerView)findViewById(R.id.list);
        address = (TextView)findViewById(R.id.address);
        tel = (TextView)findViewById(R.id.tel);
        price = (TextView)findViewById(R.id.price);
        time = (TextView)findViewById(R.id.time);
        poisList = (RecyclerView)findViewById(R.id.poisList);
    }

    @Override
    protected void initial()
    {
        super.initial();
        setNavBackBtn();
        setNavTitle("充電站");

        /* init chargerStationList */
        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        chargeItemAdapter = new ChargeItemAdapter(activity);
        list.setAdapter(chargeItemAdapter);

        /* init poisList */
        poisLinearLayoutManager = new LinearLayoutManager(activity);
        // The points-of-interest list scrolls sideways, with 2-unit transparent dividers between
        // items.
        poisLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        poisList.setLayoutManager(poisLinearLayoutManager);
        poisList.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.HORIZONTAL, R.color.transparent));
        poisItemAdapter = new PoisItemAdapter(activity);
        poisList.setAdapter(poisItemAdapter);

        keywordLinearLayoutManager = new LinearLayoutManager(activity);
        keywordList.setLayoutManager(keywordLinearLayoutManager);
        keywordItemAdapter = new KeywordItemAdapter(activity);
        keywordList.setAdapter(keywordItemAdapter);

        // Message 1 builds the map and starts location updates. Message 2 releases a waiting
        // FetchChargeStationLatch and centres on the current location at zoom 16. Message 2 reads
        // both map and location, so both must be set by the time it arrives.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case 1:
                        initMap();
                        startLocationUpdates();
                        break;
                    case 2:
                        if(fetchChargeStationLatch != null)
                        {
                            fetchChargeStationLatch.countDown();
                        }
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
                        break;
                }
            }
        };

        // The handler is assigned above, so it already exists when checkPermission runs.
        checkPermission();
    }

    /**
     * getMapAsync returns at once and calls onMapReady later, so map stays null until then. The
     * two icons are built here because the marker code uses them, and the panel starts hidden
     * until a station is chosen.
     */
    private void initMap()
    {
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(ChargeMapPage.this);

        eIconS = BitmapDescriptorFactory.fromResource(R.drawable.e_icon_s);
        eIconL = BitmapDescriptorFactory.fromResource(R.drawable.e_icon_l);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
        keyword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each edit that leaves text starts a new keyword fetch. Clearing the box calls
                // updateList(null), which hides the result card and empties its adapter.
                if(s.length() > 0)
                {
                    String text = s.toString();
                    fetchByKeyword(text);
                }
                else
                {
                    updateList(null);
                }
            }
        });

        ItemClickSupport.addTo(keywordList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // A result already on the map has its marker rebuilt with the large icon;
                // otherwise a new large marker is added. Either way its info window opens, because
                // show is true.
                ChargeStation chargeStation = keywordItemAdapter.getData(position);
                if(!checkExist(chargeStation))
                {
                    addMarker(chargeStation , eIconL , true);
                }
                else
                {
                    Marker selectedMarker = getExistMarker(chargeStation);
                    updateIcon(selectedMarker, eIconL, true);
                }

                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(chargeStation.latitude, chargeStation.longitude), 16f));
                // Hides the soft keyboard through the window token of the focused view, so the map
                // and panel are not covered.
                InputMethodManager inputManager = (InputMethodManager)ChargeMapPage.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(ChargeMapPage.this.getCurrentFocus().getWindowToken(), 0);
                setKeywordListVisibility(View.GONE);

                // Replaces any earlier latch reference; the older task is cancelled.
                fetchChargeStationLatch =  new FetchChargeStationLatch();
                fetchChargeStationLatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chargeStation);
            }
        });

        ItemClickSupport.addTo(poisList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                // Opens a Google Maps search for the place name. Uri.encode escapes spaces and
                // non-ASCII characters, so a name such as A B is sent as A%20B.
                NearByPois pois = poisItemAdapter.getData(position);
                Intent i = new Intent(Intent.ACTION_VIEW);
                String uri = "https://www.google.com/maps/search/?api=1&query="+Uri.encode(pois.name);
                i.setData(Uri.parse(uri));
                startActivity(i);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        L.d();
        map = googleMap;
        // Info windows are drawn by ChargeWindowAdapter instead of the default title-and-snippet
        // bubble.
        map.setInfoWindowAdapter(new ChargeWindowAdapter(activity));

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                // A tapped marker is rebuilt with the large icon, and a new latch task fetches its
                // station details. Returning false keeps the map's default click handling.
                ChargeStation station = (ChargeStation)marker.getTag();
                updateIcon(marker, eIconL, true);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                fetchChargeStationLatch =  new FetchChargeStationLatch();
                fetchChargeStationLatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, station);

                return false;
            }
        });

        map.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener()
        {
            @Override
            public void onInfoWindowClose(Marker marker)
            {
                L.d();
                // Closing an info window rebuilds that marker with the small icon and hides the
                // panel, undoing what a marker tap did.
                updateIcon(marker, eIconS,false);
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        map.setOnCameraIdleListener(ChargeMapPage.this);
    }

    @Override
    public void onCameraIdle()
    {
        // This runs after every camera move that settles, including the moveCamera and
        // animateCamera calls in this class, and each time it fetches stations for the visible
        // region.
        fetchByBounds(map.getProjection().getVisibleRegion().latLngBounds);
    }

    private void fetchByBounds(LatLngBounds bounds)
    {
        if(bounds == null)
        {
            return;
        }
        // FetchChargeStations takes northeast, southwest and keyword. A bounds fetch passes a null
        // keyword, and fetchByKeyword passes null corners, so each call supplies either corners or
        // a keyword.
        new FetchChargeStations().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bounds.northeast , bounds.southwest , null);
    }

    private void fetchByKeyword(String keyword)
    {
        if(T.isNullOrEmpty(keyword))
        {
            return;
        }
        new FetchChargeStations().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR , null , null , keyword);
    }

    /**
     * Picks the station nearest the current location by the straight-line distance from
     * Location.distanceTo. The first station is always taken, because minValue is still null, so
     * the starting min of -1 never decides anything; later stations replace it only when strictly
     * closer. For distances of 500, 200 and 800 metres the second station wins, and on a tie the
     * earlier station stays. It returns early when either the location or the list is null.
     */
    private void findNearestMarker(ArrayList<ChargeStation> chargerStations)
    {
        if(location == null)
        {
            return;
        }
        if(chargerStations == null)
        {
            return;
        }
        ChargeStation minValue = null;
        float min = -1;
        for(int i = 0; i < chargerStations.size(); i++)
        {
            ChargeStation chargeStation = chargerStations.get(i);
            Location markerLocation = new Location("");
            markerLocation.setLatitude(chargeStation.latitude);
            markerLocation.setLongitude(chargeStation.longitude);
            if(minValue == null || location.distanceTo(markerLocation) < min)
            {
                min = location.distanceTo(markerLocation);
                minValue = chargeStation;
            }
        }

        // no stations in the list, nothing to select
        if(minValue == null)
        {
            return;
        }

        // The marker is looked up by id in markers. updateMap adds markers for the whole list
        // before it calls this method.
        Marker selectedMarker = getExistMarker(minValue);
        updateIcon(selectedMarker, eIconL, true);

        if(selectedMarker != null)
        {
            if(map != null)
            {
                // Animates to the nearest station at zoom 16, but only once the map is ready.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(minValue.latitude, minValue.longitude), 16f));
            }
            selectedMarker.showInfoWindow();
        }
    }

    /**
     * Adds a small-icon marker for each station not yet on the map, so repeated bounds fetches
     * over the same area do not stack markers, and a null list is ignored. The flag is cleared
     * even when findNearestMarker returned early for lack of a location, so the nearest-station
     * selection is attempted only once.
     */
    public void updateMap(ArrayList<ChargeStation> chargerStations)
    {
        if (chargerStations != null)
        {
            for(int i = 0; i < chargerStations.size(); i++)
            {
                ChargeStation chargerStation = chargerStations.get(i);
                if(!checkExist(chargerStation))
                {
                    addMarker(chargerStation , eIconS , false);
                }
            }
            if(fisrtTimeRefresh)
            {
                findNearestMarker(chargerStations);
                fisrtTimeRefresh = false;
            }
        }
    }

    public void updateList(ArrayList<ChargeStation> chargerStations)
    {
        keywordStations = chargerStations;

        // The result card shows only when there are results and the search box still has text.
        // Results that arrive after the box was cleared therefore stay hidden, while the adapter
        // still receives them.
        if(chargerStations != null && chargerStations.size() > 0 && keyword.length() > 0 )
        {
            setKeywordListVisibility(View.VISIBLE);
        }
        else
        {
            setKeywordListVisibility(View.GONE);
        }

        keywordItemAdapter.setDatas(chargerStations);
        keywordItemAdapter.notifyDataSetChanged();
    }

    /**
     * Changes the visibility of the list's parent rather than the list itself, so keywordList must
     * sit directly inside a CardView or the cast fails.
     */
    private void setKeywordListVisibility(int visible)
    {
        ((CardView)keywordList.getParent()).setVisibility(visible);
    }

    /**
     * Fills the details panel from one station. With a null station every value falls back to null
     * or -1, so the texts are empty, -1 is passed to the rank view, and the price reads -1元/次.
     */
    public void updatePanel(ChargeStation chargeStation)
    {
        String displayType = null;
        String spec = null;
        String kmHr = null;
        String name = null;
        int ranking = -1;
        String photo = null;
        ArrayList<Charger> chargers = null;
        String address = null;
        String phone = null;
        int parkingFee = -1;
        String openHour = null;
        ArrayList<NearByPois> nearByPois = null;

        if(chargeStation != null)
        {
            // Only the first charger's connector name is shown; it is null when the station has no
            // chargers.
            displayType = chargeStation.chargers != null && chargeStation.chargers .size() > 0 ? chargeStation.chargers.get(0).connectorName : null;
            spec = chargeStation.chargerPhase;
            kmHr = chargeStation.kmHr;
            name = chargeStation.name;
            if(chargeStation.latitude != null)
            {
                latitudeValue = chargeStation.latitude;
            }
            if(chargeStation.longitude != null)
            {
                longitudeValue = chargeStation.longitude;
            }
            ranking = chargeStation.ranking;
            photo = chargeStation.photo;
            chargers = chargeStation.chargers;
            address = chargeStation.address;
            phone = chargeStation.phone;
            parkingFee = chargeStation.parkingFee;
            openHour = chargeStation.openHour;
            nearByPois = chargeStation.nearByPois;
        }


        // The listener is replaced on every call and reads latitudeValue and longitudeValue when
        // tapped, not when set. Its geo URI uses each argument twice, as the point and as the
        // query, and %f prints six decimals: 25.05 and 121.5 become
        // geo:25.050000,121.500000?q=25.050000,121.500000.
        navIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Create the Uri from which the intent will be generated
                Uri gmmIntentUri = Uri.parse(String.format("geo:%1$f,%2$f?q=%1$f,%2$f" , latitudeValue  , longitudeValue));

                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");

                // Start the activity only if it resolves
                if (mapIntent.resolveActivity(getPackageManager()) != null)
                {
                    startActivity(mapIntent);
                }
                else
                {
                    Toast.makeText(activity, "Google Maps is not installed or is disabled", Toast.LENGTH_SHORT).show();
                }
            }
        });

        connectorType.setText(displayType);
        // %1s and %2s are width-1 specifiers, which add no padding to non-empty text. The two
        // values are joined by two spaces, and a null kmHr or spec prints as the word null.
        chargerSpec.setText(String.format("%1s  %2s" , kmHr , spec));
        this.name.setText(name);
        rank.setRank(ranking);
        // Glide loads the photo asynchronously and centre-crops it into img.
        GlideApp.with(activity).load(photo).centerCrop().into(img);
        chargeItemAdapter.setDatas(chargers);
        chargeItemAdapter.notifyDataSetChanged();
        this.address.setText(address);
        tel.setText(phone);
        price.setText(String.format("%d元/次" , parkingFee ));
        time.setText(openHour);
        poisItemAdapter.setDatas(nearByPois);
        poisItemAdapter.notifyDataSetChanged();
        // Closes the loading view that FetchChargeStationLatch.onPreExecute opened.
        closeLoading(null);
    }

    /**
     * Converts metres to kilometres with one decimal and seconds to whole minutes by integer
     * division: 12345 m and 1500 s show as 12.3 公里 and 25 分, and 59 s shows as 0 分. A null
     * estimate shows 0.0 and 0.
     */
    public void updateEstimate(Estimate estimate)
    {
        int distance = 0;
        int duration = 0;
        if(estimate != null)
        {
            distance = estimate.distance;
            duration = estimate.duration;
        }
        this.distance.setText(String.format("%.1f 公里" , distance / 1000f));
        this.duration.setText(String.format("%d 分" , duration / 60 ));
    }

    /**
     * Linear scan over markers that compares station ids with ==; getExistMarker does the same
     * scan but returns the marker, or null when no id matches. Both rely on every tag being a
     * ChargeStation, which addMarker always sets.
     */
    private boolean checkExist(ChargeStation chargerStation)
    {
        boolean exist = false;
        for(int i = 0; i < markers.size(); i++)
        {
            ChargeStation chargerStationBuffer = (ChargeStation) markers.get(i).getTag();
            if(chargerStationBuffer.id == chargerStation.id)
            {
                exist = true;
                break;
            }
        }

        return exist;
    }

    private Marker getExistMarker(ChargeStation chargerStation)
    {
        Marker existMarker = null;
        for(int i = 0; i < markers.size(); i++)
        {
            ChargeStation chargerStationBuffer = (ChargeStation) markers.get(i).getTag();
            if(chargerStationBuffer.id == chargerStation.id)
            {
                existMarker = markers.get(i);
                break;
            }
        }

        return existMarker;
    }

    /**
     * Changes a marker's icon by removing it from markers and from the map, then adding a new
     * marker for the same station. The caller's Marker is gone from the map afterwards, and the
     * new one is placed at the end of markers. The new marker is added even when no id matched,
     * and with show true its info window opens.
     */
    private void updateIcon(Marker selectedMarker, BitmapDescriptor icon , boolean show)
    {
        ChargeStation chargerStation = (ChargeStation) selectedMarker.getTag();

        //移除marker
        for(int i = 0; i < markers.size(); i++)
        {
            ChargeStation chargerStationBuffer = (ChargeStation) markers.get(i).getTag();
            if(chargerStationBuffer.id == ((ChargeStation) selectedMarker.getTag()).id)
            {
                markers.remove(i);
                L.d(String.format("移除marker id[%d]" , chargerStation.id));
                selectedMarker.remove();
                break;
            }
        }

        addMarker(chargerStation , icon , show);
    }

    /**
     * Needs map to be ready, because it calls map.addMarker. The station becomes the marker's tag,
     * which every lookup and the marker-click listener read back.
     */
    private void addMarker(ChargeStation chargerStation , BitmapDescriptor icon , boolean show)
    {
        L.d(String.format("增加marker id[%d]" , chargerStation.id));
        LatLng latLng = new LatLng(chargerStation.latitude, chargerStation.longitude);
        MarkerOptions markerOption = new MarkerOptions().position(latLng).title(chargerStation.name).snippet(chargerStation.address);
        markerOption.icon(icon);
        Marker marker = map.addMarker(markerOption);
        marker.setTag(chargerStation);
        markers.add(marker);
        if(show)
        {
            marker.showInfoWindow();
        }
    }

    /**
     * Holds back the detail and estimate fetches until a location exists. The count is 1 if there
     * was no location at construction, and 0 otherwise, so await returns at once. It runs on
     * THREAD_POOL_EXECUTOR so the wait does not block tasks on the serial executor. It cancels the
     * task it replaces, whose wait then ends without fetching, so no pool thread waits forever.
     */
    private class FetchChargeStationLatch extends AsyncTask<Object, Void, Void>
    {
        /**
         * The count is fixed once in the constructor: 1 means waiting for a location, and 0 means
         * one already exists.
         */
        private CountDownLatch latch = null;

        /**
         * This runs before the caller stores the new task in fetchChargeStationLatch, so the outer
         * field still names the previous task, and that task is cancelled. cancel(true) interrupts
         * its thread, so a pending await throws InterruptedException and the old task returns
         * without fetching. The count depends on whether location is set at this moment.
         */
        public FetchChargeStationLatch()
        {
            if(fetchChargeStationLatch != null)
            {
                fetchChargeStationLatch.cancel(true);
            }
            if(location == null)
            {
                latch = new CountDownLatch(1);
            }
            else
            {
                latch = new CountDownLatch(0);
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before the wait, so the loading message shows while the task
            // waits for a location.
            openLoading("資料更新中");
        }

        @Override
        protected Void doInBackground(Object... input)
        {
            try
            {
                // With a count of 1 this blocks a pool thread until handler message 2 calls
                // countDown; with a count of 0 it returns at once.
                latch.await();
            }
            catch (InterruptedException e)
            {
                L.e(e);
                return null;
            }

            ChargeStation chargerStation = (ChargeStation)input[0];
            // Both strings have the form lat,lng, so 25.0 and 121.5 give 25.0,121.5. location is
            // read only after the wait, so it uses the position that released the latch.
            String origins = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
            String destinations = chargerStation.latitude + "," + chargerStation.longitude;

            Location locationEnd = new Location("");
            locationEnd.setLatitude(chargerStation.latitude);
            locationEnd.setLongitude(chargerStation.longitude);

            // Both fetches start on the thread pool from this background thread, and this task
            // ends without waiting for them.
            new FetchChargeStation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chargerStation , null , locationEnd);
            new FetchEstimate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, origins , destinations);
            return null;
        }

        /**
         * Releases a waiting await. When the count is already 0, nothing changes, so repeated
         * message 2 deliveries have no effect.
         */
        public void countDown()
        {
            if(latch.getCount() > 0)
            {
                latch.countDown();
            }
        }
    }
}
