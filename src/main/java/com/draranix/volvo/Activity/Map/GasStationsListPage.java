/*
 * Shows the gas station list passed in the GAS_STATIONS extra using ListPage's adapter, with a gas
 * name icon. It also registers a FetchGasStationsReceiver for VVReceiver.NAME_FILTER and gives it
 * a back-reference to this page, which onDestroy clears before unregistering.
 */
package com.draranix.volvo.Activity.Map;

import android.content.IntentFilter;
import android.os.Bundle;

import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchGasStationsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

public class GasStationsListPage extends ListPage {
    private FetchGasStationsReceiver fetchGasStationsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ---------- Fetch Nearby ----------
        fetchGasStationsReceiver = new FetchGasStationsReceiver();
        // The back-reference is set before registering, so a broadcast that arrives right away can
        // already reach this page.
        fetchGasStationsReceiver.gasStationsListPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchGasStationsReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (fetchGasStationsReceiver != null) {
                // Cleared first so the receiver no longer points at a destroyed page; the catch
                // absorbs the IllegalArgumentException unregisterReceiver throws when the receiver
                // is not registered.
                fetchGasStationsReceiver.gasStationsListPage = null;
                unregisterReceiver(fetchGasStationsReceiver);
                fetchGasStationsReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initial() {
        // Must run first: ListPage.initial creates siteAdapter, which the next lines use.
        super.initial();

        setNavBackBtn();
        setNavTitle("加油站");

        siteAdapter.setNameIcon(R.drawable.gas_name_icon);

        // The superclass bound sites while it was still null; loading the extra and calling
        // updateSites here rebinds the adapter to the real list.
        sites = getIntent().getParcelableArrayListExtra("GAS_STATIONS");
        updateSites();
    }

}
