/*
 * Shows one touring site passed in the "TOURING_SITE" extra, marks it on a Google map, and lists
 * nearby sites in a horizontal list filtered by one of four types. Nearby results come from
 * FetchNearbyTouringSites, which the handler's message 2 starts. They return through a
 * FetchNearbySitesReceiver that holds a reference to this page and can refill poisAdapter via
 * updateNearBySites. Tapping a nearby site opens another HowcomPage, and this page unregisters its
 * receiver first and registers it again in onActivityResult. The map is prepared asynchronously,
 * so the marker is placed in onMapReady, not in initial.
 */
package com.draranix.volvo.Activity.Promotion;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.PoisAdapter;
import com.draranix.volvo.Api.VzTaiwan.FetchNearbyTouringSites;
import com.draranix.volvo.Custom.GlideApp;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Entity.TouringSite;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchNearbySitesReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class HowcomPage extends BaseActivity implements OnMapReadyCallback {
    private ImageView cover = null;
    private TextView country = null;
    private TextView distance = null;
    private TextView themes = null;
    private TextView name = null;
    private TextView description = null;
    private TextView address = null;
    private TextView phone = null;
    private TextView openTime = null;
    private TextView website = null;
    private GoogleMap map = null;
    private RadioGroup typeRadio = null;
    private RecyclerView poisList = null;
    private LinearLayoutManager linearLayoutManager = null;
    protected PoisAdapter poisAdapter = null;

    /**
     * The type index, 0 to 3, is chosen in typeRadio and sent with each nearby-site request. It
     * starts at 0.
     */
    private int type = 0;

    private TouringSite touringSite = null;

    private FetchNearbySitesReceiver fetchNearbySitesReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howcom_page);
        findViews();
        initial();
        setListeners();
        startReceiverListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopReceiverListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // C.REQUEST_RECEIVER_TOGGLE is the request code used when opening a nearby site. Every
        // HowcomPage listens for the same VVReceiver.NAME_FILTER action, so the covered page stops
        // its receiver before launching and re-registers here when it is shown again.
        if (requestCode == C.REQUEST_RECEIVER_TOGGLE) {
            startReceiverListener();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        cover = (ImageView) findViewById(R.id.cover);
        country = (TextView) findViewById(R.id.country);
        distance = (TextView) findViewById(R.id.distance);
        themes = (TextView) findViewById(R.id.themes);
        name = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.description);
        address = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.phone);
        openTime = (TextView) findViewById(R.id.openTime);
        website = (TextView) findViewById(R.id.website);
        typeRadio = (RadioGroup) findViewById(R.id.typeRadio);
        poisList = (RecyclerView) findViewById(R.id.poisList);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("樂活好康GO");

        touringSite = getIntent().getParcelableExtra("TOURING_SITE");
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        poisList.setLayoutManager(linearLayoutManager);
        poisAdapter = new PoisAdapter(activity);
        poisList.setAdapter(poisAdapter);

        if (touringSite != null) {
            // 圖片
            GlideApp.with(activity).load(touringSite.images.isEmpty() ? null : touringSite.images.get(0)).into(cover);

            // 國家
            country.setText(touringSite.country);

            // 距離
            distance.setText(String.format("距離 %s 公里", C.df.format(touringSite.distance.floatValue()/1000f)));

            // 主題
            themes.setText(T.listToString(touringSite.themes, "、"));

            // 名稱
            name.setText(touringSite.name);

            // 介紹
            description.setText(touringSite.description);

            // 地址
            address.setText(touringSite.address);

            // 電話
            phone.setText(touringSite.phone);

            // 營業時間
            openTime.setText(touringSite.openTime);

            // 官網
            website.setText(touringSite.website);

            // The handler is created only when a site is present, so case 2 can read
            // touringSite.id without a null check. Message 1 starts location updates. Message 2
            // refreshes the list and requests nearby sites of the current type around location.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            startLocationUpdates();
                            break;
                        case 2:
                            poisAdapter.notifyDataSetChanged();
                            new FetchNearbyTouringSites(HowcomPage.this).execute(touringSite.id, type, location);
                            break;
                    }
                }
            };
        }

        // touringSite is assigned before initMap, so onMapReady can read it when the map arrives.
        checkPermission();

        initMap();
    }

    private void startReceiverListener() {
        // The null check means a second call registers nothing, so onCreate and every
        // onActivityResult can call this without registering twice.
        if (fetchNearbySitesReceiver == null) {
            fetchNearbySitesReceiver = new FetchNearbySitesReceiver();
            fetchNearbySitesReceiver.howcomPage = this;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(VVReceiver.NAME_FILTER);
            registerReceiver(fetchNearbySitesReceiver, intentFilter);
        }
    }

    private void stopReceiverListener() {
        try {
            if (fetchNearbySitesReceiver != null) {
                // The back-reference is cleared first, so the receiver can no longer update this
                // page even if unregistering fails. The catch absorbs the IllegalArgumentException
                // thrown for a receiver that is not registered.
                fetchNearbySitesReceiver.howcomPage = null;
                unregisterReceiver(fetchNearbySitesReceiver);
                fetchNearbySitesReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        typeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These are the same vzType ids and indices that CategoryPage uses. An id outside
                // these four keeps the previous type, and location updates restart in every case.
                switch (checkedId) {
                    case R.id.vzType1:
                        type = 0;
                        break;
                    case R.id.vzType2:
                        type = 1;
                        break;
                    case R.id.vzType3:
                        type = 2;
                        break;
                    case R.id.vzType4:
                        type = 3;
                        break;
                }
                startLocationUpdates();
            }
        });
        ItemClickSupport.addTo(poisList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener(){
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // onActivityResult re-registers only for C.REQUEST_RECEIVER_TOGGLE. Launching the
                // child with any other request code would leave this page without a receiver after
                // the user returns.
                stopReceiverListener();

                Intent intent = new Intent(activity, HowcomPage.class);
                intent.putExtra("TOURING_SITE", poisAdapter.getData(position));
                startActivityForResult(intent, C.REQUEST_RECEIVER_TOGGLE);
            }
        });
    }

    private void initMap() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map field stays null until getMapAsync delivers the GoogleMap to onMapReady.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        if (this.touringSite != null)
        {
            // The camera centres on the site without changing zoom, and one marker is added at the
            // same coordinate. With no site, the map keeps its default view.
            this.map.moveCamera(CameraUpdateFactory.newLatLng(this.touringSite.coordinate));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(this.touringSite.coordinate);
            this.map.addMarker(markerOptions);
        }
    }

    /**
     * Replaces the horizontal list's data and redraws every row.
     */
    public void updateNearBySites(ArrayList<TouringSite> touringSites) {
        poisAdapter.setDatas(touringSites);
        poisAdapter.notifyDataSetChanged();
    }
}
