/*
 * Lists airports in a two-column grid and opens AirportPage for the tapped one. initial starts
 * FetchAirports, and results come back through a FetchAirportsReceiver registered in onCreate with
 * a back reference to this page, which updateAirports uses to fill the adapter. onDestroy clears
 * that reference and unregisters the receiver.
 */
package com.draranix.volvo.Activity.Metro;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.AirportAdapter;
import com.draranix.volvo.Api.FetchAirports;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Entity.Airport;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchAirportsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class AirportsPage extends BaseActivity {
    private RecyclerView list = null;
    private GridLayoutManager gridLayoutManager = null;
    private AirportAdapter airportAdapter = null;
    private FetchAirportsReceiver fetchAirportsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.airports_page);

        findViews();
        initial();
        setListeners();

        // The receiver is given this page so it can call updateAirports; the reference is set
        // before registerReceiver so it is in place for any broadcast delivered after
        // registration.
        fetchAirportsReceiver = new FetchAirportsReceiver();
        fetchAirportsReceiver.airportsPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        this.registerReceiver(fetchAirportsReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so failures here are printed instead of crashing teardown.
        try {
            if(fetchAirportsReceiver != null) {
                // Dropping the back reference first means the receiver no longer holds the
                // destroyed activity.
                fetchAirportsReceiver.airportsPage = null;
                unregisterReceiver(fetchAirportsReceiver);
                fetchAirportsReceiver = null;
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        list = (RecyclerView) this.findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("今日即時航班");

        gridLayoutManager = new GridLayoutManager(activity, 2);
        list.setLayoutManager(gridLayoutManager);
        airportAdapter = new AirportAdapter(activity);
        list.setAdapter(airportAdapter);

        new FetchAirports().execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(activity, AirportPage.class);
                // The adapter's item must be Parcelable, because AirportPage reads it back with
                // getParcelableExtra("AIRPORT").
                intent.putExtra("AIRPORT", airportAdapter.getData(position));
                AirportsPage.this.startActivity(intent);
            }
        });
    }

    /**
     * Replaces the adapter's data wholesale and redraws every cell rather than animating
     * individual changes.
     */
    public void updateAirports(ArrayList<Airport> airports) {
        airportAdapter.setDatas(airports);
        airportAdapter.notifyDataSetChanged();
    }
}
