/*
 * Lists parking lots handed over in the PARKING_LOTS extra, using ListPage's adapter with a
 * parking icon. The page also registers a FetchParkingLotsReceiver for VVReceiver.NAME_FILTER and
 * gives it a reference back to this page. onDestroy clears that reference before unregistering the
 * receiver.
 */
package com.draranix.volvo.Activity.Map;

import android.content.IntentFilter;
import android.os.Bundle;

import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchParkingLotsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

public class ParkingLotsListPage extends ListPage {

    private FetchParkingLotsReceiver fetchParkingLotsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchParkingLotsReceiver = new FetchParkingLotsReceiver();
        // The receiver reaches this page through this field, which is nulled in onDestroy so it no
        // longer points at a destroyed activity.
        fetchParkingLotsReceiver.parkingLotsListPage = ParkingLotsListPage.this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchParkingLotsReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // any error here is only printed.
        try {
            if (fetchParkingLotsReceiver != null) {
                fetchParkingLotsReceiver.parkingLotsListPage = null;
                unregisterReceiver(fetchParkingLotsReceiver);
                fetchParkingLotsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("停車場");
        siteAdapter.setNameIcon(R.drawable.parking_name_icon);
        // Reads the list ParkingLotsMapPage put under PARKING_LOTS; if the extra is missing, sites
        // is null.
        sites = getIntent().getParcelableArrayListExtra("PARKING_LOTS");
        updateSites();
    }
}
