/*
 * Fills the MapPage map with the dealers stored in the local database and opens DealerPage for a
 * tapped dealer. onResume first draws the dealers already stored, then starts FetchDealers.
 * FetchDealersReceiver is registered in onCreate with a reference to this page, and that reference
 * is cleared before the receiver is unregistered in onDestroy.
 */
package com.draranix.volvo.Activity.Dealers;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.draranix.volvo.Api.Dealer.FetchDealers;
import com.draranix.volvo.DaoApplication;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Global.D;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchDealersReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;
import java.util.List;

public class DealersPage extends MapPage {
    private ArrayList<Dealer> dealers = null;
    private FetchDealersReceiver fetchDealersReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already runs initial(), so setPin and pointClickListener are set before
        // the receiver is registered.
        super.onCreate(savedInstanceState);

        fetchDealersReceiver = new FetchDealersReceiver();
        fetchDealersReceiver.mapPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchDealersReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The stored list is drawn at once on each resume, so the map has markers while
        // FetchDealers runs.
        updateDealers();
        new FetchDealers().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (fetchDealersReceiver != null) {
                fetchDealersReceiver.mapPage = null;
                unregisterReceiver(fetchDealersReceiver);
                fetchDealersReceiver = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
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
        setNavTitle("預約保養");
        setNavRightBtn(R.drawable.favicon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BookmarkPage.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        setPin(R.drawable.map_point);
        // A dealer tapped in an info window or in the city list is passed on as DEALER together
        // with all of this page's extras.
        pointClickListener = new PointClickListener() {
            @Override
            public void onClick(Dealer dealer) {
                Intent intent = new Intent(activity, DealerPage.class);
                intent.putExtras(getIntent().getExtras());
                intent.putExtra("DEALER", dealer);
                startActivity(intent);
            }
        };
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateDealers() {
        List result = ((DaoApplication) D.c.getApplication()).getDaoSession().getDealerDao().loadAll();
        dealers = new ArrayList(result);
        // points and dealers refer to the same list object, so MapPage's filtering works on
        // exactly what this page holds.
        points = dealers;
        new UpdateMarkerWorker().execute();
    }
}
