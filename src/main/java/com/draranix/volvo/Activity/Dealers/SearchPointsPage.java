/*
 * Shows dealer, exhibition-house and used-car locations on the inherited map, one kind at a time,
 * chosen by the radio group. initial() starts three fetch tasks. Their results come back
 * asynchronously to updateDealers, updateExhibitionHouses and updateUsedCars, which store each
 * list and redraw only when its tab is checked. A tab switch goes through updateDatas, which
 * points the inherited points field at the chosen list, records its label and marker image, and
 * starts UpdateMarkerWorker. onCreate registers three receivers that each hold a back-reference to
 * this page, and onDestroy clears those references and unregisters them.
 */
package com.draranix.volvo.Activity.Dealers;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.draranix.volvo.Api.FetchGuestDealers;
import com.draranix.volvo.Api.FetchGuestExhibitionHouses;
import com.draranix.volvo.Api.FetchGuestUsedCars;
import com.draranix.volvo.Entity.Dealer;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchGuestDealersReceiver;
import com.draranix.volvo.Receiver.FetchGuestExhibitionHousesReceiver;
import com.draranix.volvo.Receiver.FetchGuestUsedCarsReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

public class SearchPointsPage extends MapPage {
    /**
     * Holds the three buttons R.id.dealer, R.id.exhibitionHous and R.id.usedCar; its checked id
     * decides which stored list is drawn.
     */
    private RadioGroup tags = null;
    /**
     * Label of the shown kind, passed to DealerPage as the "TYPE" extra; stays null until
     * updateDatas runs for one of the three known ids.
     */
    private String selectType = null;

    /**
     * Latest lists from each fetch, null until delivered; updateDatas may therefore hand a null
     * list to points when a tab is chosen before its data arrives.
     */
    private ArrayList<Dealer> dealers = null;
    private ArrayList<Dealer> exhibitionHouses = null;
    private ArrayList<Dealer> usedCars = null;

    private FetchGuestDealersReceiver fetchGuestDealersReceiver = null;
    private FetchGuestExhibitionHousesReceiver fetchGuestExhibitionHousesReceiver = null;
    private FetchGuestUsedCarsReceiver fetchGuestUsedCarsReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each receiver gets its own IntentFilter on the same VVReceiver.NAME_FILTER action and a
        // back-reference to this page.
        fetchGuestDealersReceiver = new FetchGuestDealersReceiver();
        fetchGuestDealersReceiver.searchPointsPage = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchGuestDealersReceiver, filter);

        fetchGuestExhibitionHousesReceiver = new FetchGuestExhibitionHousesReceiver();
        fetchGuestExhibitionHousesReceiver.searchPointsPage = this;
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchGuestExhibitionHousesReceiver, filter1);

        fetchGuestUsedCarsReceiver = new FetchGuestUsedCarsReceiver();
        fetchGuestUsedCarsReceiver.searchPointsPage = this;
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchGuestUsedCarsReceiver, filter2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each receiver is released in its own try block so a failing unregister is logged without
        // skipping the others; the back-reference is cleared first so the receiver no longer
        // reaches a destroyed page.
        try {
            if (fetchGuestDealersReceiver != null) {
                fetchGuestDealersReceiver.searchPointsPage = null;
                unregisterReceiver(fetchGuestDealersReceiver);
                fetchGuestDealersReceiver = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (fetchGuestExhibitionHousesReceiver != null) {
                fetchGuestExhibitionHousesReceiver.searchPointsPage = null;
                unregisterReceiver(fetchGuestExhibitionHousesReceiver);
                fetchGuestExhibitionHousesReceiver = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (fetchGuestUsedCarsReceiver != null) {
                fetchGuestUsedCarsReceiver.searchPointsPage = null;
                unregisterReceiver(fetchGuestUsedCarsReceiver);
                fetchGuestUsedCarsReceiver = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();

        tags = (RadioGroup)findViewById(R.id.tags);
    }

    @Override
    protected void initial() {
        super.initial();

        setNavBackBtn();
        setNavTitle("尋找經銷商");
        setNavRightBtn(-1, null);

        tags.setVisibility(View.VISIBLE);
        // Starts with the same marker image that updateDatas uses for the dealer tab.
        setPin(R.drawable.map_point);

        (new FetchGuestDealers()).execute();
        (new FetchGuestExhibitionHouses()).execute();
        (new FetchGuestUsedCars()).execute();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        tags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A user-driven switch passes setPin true so the marker image changes along with
                // the list.
                updateDatas(checkedId, true);
            }
        });

        // Tapping a point opens DealerPage without the appointment option and with the label of
        // the kind currently shown.
        pointClickListener = new PointClickListener() {
            @Override
            public void onClick(Dealer dealer) {
                Intent intent = new Intent(activity, DealerPage.class);
                intent.putExtra("APPOINTABLE", false);
                intent.putExtra("DEALER", dealer);
                intent.putExtra("TYPE", selectType);
                startActivity(intent);
            }
        };
    }

    /**
     * The list is always stored, but the map is redrawn only if its tab is checked. Example: with
     * the used-car tab checked, a late dealer result is only kept and is drawn when the user
     * switches to the dealer tab.
     */
    public void updateDealers(ArrayList<Dealer> datas) {
        this.dealers = datas;
        if (tags.getCheckedRadioButtonId() == R.id.dealer) {
            // setPin is false because the marker image for the checked tab was already chosen,
            // either by initial() or by the tab switch.
            updateDatas(R.id.dealer, false);
        }
    }

    public void updateExhibitionHouses(ArrayList<Dealer> datas) {
        this.exhibitionHouses = datas;
        if (tags.getCheckedRadioButtonId() == R.id.exhibitionHous) {
            updateDatas(R.id.exhibitionHous, false);
        }
    }

    public void updateUsedCars(ArrayList<Dealer> datas) {
        this.usedCars = datas;
        if (tags.getCheckedRadioButtonId() == R.id.usedCar) {
            updateDatas(R.id.usedCar, false);
        }
    }

    /**
     * Maps a tab id to its list, label and marker; an id outside the three cases leaves points and
     * selectType unchanged but still starts the worker.
     */
    private void updateDatas(int checkedId, boolean setPin) {
        switch (checkedId) {
            case R.id.dealer:
                points = dealers;
                selectType = "服務廠";
                if (setPin) {
                    setPin(R.drawable.map_point);
                }
                break;

            case R.id.exhibitionHous:
                points = exhibitionHouses;
                selectType = "展示間";
                if (setPin) {
                    setPin(R.drawable.car_marker);
                }
                break;

            case R.id.usedCar:
                points = usedCars;
                selectType = "中古車";
                if (setPin) {
                    setPin(R.drawable.used_car_marker);
                }
                break;
        }

        // A new worker is started after points is set, so it works on the list chosen just above.
        UpdateMarkerWorker updateMarkerWorker = new UpdateMarkerWorker();
        updateMarkerWorker.execute();
    }
}
