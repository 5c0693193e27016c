/*
 * Parking-lot version of MapPage. initial() sets the title, button text and parking marker icon,
 * plus a datasFetcher that runs FetchParkingLots for the current location. The nearby button opens
 * ParkingLotsListPage with the current list. onCreate registers a FetchParkingLotsReceiver
 * pointing back at this page. updateParkingLots stores a new list and starts an
 * UpdateMarkerWorker, which redraws markers once the map exists.
 */
package com.draranix.volvo.Activity.Map;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.draranix.volvo.Api.FetchParkingLots;
import com.draranix.volvo.Entity.Site;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchParkingLotsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.ArrayList;

public class ParkingLotsMapPage extends MapPage<Site> {

    private FetchParkingLotsReceiver fetchParkingLotsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs initial() and setListeners(), so icon, fetcher and listeners exist
        // before the receiver is registered.
        super.onCreate(savedInstanceState);
        fetchParkingLotsReceiver = new FetchParkingLotsReceiver();
        fetchParkingLotsReceiver.parkingLotsMapPage = ParkingLotsMapPage.this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchParkingLotsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (fetchParkingLotsReceiver != null) {
                // Cleared first so the receiver stops reaching this page even if
                // unregisterReceiver throws, as it does for a receiver that is not registered.
                fetchParkingLotsReceiver.parkingLotsMapPage = null;
                unregisterReceiver(fetchParkingLotsReceiver);
                fetchParkingLotsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("停車場");
        nearbyBtn.setText("附近停車場列表");
        markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.parking_icon);
        datasFetcher = new DatasFetcher() {
            @Override
            public void fetchDatas() {
                // Passes the location held at the moment of the call.
                new FetchParkingLots().execute(location, null);
            }
        };
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Replaces the listener set by MapPage, which targets ListPage under the GAS_STATIONS key.
        nearbyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ParkingLotsListPage.class);
                intent.putExtra("PARKING_LOTS", datas);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the list wholesale. Each call starts its own worker, which waits for the map and
     * then reconciles the markers against this list.
     */
    public void updateParkingLots(ArrayList<Site> datas) {
        this.datas = datas;
        new UpdateMarkerWorker().execute();
    }
}
