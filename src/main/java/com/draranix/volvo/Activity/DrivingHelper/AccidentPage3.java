/*
 * Third accident step: opens the system video or still camera, and offers the dealer nearest to
 * the current position. initial() installs a handler and calls checkPermission(). The handler
 * starts location updates on message 1 and starts a FetchGuestDealers task on message 2. A
 * receiver holding a back-reference to this page is registered in onCreate and released in
 * onDestroy. findNearestDealer picks the closest dealer, and the nearby-dealer button opens it or
 * retries the lookup. Next opens AccidentPage4 for a result and closes this page on RESULT_OK.
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Activity.Dealers.DealerPage;
import com.draranix.volvo.Api.FetchGuestDealers;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.Global.C;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchGuestDealersReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class AccidentPage3 extends BaseActivity {
    private TextView video = null;
    private TextView camera = null;
    private TextView nearbyDealer = null;
    private Button previous = null;
    private Button next = null;
    private FetchGuestDealersReceiver fetchGuestDealersReceiver = null;

    /**
     * Null until findNearestDealer has run with both a position and a non-empty list.
     */
    private Dealer nearestDealer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.accident_page3);

        findViews();
        initial();
        setListeners();

        fetchGuestDealersReceiver = new FetchGuestDealersReceiver();
        fetchGuestDealersReceiver.accidentPage3 = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchGuestDealersReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing accidentPage3 before unregistering stops the receiver from reaching this page;
        // the try block keeps an unregister failure from escaping onDestroy.
        try {
            if (fetchGuestDealersReceiver != null) {
                fetchGuestDealersReceiver.accidentPage3 = null;
                unregisterReceiver(fetchGuestDealersReceiver);
                fetchGuestDealersReceiver = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == C.REQUEST_ACCIDENT_STEP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        video = (TextView)findViewById(R.id.video);
        camera = (TextView)findViewById(R.id.camera);
        nearbyDealer = (TextView)findViewById(R.id.nearbyDealer);
        previous = (Button)findViewById(R.id.previous);
        next = (Button)findViewById(R.id.next);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("事故處理建議");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:
                        startLocationUpdates();
                        break;

                    // Unlike AccidentPage2, message 2 starts a dealer fetch instead of a reverse
                    // geocode.
                    case 2:
                        (new FetchGuestDealers()).execute();
                        break;
                }
            }
        };

        checkPermission();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
                startActivity(intent);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                startActivity(intent);
            }
        });

        nearbyDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no nearest dealer yet, the tap re-runs the permission and location flow,
                // which can lead to a new fetch.
                if (nearestDealer == null) {
                    checkPermission();
                }
                else {
                    // Opens the dealer without the appointment option; unlike SearchPointsPage, no
                    // "TYPE" extra is sent.
                    Intent intent = new Intent(activity, DealerPage.class);
                    intent.putExtra("APPOINTABLE", false);
                    intent.putExtra("DEALER", nearestDealer);
                    startActivity(intent);
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccidentPage4.class);
                startActivityForResult(intent, C.REQUEST_ACCIDENT_STEP);
            }
        });
    }

    /**
     * Linear search by straight-line distance from the current position. A null position or list
     * returns early and keeps the previous result, while an empty list leaves nearestDealer null.
     * The starting -1 is never compared, because the first dealer is taken while nearestDealer is
     * still null. Example: distances 5000, 1200 and 3000 metres select the second dealer. Because
     * the comparison is strict, a tie keeps the earlier dealer.
     */
    public void findNearestDealer(ArrayList<Dealer> dealers) {
        if (location == null) {
            return;
        }

        if (dealers == null) {
            return;
        }

        float distance = -1;
        nearestDealer = null;

        for (int i = 0; i < dealers.size(); i++) {
            Dealer dealer = dealers.get(i);
            Location location1 = new Location("");
            location1.setLatitude(dealer.coordinate.latitude);
            location1.setLongitude(dealer.coordinate.longitude);
            if (nearestDealer == null || this.location.distanceTo(location1) < distance) {
                distance = this.location.distanceTo(location1);
                nearestDealer = dealer;
            }
        }
    }
}
