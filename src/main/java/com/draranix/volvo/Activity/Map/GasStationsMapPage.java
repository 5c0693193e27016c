/*
 * Map screen for gas stations built on MapPage with Site data: it sets the title, the button text
 * and a gas marker icon, and installs a fetcher that runs FetchGasStations for the current
 * location. A FetchGasStationsReceiver is registered for VVReceiver.NAME_FILTER with a
 * back-reference to this page. updateGasStations takes a new site list, stores it as datas and
 * redraws markers with UpdateMarkerWorker. The nearby button passes datas to GasStationsListPage
 * under the GAS_STATIONS key that page reads.
 */
package com.draranix.volvo.Activity.Map;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.draranix.volvo.Api.FetchGasStations;
import com.draranix.volvo.Entity.Site;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchGasStationsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.ArrayList;

public class GasStationsMapPage extends MapPage<Site> {
    private FetchGasStationsReceiver fetchGasStationsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ---------- Fetch Nearby ----------
        fetchGasStationsReceiver = new FetchGasStationsReceiver();
        // Set before registering so a broadcast arriving right away can reach this page.
        fetchGasStationsReceiver.gasStationsMapPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchGasStationsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (fetchGasStationsReceiver != null) {
                // The reference is dropped before unregistering; the catch covers the
                // IllegalArgumentException thrown when the receiver is not registered.
                fetchGasStationsReceiver.gasStationsMapPage = null;
                unregisterReceiver(fetchGasStationsReceiver);
                fetchGasStationsReceiver = null;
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
        setNavTitle("加油站");

        nearbyBtn.setText("附近加油站列表");

        // Every marker this page draws uses this one descriptor.
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.gas_icon);

        datasFetcher = new DatasFetcher() {
            @Override
            public void fetchDatas() {
                // Starts the FetchGasStations task with the current location and a null second
                // argument.
                new FetchGasStations().execute(location, null);
            }
        };
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        nearbyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GasStationsListPage.class);
                // Passes the current datas as is; if nothing has been fetched yet, the list page
                // receives whatever datas holds at that moment.
                intent.putExtra("GAS_STATIONS", datas);
                startActivity(intent);
            }
        });
    }

    /**
     * Replaces the whole marker data set rather than merging with it, then rebuilds the markers in
     * the worker.
     */
    public void updateGasStations(ArrayList<Site> sites) {
        datas = sites;
        new UpdateMarkerWorker().execute();
    }

}
