/*
 * Shows the station-to-station timetable for a chosen date-time and type. initial reads the start
 * and end stations, the ISO date-time string and the type from the launching intent, sets up the
 * list with a header row and starts FetchTraStationTime. The time cursor re-runs that fetch
 * whenever its date-time changes, and updateTime replaces the adapter data. A
 * FetchTraStationTimeReceiver holding a back-reference to this page is registered in onCreate and
 * detached in onDestroy.
 */
package com.draranix.volvo.Activity.Metro;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.TraAdapter;
import com.draranix.volvo.Api.FetchTraStationTime;
import com.draranix.volvo.Custom.TimeCursor;
import com.draranix.volvo.Decoration.DividerDecoration;
import com.draranix.volvo.Entity.TraStation;
import com.draranix.volvo.Entity.TraStationTime;
import com.draranix.volvo.R;
import com.draranix.volvo.Receiver.FetchTraStationTimeReceiver;
import com.draranix.volvo.Receiver.VVReceiver;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class TraPage
        extends BaseActivity {
    private TimeCursor cursor = null;
    private RecyclerView list = null;
    private LinearLayoutManager linearLayoutManager = null;
    private TraAdapter traAdapter = null;

    private TraStation startStation = null;
    private TraStation endStation = null;
    private DateTime dateTime = new DateTime();
    /**
     * Taken from the TYPE extra, -1 when absent, and passed unchanged to every fetch.
     */
    private int typeId = -1;

    private ArrayList<TraStationTime> traStationTimes = new ArrayList<>();

    private FetchTraStationTimeReceiver fetchTraStationTimeReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tra_page);
        findViews();
        initial();
        setListeners();

        fetchTraStationTimeReceiver = new FetchTraStationTimeReceiver();
        fetchTraStationTimeReceiver.traPage = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VVReceiver.NAME_FILTER);
        registerReceiver(fetchTraStationTimeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the back-reference before unregistering and catches any unregister error so
            // teardown finishes.
            if (fetchTraStationTimeReceiver != null) {
                fetchTraStationTimeReceiver.traPage = null;
                unregisterReceiver(fetchTraStationTimeReceiver);
                fetchTraStationTimeReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        cursor = findViewById(R.id.cursor);
        list = findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();

        //get intent data
        startStation = getIntent().getParcelableExtra("SELECT_START");
        endStation = getIntent().getParcelableExtra("SELECT_END");
        // Parses the ISO string sent as DATE_TIME, such as one built with
        // ISODateTimeFormat.dateTime().
        dateTime = new DateTime(getIntent().getStringExtra("DATE_TIME"));
        typeId = getIntent().getIntExtra("TYPE", -1);
        // Both station extras must be present, since their names here and their ids in each fetch
        // are read without a null check.
        setNavTitle(String.format("%1s-%2s", startStation.stationName, endStation.stationName));

        cursor.setDateTime(dateTime);
        linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);
        list.addItemDecoration(new DividerDecoration(activity, 2, DividerDecoration.VERTICAL, R.color.bookmarkDivider));

        traAdapter = new TraAdapter(activity);
        traAdapter.setHeaderView(View.inflate(activity, R.layout.tra_header, null));
        list.setAdapter(traAdapter);

        // A loading indicator is opened before each fetch, here and in the cursor listener.
        openLoading("Loading...");
        new FetchTraStationTime(this).execute(startStation.stationId, endStation.stationId, dateTime, typeId);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        cursor.setOnDateTimeChangedListener(new TimeCursor.OnDateTimeChangedListener() {
            @Override
            public void OnChange(DateTime dateTime) {
                // Stores the new date-time before refetching with the same stations and type, so
                // dateTime matches the last requested time.
                TraPage.this.dateTime = dateTime;

                openLoading("Loading...");
                new FetchTraStationTime(TraPage.this).execute(startStation.stationId, endStation.stationId, dateTime, typeId);
            }
        });
    }

    /**
     * Page Action
     */
    public void updateTime(ArrayList<TraStationTime> times) {
        // The page and the adapter get the same list, and then every row is redrawn.
        traStationTimes = times;
        traAdapter.setDatas(times);
        traAdapter.notifyDataSetChanged();
    }
}
